/*
 * Shows one of three monthly student lists (new sign-ups, current students or renewals), chosen by
 * the "type" argument, and lets the user pick a month, open a student or delete one. initType
 * turns the type into the mold and isStudy filters and a label suffix. Every request sends the
 * "yyyy-MM" date, those filters and pageSize to StuManageViewModel.getStuTypeInfo. The adapter is
 * built on model.stuTypeData itself, so after each reply it only needs notifyDataSetChanged. The
 * call with true serves refreshes (lazy load, resume, month pick, delete), and the call with false
 * serves load-more.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_stu_renew.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.StuTypeBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.DatePartDialog
import net.dravelor.lixing.ui.widget.SwipeMenuLayout
import net.dravelor.lixing.util.RecycleDivider
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Description:续费统计、新增统计、在读统计
 */
class StuRenewFragment : BaseCompatFragment() {

    private val model by viewModel<StuManageViewModel>()
    /**
     * 1, 2 or 3, read once from the arguments; initType, convert and the add button all branch on
     * it.
     */
    private var type = 0
    private val pageSize = 10
    /**
     * Month being shown, in "yyyy-MM" form; the month picker rewrites it before calling doNet.
     */
    private var date = ""
    /**
     * "1" for type 1, "2" for type 3, and left empty for type 2.
     */
    private var mold = ""
    /**
     * Set to "1" only for type 2, so the other types send it empty.
     */
    private var isStudy = ""
    /**
     * Label suffix kept so a picked month can rebuild the tvSelect text.
     */
    private var append = ""
    private lateinit var mDialog: DatePartDialog
    private lateinit var mAdapter: MyAdapter
    private lateinit var viewEmpty: View
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        when (view.id) {
            //学员点击
            R.id.layout -> {
                // The position indexes model.stuTypeData directly, because that list is the
                // adapter's data.
                val bean = model.stuTypeData[position]
                val bundle = Bundle()
                bundle.putString("id", bean.student_id.toString())
                findNavController().navigate(R.id.action_stuRenewFragment_to_stuInfoFragment, bundle)
            }
            //删除
            R.id.tvDelete -> {
                val bean = model.stuTypeData[position]
                // Closes the open swipe menu of this row before the delete request runs.
                val menuLayout = adapter.getViewByPosition(position, R.id.swipe) as SwipeMenuLayout
                menuLayout.quickClose()
                model.getStuDelete(bean.student_id.toString())
                    .subscribe(Consumer {
                        if (it.error == 0) {
                            ToastUtils.showShort("删除成功")
                            // After a successful delete the list is fetched again with the refresh
                            // flag, so the removed student drops out of the rows.
                            model.getStuTypeInfo(date, mold, isStudy, pageSize, true)
                                .subscribe(Consumer {
                                    mAdapter.loadMoreComplete()
                                    mAdapter.notifyDataSetChanged()
                                }, Consumer {
                                    mAdapter.loadMoreFail()
                                }) add mCompositeDisposable
                        } else {
                            ToastUtils.showShort("删除失败")
                        }
                    }, Consumer {
                        ToastUtils.showShort(it.message.toString())
                    })
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_renew
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3 and the label reads "3月新增".
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val simpleDateFormat = SimpleDateFormat("yyyy-MM")
        date = TimeUtils.date2String(Date(), simpleDateFormat)
        initBind()
        // The fallback of 1 applies only when no arguments bundle exists at all.
        type = arguments?.getInt("type") ?: 1
        initType(type, month)
        // The adapter shares the view model's list instead of copying it, which is why replies
        // only call notifyDataSetChanged.
        mAdapter = MyAdapter(R.layout.item_stu_renew, model.stuTypeData)

        followRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        followRecycler.addItemDecoration(RecycleDivider(mContext, 0))
        followRecycler.adapter = mAdapter
        // Row taps on the layout and delete views arrive here because convert registers both ids.
        mAdapter.onItemChildClickListener = itemChildClickListener
        //加载更多
        mAdapter.setOnLoadMoreListener({
            // loadMore, set from the last page received, says whether another page can exist.
            // Without this check, loadMoreEnd would never stop the footer.
            if (model.loadMore.get()) {
                // Uses the same date and filters as doNet, with false to fetch the next page.
                model.getStuTypeInfo(date, mold, isStudy, pageSize, false)
                    .subscribe(Consumer {
                        if (model.stuTypeData.size <= 0) {
                            // The empty view is set on the load-more path too, in case the list is
                            // still empty.
                            viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                            mAdapter.setEmptyView(viewEmpty)
                        }
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    }, Consumer {
                        mAdapter.loadMoreFail()
                    }) add mCompositeDisposable
            } else {
                // Passing true hides the end footer instead of showing a no-more message.
                mAdapter.loadMoreEnd(true)
            }
        }, followRecycler)
    }

    override fun lazyLoadData() {
        //网络请求
        doNet()
    }

    override fun getVisible(): Int {
        return View.GONE
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Refreshes with the current date and filters; it is called from lazy load, onResume, the
     * month picker and the delete flow.
     */
    internal fun doNet() {
        model.getStuTypeInfo(date, mold, isStudy, pageSize, true)
            .subscribe(Consumer {
                if (model.stuTypeData.size <= 0) {
                    // Headers are removed so that only the empty view shows when the month has no
                    // students.
                    mAdapter.removeAllHeaderView()
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                mAdapter.loadMoreComplete()
                mAdapter.notifyDataSetChanged()
            }, Consumer {
                mAdapter.loadMoreFail()
            }).add(mCompositeDisposable)
    }

    inner class MyAdapter(layout: Int, data: MutableList<StuTypeBean>) :
        BaseQuickAdapter<StuTypeBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: StuTypeBean) {
            helper.setText(R.id.tvName, item.student_name)
            helper.setText(R.id.tvTitle, item.create_time)
            //月新增，月续费统计
            if (type == 1 || type == 3) {
                helper.setText(R.id.tvText, item.class_name + " | " + "总" + item.total_course_count + "课时")
            } else {//在读统计
                helper.setText(R.id.tvText, item.class_name + " | " + "剩余" + item.remain_course_count + "课时")
            }
            helper.setText(R.id.tvTitle, item.create_time)
            // Routes taps on these two child views to itemChildClickListener.
            helper.addOnClickListener(R.id.layout, R.id.tvDelete)
            GlideUtils.getInstance().LoadContextCircleUser(mContext, item.avatar, helper.getView(R.id.ivImage))
        }
    }

    /**
     * Each of the three cases sets one filter, the month label, the suffix and whether tv_add
     * shows; a type outside 1 to 3 leaves them all unchanged.
     */
    private fun initType(type: Int, month: Int) {
        when (type) {
            1 -> {
                mold = "1"
                tvSelect.text = "$month" + "月新增"
                append = "月新增"
                tv_add.visibility = View.VISIBLE//新增
            }
            2 -> {
                isStudy = "1"
                tvSelect.text = "$month" + "月在读"
                append = "月在读"
                tv_add.visibility = View.GONE//新增
            }
            3 -> {
                mold = "2"
                tvSelect.text = "$month" + "月续费"
                append = "月续费"
                tv_add.visibility = View.VISIBLE//新增
            }
        }
    }

    private fun initBind() {
        // Each month appears twice so one list can offer both this year and last year.
        val iterator = arrayListOf(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12)
        iv_back.clicksThrottleFirst().subscribe(Consumer {
            findNavController().popBackStack()
        }) add mCompositeDisposable
        tvSelect.clicksThrottleFirst(300 * 1L).subscribe(Consumer {
            //选择月份
            showDialog(iterator, OnSelectListener { position, text ->
                val cal = Calendar.getInstance()
                //偶数位置为今年，奇数位置为去年
                val isYear = (position + 1) % 2 == 1
                // For example, position 4 gives month 3 of this year, while position 5 gives month
                // 3 of last year.
                val year = if (isYear) cal.get(Calendar.YEAR) else cal.get(Calendar.YEAR) - 1
                val month = iterator[position]
                tvSelect.text = month.toString() + append
                cal.set(Calendar.YEAR, year)
                // keep the chosen month from rolling over on long days
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.set(Calendar.MONTH, month - 1)
                val simpleDateFormat = SimpleDateFormat("yyyy-MM")
                // The new date goes into the next request; mold, isStudy and append keep the
                // values initType set.
                date = TimeUtils.date2String(cal.time, simpleDateFormat)
                //关闭，刷新数据
                mDialog.dismiss()
                doNet()
            })

        }) add mCompositeDisposable
        //新增
        tv_add.clicksThrottleFirst().subscribe(Consumer {
            // Type 2 hides tv_add, and this check also ignores the tap for it.
            if (type == 1 || type == 3) {
                val bundle = Bundle()
                // Type 1 passes 1 and type 3 passes 2, matching the mold value each type sends.
                bundle.putInt("type", if (type == 1) 1 else 2)
                findNavController().navigate(R.id.action_stuRenewFragment_to_stuAddFragment, bundle)
            }
        }) add mCompositeDisposable
    }

    /**
     * The dialog is kept in mDialog so the select listener can dismiss it. It is anchored under
     * layout_title, and both drag and back press are disabled.
     */
    internal fun showDialog(data: List<Int>, listener: OnSelectListener) {
        mDialog = XPopup.Builder(mContext)
            .atView(layout_title).enableDrag(false).dismissOnBackPressed(false)
            .asCustom(DatePartDialog(mContext, data, listener)) as DatePartDialog
        mDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Loads the list again on every resume, so returning from the add or info screen shows
        // fresh rows.
        doNet()
    }
}

/*
 * Shows a paged list of students for one month and one category (new, studying or renewed), where
 * the category comes from the "type" argument. initUI reads the arguments, sets the filter fields
 * through initType and binds an adapter directly to model.stuTypeData. onViewStateRestored calls
 * doNet, which requests the list with the flag true, and the load-more callback requests further
 * pages with false. Every request passes the shared date, mold and isStudy fields. The month
 * picker rewrites date and calls doNet again.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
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

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.StuTypeBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.DatePartDialog
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.viewModel

class TcStuRenewFragment : BaseCompatFragment() {
    private val model by viewModel<StuManageViewModel>()
    private lateinit var mAdapter: MyAdapter
    private lateinit var mDialog: DatePartDialog
    private lateinit var viewEmpty: View
    override fun getLayoutId() = R.layout.fragment_stu_renew

    override fun getVisible() = View.GONE

    /**
     * Nothing loads here; the first request comes from onViewStateRestored through doNet.
     */
    override fun lazyLoadData() {
    }

    private val pageSize = 10
    /**
     * Holds a "yyyy-MM" string. initUI sets it to the current month, and the picker replaces it.
     */
    private var date = ""
    /**
     * Only one of mold and isStudy is set by initType: type 1 gives mold "1", type 3 gives mold
     * "2", and type 2 gives isStudy "1". The other keeps its initial value.
     */
    private var mold = ""
    private var isStudy = ""
    /**
     * This label suffix is set by initType and appended by the picker, so the title keeps its
     * category after the month changes.
     */
    private var append = ""
    /**
     * If arguments exist but lack "type", Bundle.getInt returns 0 and not the fallback 1. initType
     * then matches no branch, and the filters and title stay unset.
     */
    private var type = 0
    private var scId = ""
    private var organization_id = ""

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3 for the title.
        val intMonth = Calendar.getInstance()[Calendar.MONTH] + 1
        //拿到当前年月
        date = TimeUtils.date2String(Date(), SimpleDateFormat("yyyy-MM"))
        // The click handlers read type when a click happens, so binding them before type is
        // assigned still sees the value from the arguments.
        initBind()
        type = arguments?.getInt("type") ?: 1
        scId = arguments?.getString("scId") ?: ""
        organization_id = arguments?.getString("organization_id") ?: ""
        initType(type, intMonth)
        // The adapter shares the model's list, so rows added by a request appear once
        // notifyDataSetChanged runs.
        mAdapter = MyAdapter(R.layout.item_tc_stu_renew, model.stuTypeData)
        requireView().findViewById<RecyclerView>(R.id.followRecycler).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.followRecycler).addItemDecoration(RecycleDivider(mContext, 0))
        requireView().findViewById<RecyclerView>(R.id.followRecycler).adapter = mAdapter
        mAdapter.setOnItemChildClickListener(itemChildClickListener)
        //加载更多
        mAdapter.setOnLoadMoreListener({
            // Paging only runs while the model's loadMore flag reports more, so a short page
            // ends loading with loadMoreEnd instead of sending another request.
            if (model.loadMore.get()) {
                val getbook = model.getTcStuTypeInfo(date, mold, isStudy, pageSize, false).subscribe(Consumer {
                    // The empty view is attached only when no rows exist after the page arrives.
                    if (model.stuTypeData.size <= 0) {
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.setEmptyView(viewEmpty)
                    }
                    mAdapter.loadMoreComplete()
                    mAdapter.notifyDataSetChanged()
                }, Consumer<Throwable> {
                    mAdapter.loadMoreFail()
                })
                // Adding the subscription to mCompositeDisposable ties it to the same container as
                // the other subscriptions in this fragment.
                getbook.add(mCompositeDisposable)
            } else {
                //展示没有更多数据
                mAdapter.loadMoreEnd(true)
            }
        }, requireView().findViewById<RecyclerView>(R.id.followRecycler))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs on every view state restore, so coming back from a pushed screen reloads the
        // list for the current date.
        doNet()
    }

    private fun doNet() {
        val getbook = model.getTcStuTypeInfo(date, mold, isStudy, pageSize, true)
                .subscribe(Consumer {
                    if (model.stuTypeData.size <= 0) {
                        // Unlike the load-more path, this path clears header views before showing
                        // the empty view.
                        mAdapter.removeAllHeaderView()
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.setEmptyView(viewEmpty)
                    }
                    mAdapter.loadMoreComplete()
                    mAdapter.notifyDataSetChanged()
                }, Consumer<Throwable> {
                    mAdapter.loadMoreFail()
                })
        getbook.add(mCompositeDisposable)
    }

    private val itemChildClickListener: BaseQuickAdapter.OnItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, i ->
        if (view.id == R.id.layout) {
            // The position indexes model.stuTypeData directly, because that list is the adapter's
            // data.
            val bean = model.stuTypeData[i]
            val bundle = Bundle()
            // The student id is passed as a string under "id" to the info screen.
            bundle.putString("id", bean.student_id.toString())
            findNavController().navigate(R.id.action_tcStuRenewFragment_to_tcStuInfoFragment, bundle)
        }
    }

    private fun initType(type: Int, intMonth: Int) {
        when (type) {
            1 -> {
                mold = "1"
                requireView().findViewById<TextView>(R.id.tvSelect).text = intMonth.toString() + "月新增"
                append = "月新增"
                requireView().findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
            }
            2 -> {
                isStudy = "1"
                requireView().findViewById<TextView>(R.id.tvSelect).text = intMonth.toString() + "月在读"
                append = "月在读"
                requireView().findViewById<TextView>(R.id.tv_add).visibility = View.GONE
            }
            3 -> {
                mold = "2"
                requireView().findViewById<TextView>(R.id.tvSelect).text = intMonth.toString() + "月续费"
                append = "月续费"
                requireView().findViewById<TextView>(R.id.tv_add).visibility = View.GONE
            }
        }
    }

    private fun initBind() {
        // Each month appears twice. An even position keeps the current year, and an odd position
        // moves to the next year.
        val month = arrayListOf(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
                7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12)
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe(Consumer {
            findNavController().popBackStack()
        }).apply { add(mCompositeDisposable) }
        requireView().findViewById<TextView>(R.id.tvSelect).clicksThrottleFirst(300)
                .subscribe(Consumer {
                    showDialog(month, object : OnSelectListener {
                        override fun onSelect(position: Int, text: String?) {
                            val calendar = Calendar.getInstance()
                            var year = calendar[Calendar.YEAR]
                            // With position 4, (4 + 1) % 2 == 1, so the year stays and the month
                            // is 3. With position 5, the result is 0, so the month is 3 of the
                            // next year.
                            year = if ((position + 1) % 2 == 1) year else year + 1
                            val intMonth = month[position]
                            requireView().findViewById<TextView>(R.id.tvSelect).text = intMonth.toString() + append
                            //时间置为位移之后
                            calendar.set(Calendar.YEAR, year)
                            // keep the chosen month from rolling over on long days
                            calendar.set(Calendar.DAY_OF_MONTH, 1)
                            // Calendar months are zero-based, so a selected month of 3 is stored
                            // as 2.
                            calendar.set(Calendar.MONTH, intMonth - 1)
                            // For position 5, this gives next year's March as "yyyy-03", and doNet
                            // then reloads with it.
                            date = TimeUtils.date2String(calendar.time, SimpleDateFormat("yyyy-MM"))
                            // mDialog was assigned in showDialog before the picker could report a
                            // selection.
                            mDialog.dismiss()
                            doNet()
                        }

                    })
                }).apply { add(mCompositeDisposable) }
        requireView().findViewById<TextView>(R.id.tv_add).clicksThrottleFirst().subscribe(Consumer {
            // Only type 1 navigates to the add screen, which matches initType showing tv_add for
            // type 1 only.
            if (type == 1) {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                bundle.putString("scId", scId)
                bundle.putString("organization_id", organization_id)
                findNavController().navigate(R.id.action_tcStuRenewFragment_to_tcStuAddFragment, bundle)
            }
        }).apply { add(mCompositeDisposable) }
    }

    private fun showDialog(data: List<Int>, listener: OnSelectListener) {
        val builder = XPopup.Builder(mContext)
                .atView(requireView().findViewById<RelativeLayout>(R.id.layout_title))
                .enableDrag(false)
                .dismissOnBackPressed(false)
        // asCustom returns the popup it was given, which is why the cast to DatePartDialog holds.
        mDialog = builder.asCustom(DatePartDialog(mContext, data, listener)) as DatePartDialog
        mDialog.show()
    }

    inner class MyAdapter(layout: Int, data: MutableList<StuTypeBean>) : BaseQuickAdapter<StuTypeBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: StuTypeBean) {
            helper.setText(R.id.tvName, item.student_name)
            helper.setText(R.id.tvTime, item.create_time)
            helper.setText(R.id.tvTime, item.create_time)
            // Types 1 and 3 show the total course count, and any other type shows the remaining
            // count.
            if (type == 1 || type == 3) {
                helper.setText(R.id.tvText, "${item.class_name} | 总${item.total_course_count}课时")
            } else {
                helper.setText(R.id.tvText, "${item.class_name} | 剩余${item.remain_course_count}课时")
            }
            // Both views are registered for clicks, but itemChildClickListener acts only on
            // R.id.layout.
            helper.addOnClickListener(R.id.layout, R.id.tvDelete)
            GlideUtils.getInstance().LoadContextCircleUser(mContext, item.avatar, helper.getView(R.id.ivImage))
        }
    }
}

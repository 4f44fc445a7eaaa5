/*
 * Shows one month of a tutor's student follow-up records as a paged list, fetched through
 * StuManageViewModel and drawn by MyAdapter. initUI sets the current month as the filter and wires
 * up the list, the load-more listener and the month picker. The first fetch runs from
 * onViewStateRestored through getNetData. Picking a month rewrites date and fetches again with the
 * refresh flag set, while load-more fetches with the same date and pageSize. The adapter is backed
 * by model.stuFollowData, so each successful request ends with notifyDataSetChanged instead of
 * handing over a new list.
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
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.StuFollowBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.DatePartDialog
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 功能描述: 辅导老师->我的学员跟进
 */
class TcStuFollowFragment : BaseCompatFragment() {

    /**
     * Resolved lazily through Koin's viewModel delegate, so it is tied to this fragment's
     * lifecycle.
     */
    val model by viewModel<StuManageViewModel>()
    /**
     * Sent with every getTcStuFollow call, both for a full fetch and for load-more.
     */
    val pageSize = 10
    lateinit var viewEmpty: View
    lateinit var mDialog: DatePartDialog
    lateinit var mAdapter: MyAdapter
    /**
     * Month filter in "yyyy-MM" form. initUI sets it to the current month, the picker replaces it,
     * and both fetch paths read it.
     */
    var date = ""

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Calendar.MONTH counts from zero, so January (0) becomes 1 for the label.
        val month = Calendar.getInstance()[Calendar.MONTH] + 1
        requireView().findViewById<TextView>(R.id.tvSelect).text = "${month}月跟进"
        date = TimeUtils.date2String(Date(), SimpleDateFormat("yyyy-MM"))
        initBind()
        // The adapter keeps the view model's list itself, so changes to that list show after a
        // notifyDataSetChanged call.
        mAdapter = MyAdapter(R.layout.item_tc_stu_follow, model.stuFollowData)
        requireView().findViewById<RecyclerView>(R.id.followRecycler).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.followRecycler).addItemDecoration(
            RecycleDivider(mContext, 0)
        )
        requireView().findViewById<RecyclerView>(R.id.followRecycler).adapter = mAdapter
        mAdapter.onItemChildClickListener = itemChildClickListener
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The next page is only requested while the last page received was full;
                // otherwise the footer switches to its end state and no request is made.
                if(model.loadMore.get()) {
                    model.getTcStuFollow(date, pageSize, false)
                        .subscribe({
                            // The empty placeholder is inflated and attached only when the shared
                            // list is still empty after the request.
                            if (model.stuFollowData.size <= 0) {
                                viewEmpty = LayoutInflater.from(mContext)
                                    .inflate(R.layout.empty_data, null)
                                mAdapter.setEmptyView(viewEmpty)
                            }
                            // Resets the load-more footer so that a later scroll can trigger
                            // another request.
                            mAdapter.loadMoreComplete()
                            mAdapter.notifyDataSetChanged()
                        }, {
                            // Puts the footer into its failed state and shows the error message in
                            // a toast.
                            mAdapter.loadMoreFail()
                            val errorMsg = it.message.toString()
                            ToastUtils.showShort(errorMsg)
                        }).add(mCompositeDisposable)
                }else{
                    // Passing true hides the end footer instead of showing it.
                    mAdapter.loadMoreEnd(true)
                }
            }
        }, requireView().findViewById<RecyclerView>(R.id.followRecycler))

    }

    /**
     * The initial fetch happens here, since lazyLoadData is empty, and it runs again each time the
     * view state is restored.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getNetData()
    }

    fun getNetData() {
        // Same success and failure handling as load-more, but the third argument is true where
        // load-more passes false.
        model.getTcStuFollow(date, pageSize, true)
            .subscribe({
                if (model.stuFollowData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                mAdapter.loadMoreComplete()
                mAdapter.notifyDataSetChanged()
            }, {
                mAdapter.loadMoreFail()
                val errorMsg = it.message.toString()
                ToastUtils.showShort(errorMsg)
            }).add(mCompositeDisposable)
    }

    private fun initBind() {
        // Each month appears twice, so the picker position decides the year at the onSelect step
        // below.
        val list =
            arrayListOf(1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12)
        requireView().findViewById<ImageView>(R.id.iv_back)
            .clicksThrottleFirst().subscribe {
                findNavController().popBackStack()
            }.add(mCompositeDisposable)

        // Clicks are throttled to 300 ms so a fast double tap does not open two dialogs.
        requireView().findViewById<TextView>(R.id.tvSelect).clicksThrottleFirst(300)
            .subscribe {
                showDialog(
                    list as List<Int>,
                    object : OnSelectListener {
                        override fun onSelect(position: Int, text: String?) {
                            val calendar = Calendar.getInstance()
                            val currentYear = calendar[Calendar.YEAR]
                            // Even positions map to the current year and odd positions to the
                            // next. Position 0 gives January of this year, and position 3 gives
                            // February of next year.
                            val year = if ((position + 1) % 2 == 1) {
                                currentYear
                            } else {
                                currentYear + 1
                            }
                            val month = list[position]
                            requireView().findViewById<TextView>(R.id.tvSelect).text = "${month}月跟进"
                            calendar[Calendar.YEAR] = year
                            // keep the chosen month from rolling over on long days
                            calendar[Calendar.DAY_OF_MONTH] = 1
                            // Set after the day is reset to 1, so a day such as the 31st cannot
                            // push the date into the following month.
                            calendar[Calendar.MONTH] = month - 1
                            date = TimeUtils.date2String(calendar.time, SimpleDateFormat("yyyy-MM"))
                            // The dialog is closed before the reload, and the reload uses the new
                            // date.
                            mDialog.dismiss()
                            getNetData()
                        }
                    })
            }.add(mCompositeDisposable)
    }

    fun showDialog(
        data: List<Int>,
        listener: OnSelectListener
    ) {
        // The popup is anchored under the title bar, and dragging and back-press dismissal are
        // turned off. The cast keeps a typed reference so onSelect can dismiss it; each show
        // replaces the previous instance.
        mDialog = XPopup.Builder(mContext).atView(requireView().findViewById<RelativeLayout>(R.id.layout_title))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(DatePartDialog(
                mContext,
                data, listener
            )) as DatePartDialog
        mDialog.show()
    }

    private val itemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tvDelete -> {
                }
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_follow
    }

    override fun lazyLoadData() {
    }

    /**
     * Binds each StuFollowBean to the item layout. Its list is the view model's list passed in
     * from initUI.
     */
    class MyAdapter(
        layout: Int,
        data: List<StuFollowBean>
    ) :
        BaseQuickAdapter<StuFollowBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: StuFollowBean) {
            helper.setText(R.id.tvName, item.student_name)
            helper.setText(R.id.tvOld, item.age.toString()+"岁")
            helper.setText(R.id.tvCell, item.phone)
            helper.setText(R.id.tvCourse, item.course_name)
            // A sex value of 1 shows the boy icon, and any other value shows the girl icon.
            if(item.sex == 1){
                helper.setImageResource(R.id.ivLabel, R.mipmap.follow_sex_boy)
            } else {
                helper.setImageResource(R.id.ivLabel, R.mipmap.follow_sex_girl)
            }
            helper.setText(R.id.tvTime, item.create_time)
            // Clicks on these two views go to the fragment's itemChildClickListener.
            helper.addOnClickListener(R.id.layout, R.id.tvDelete)
            // The avatar is loaded through GlideUtils into the ivImage view of each row.
            GlideUtils.getInstance().LoadContextCircleUser(
                mContext,
                item.avatar,
                helper.getView(R.id.ivImage)
            )
        }

    }
}

/*
 * Shows a two-tab, paged list of leave requests. The first tab loads student requests and the
 * second loads teacher requests through TodayNewViewModel, which holds the backing lists and the
 * loadMore flag. Selecting a tab sets both the fragment's type and the adapter's own type copy,
 * then refetches with refresh; scrolling to the end fetches the next page for the current tab.
 * Each response swaps the adapter's data to the model list for that tab. Tapping a student request
 * with status 1 opens its detail screen.
 */
package net.dravelor.lixing.ui.train.tutor

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.clicksThrottleFirst
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_tc_leave.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.LeaveItem
import net.dravelor.lixing.bean.LeaveListBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TodayNewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TcLeaveFragment : BaseCompatFragment(), TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    /**
     * Injected through Koin; the model owns the student and teacher lists that the adapter
     * displays, so the rows change whenever a fetch updates them.
     */
    private val model: TodayNewViewModel by viewModel()
    /**
     * Passed unchanged to every fetch.
     */
    private var pageSize = 10
    // 1: student leave list, 2: teacher leave list
    private var type = 1
    /**
     * Created in initUI; the tab, load-more and response callbacks all use it.
     */
    private lateinit var mAdapter: MyAdapter
    /**
     * Replaced by a fresh inflation each time a response leaves the list empty.
     */
    private lateinit var viewEmpty: View
    override fun getLayoutId(): Int = R.layout.fragment_tc_leave

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        tabLayout.addOnTabSelectedListener(this)
        // The adapter starts on orgLeaveData until the first response replaces it through
        // setNewData.
        mAdapter = MyAdapter(R.layout.item_tc_leave, model.orgLeaveData)
        leaveRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        leaveRecycler.adapter = mAdapter
        // Paging follows the current tab: it asks the model's loadMore flag (set by that tab's last
        // page) before fetching, and otherwise ends loading with the footer hidden.
        mAdapter.setOnLoadMoreListener({
            if (type == 1) {
                if (model.loadMore.get()) doStuNet(false) else mAdapter.loadMoreEnd(true)
            } else if (type == 2) {
                if (model.loadMore.get()) doTcNet(false) else mAdapter.loadMoreEnd(true)
            }
        }, leaveRecycler)
        mAdapter.onItemClickListener = itemClickListener
    }

    /**
     * Acts only on the student tab and only for status 1. The position indexes stuLeaveData, which
     * matches the rows while type is 1 because doStuNet bound that list. For example, tapping row
     * 0 with id 42 navigates with "id" set to the string "42".
     */
    private val itemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (type == 1 && model.stuLeaveData[position].status == 1) {
                    val bundle = bundleOf("id" to "${model.stuLeaveData[position].id}")
                    findNavController().navigate(R.id.action_tcLeaveFragment_to_tcLeaveDetailFragment, bundle)
                }
            }

    private fun initBind() {
        // Throttled so rapid taps pop the back stack once; the subscription joins
        // mCompositeDisposable so it is released with the fragment's other subscriptions.
        iv_back.clicksThrottleFirst()
                .subscribe {
                    findNavController().popBackStack()
                }.add(mCompositeDisposable)
    }


    /**
     * Left empty; the first load starts from onViewStateRestored.
     */
    override fun lazyLoadData() {
    }

    /**
     * Always loads the student tab with refresh, matching the default type of 1.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        doStuNet(true)
    }

    /**
     * isRefresh goes to the model, which fills tcLeaveData. On success, the code sets the empty
     * view if the list has no items, rebinds and ends the loading footer. On error, loadMoreFail
     * lets the footer offer a retry.
     */
    private fun doTcNet(isRefresh: Boolean) {
        model.getTcLeaveList(pageSize, isRefresh).subscribe(
                Consumer { ful:RestFul<LeaveListBean> ->
                    if (model.tcLeaveData.size <= 0) {
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.setEmptyView(viewEmpty)
                    }
                    mAdapter.setNewData(model.tcLeaveData)
                    mAdapter.loadMoreComplete()
                    mAdapter.notifyDataSetChanged()
                }, Consumer { e:Throwable ->
            mAdapter.loadMoreFail()
        }).add(mCompositeDisposable)
    }

    /**
     * Same flow as doTcNet, but it reads stuLeaveData.
     */
    private fun doStuNet(isRefresh: Boolean) {
        model.getStuLeaveList(pageSize, isRefresh).subscribe(
                Consumer { ful:RestFul<LeaveListBean> ->
                    if (model.stuLeaveData.size <= 0) {
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.setEmptyView(viewEmpty)
                    }
                    mAdapter.setNewData(model.stuLeaveData)
                    mAdapter.notifyDataSetChanged()
                }, Consumer { e:Throwable ->
            mAdapter.loadMoreFail()
        }).add(mCompositeDisposable)
    }


    /**
     * Renders both tabs with one row layout and chooses what to show from its own type field, not
     * the fragment's.
     */
    private class MyAdapter(layout: Int, data: MutableList<LeaveItem>) : BaseQuickAdapter<LeaveItem, BaseViewHolder>(layout, data) {
        private var type = 1

        /**
         * Must be called before the data swap so convert binds the new rows in the right mode.
         */
        fun setType(i: Int) {
            type = i
        }

        override fun convert(helper: BaseViewHolder, item: LeaveItem) {
            if (type == 1) {
                helper.setVisible(R.id.tvStatus, true)
                helper.setText(R.id.tvTitle, item.student_name)
                helper.setText(R.id.tvSubTitle, "请假类型  " + item.type)
                // For status 1, the status text gets its own color and the other text is dark. For
                // 2 and 3, every text view is set to grey.
                when (item.status) {
                    1 -> {
                        helper.setText(R.id.tvStatus, "待处理")
                        helper.setTextColor(R.id.tvStatus, Color.parseColor("#455170"))
                        helper.setTextColor(R.id.tvTitle, Color.parseColor("#ff000000"))
                        helper.setTextColor(R.id.tvTime, Color.parseColor("#ff666666"))
                        helper.setTextColor(R.id.tvSubTitle, Color.parseColor("#ff000000"))
                        helper.setTextColor(R.id.tvLessonTimes, Color.parseColor("#ff000000"))
                    }
                    2 -> {
                        helper.setText(R.id.tvStatus, "已同意")
                        helper.setTextColor(R.id.tvTitle, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvTime, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvSubTitle, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvLessonTimes, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvStatus, Color.parseColor("#666666"))
                    }
                    3 -> {
                        helper.setText(R.id.tvStatus, "已拒绝")
                        helper.setTextColor(R.id.tvTitle, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvTime, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvSubTitle, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvLessonTimes, Color.parseColor("#666666"))
                        helper.setTextColor(R.id.tvStatus, Color.parseColor("#666666"))
                    }
                }
            } else {
                // Colors are set again here because recycled views may still carry the grey from
                // student rows with status 2 or 3.
                helper.setTextColor(R.id.tvTitle, Color.parseColor("#ff000000"))
                helper.setTextColor(R.id.tvTime, Color.parseColor("#ff666666"))
                helper.setTextColor(R.id.tvSubTitle, Color.parseColor("#ff000000"))
                helper.setTextColor(R.id.tvLessonTimes, Color.parseColor("#ff000000"))
                helper.setText(R.id.tvTitle, item.teacher_name)
                // Teacher rows have no status, so the status view is hidden; student rows make it
                // visible again.
                helper.setVisible(R.id.tvStatus, false)
                helper.setText(R.id.tvSubTitle, "请假课程  " + item.course_name)
            }
            // Time and lesson count are bound the same way for both tabs.
            helper.setText(R.id.tvTime, item.create_time)
            helper.setText(R.id.tvLessonTimes, "请假课时  " + item.lesson_time)
        }

    }

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    override fun onTabSelected(p0: TabLayout.Tab?) {
        // Position 0 maps to type 1 and position 1 to type 2; a null tab or any other position
        // changes nothing.
        when (p0?.position) {
            0 -> {
                type = 1
                mAdapter.setType(1)
                doStuNet(true)
            }
            1 -> {
                type = 2
                mAdapter.setType(2)
                doTcNet(true)
            }
        }
    }
}

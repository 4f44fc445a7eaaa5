/*
 * Shows a screen of leave records split into two tabs. Tab labels carry the today and this-month
 * counts from getLeaveStat. Entries come from getLeaveList, which fills the shared
 * model.orgLeaveData list that the adapter also displays. Selecting a tab switches the type and
 * reloads the first page. Scrolling to the end fetches further pages while model.loadMore is true.
 * Each subscription is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.fragment_org_leave.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.LeaveItem
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TodayNewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own tab listener, registered in initUI, so tab changes go straight to
 * onTabSelected.
 */
class OrgLeaveFragment : BaseCompatFragment(), TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    private val model by viewModel<TodayNewViewModel>()
    private var pageSize = 10
    /**
     * Set to "1" for tab 0 and "2" for tab 1, and sent with every list request, including
     * load-more.
     */
    private var type = "1"
    private lateinit var mAdapter: MyAdapter
    private lateinit var viewEmpty: View

    override fun getLayoutId() = R.layout.fragment_org_leave

    override fun lazyLoadData() {

    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        tabLayout.addOnTabSelectedListener(this)
        // The adapter wraps the model's list itself, so new entries show once the adapter is
        // notified.
        mAdapter = MyAdapter(R.layout.item_org_leave, model.orgLeaveData)

        leaveRecycler.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        leaveRecycler.adapter = mAdapter

        mAdapter.setOnLoadMoreListener({
            // When model.loadMore is false, no request is made and loadMoreEnd(true) stops further
            // paging.
            if (model.loadMore.get()) {
                // Uses the same type and page size as doNet, but with isPull2Refresh false.
                val d = model.getLeaveList(type, pageSize = pageSize, isPull2Refresh = false)
                    .subscribe({ netData ->
                        if (model.orgLeaveData.size <= 0) {
                            viewEmpty = LayoutInflater.from(mContext)
                                .inflate(R.layout.empty_data, null)
                            mAdapter.setEmptyView(viewEmpty)
                        }
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    }, { error ->
                        mAdapter.loadMoreFail()
                        ToastUtils.showShort(error.message.toString())
                    })
                add(d, mCompositeDisposable)

            } else {
                mAdapter.loadMoreEnd(true)
            }
        }, leaveRecycler)

    }

    private fun initBind() {
        val d1 = iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }
        add(d1, mCompositeDisposable)
    }

    /**
     * Stats and the first page are requested each time view state is restored; doNet uses
     * mAdapter, so initUI must already have run.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val d = model.getLeaveStat().subscribe({ netData ->
            if (netData.error == 0) {
                tabLayout.getTabAt(0)?.text =
                    "  今日请假(${netData.data.today_counts})  "
                tabLayout.getTabAt(1)?.text =
                    "  本月请假(${netData.data.month_count})  "
            }
        }, { })
        add(d, mCompositeDisposable)
        doNet()
    }

    private fun doNet() {
        val d = model.getLeaveList(type, pageSize = pageSize, isPull2Refresh = true)
            .subscribe({ netData ->
                if (model.orgLeaveData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext)
                        .inflate(R.layout.empty_data, null)
                    mAdapter.setEmptyView(viewEmpty)
                }
                // Hands the model's list back to the adapter so it redraws from the start.
                mAdapter.setNewData(model.orgLeaveData)
            }, { error ->
            })
        add(d, mCompositeDisposable)
    }

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    override fun onTabSelected(p0: TabLayout.Tab?) {
        // A null tab or any position other than 0 or 1 changes nothing.
        when (p0?.position) {
            0 -> {
                type = "1"
                doNet()
            }
            1 -> {
                type = "2"
                doNet()
            }
        }
    }

    class MyAdapter(layoutResId: Int, data: MutableList<LeaveItem>?) :
        BaseQuickAdapter<LeaveItem, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: LeaveItem) {
            helper.setText(R.id.tv_data1, item.teacher_name)
            // tv_data and tv_time both show lesson_time.
            helper.setText(R.id.tv_data, item.lesson_time)
            helper.setText(R.id.tv_title, "请假课程  ${item.course_name}")
            helper.setText(R.id.tv_time, "请假课时  ${item.lesson_time}")
        }
    }
}

/*
 * Shows an organization's notices in tabs, one notice type per tab, with paged loading and a
 * detail screen when a row is tapped. Selecting a tab sets type, clears the model's shared list
 * and asks for a refresh. doNet requests a page from NoticeModel and only updates the adapter,
 * which draws model.noticeListData. In initUI the adapter must exist before the starting tab is
 * selected, because selecting it can call onTabSelected, which uses mAdapter.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_org_notice_list.*
import kotlinx.android.synthetic.main.fragment_org_notice_list.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.NoticeItemBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.NoticeModel
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 *描述: 机构 > 通知公告
 */
class OrgNoticeListFragment : BaseCompatFragment(),TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    /**
     * Resolved through Koin on first use; its noticeListData is the list the adapter shows and the
     * click handler reads.
     */
    private val model: NoticeModel by lazy {
        getViewModel(NoticeModel::class)
    }
    /**
     * Starting tab position from the "index" argument; stays 0 when there are no arguments.
     */
    private var index=0
    private lateinit var mAdapter : MyAdapter
    private lateinit var viewEmpty : View
    // notice type sent with the list request, chosen by the selected tab
    private var type = 4
    private val pageSize = 10

    override fun initUI(view: View, savedInstanceState: Bundle?) {

        initBind()

        arguments?.apply {
            index=getInt("index")
        }

        view.tabLayout.addOnTabSelectedListener(this)

        // The adapter is built on the model's noticeListData, so doNet and onTabSelected change
        // that list and then call notifyDataSetChanged.
        mAdapter = MyAdapter(model.noticeListData,R.layout.item_org_notice_z)
        mRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mRecycler.addItemDecoration(RecycleDivider(mContext, 0))

        mRecycler.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = model.noticeListData[position]
            val bundle = bundleOf("id" to data.id.toString())
            findNavController().navigate(R.id.action_orgNoticeListFragment_to_orgNoticeDetailFragment,bundle)
        }

        mAdapter.setOnLoadMoreListener(
            {
                // Another page is asked for only while the model's loadMore flag is set; otherwise
                // the list is marked as ended.
                if (model.loadMore.get()) {
                    doNet(false)
                } else {
                    mAdapter.loadMoreEnd()
                }
            }, mRecycler)


        view.tabLayout.getTabAt(index)?.select();
        // The first load follows the selected tab (positions 0 to 4 are types 1 to 5).
        type=index+1
        doNet(true)


    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
    }


    /**
     * Sends the current type, pageSize and isRefresh to the model, which fills noticeListData; the
     * success handler only refreshes the adapter.
     */
    private fun doNet(isRefresh: Boolean) {
        model.getNoticeList(
            type.toString(), pageSize, isRefresh
        ).subscribe({
            // The empty-data view is set only when the list still has no rows after the response.
            if (model.noticeListData.size <= 0) {
                viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                mAdapter.emptyView = viewEmpty
            }
            mAdapter.loadMoreComplete()
            mAdapter.notifyDataSetChanged()
        },  {
            // On error only the load-more footer changes to its failed state; rows already shown
            // stay.
            mAdapter.loadMoreFail()
        }).add(mCompositeDisposable)
    }

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    override fun onTabSelected(p0: TabLayout.Tab?) {
        // A null tab or a position above 4 leaves type and the list as they are, but the refresh
        // below still runs with the previous type.
        when (p0?.position) {
            0 -> {
                model.noticeListData.clear()
                type= 1
            }
            1 -> {
                model.noticeListData.clear()
                type= 2
            }
            2 -> {
                model.noticeListData.clear()
                type= 3
            }
            3 -> {
                model.noticeListData.clear()
                type= 4
            }
            4 -> {
                model.noticeListData.clear()
                type= 5
            }
        }
        doNet(true)
        mAdapter.notifyDataSetChanged()

    }

    /**
     * Binds each notice's title, content and create_time to the item_org_notice_z row views.
     */
    class MyAdapter(data : List<NoticeItemBean>, layout: Int) : BaseQuickAdapter<NoticeItemBean, BaseViewHolder>(layout,data) {
        override fun convert(helper: BaseViewHolder, item: NoticeItemBean) {
            helper.setText(R.id.tvTitle,item.title)
                    .setText(R.id.tv_title,item.content)
                    .setText(R.id.tvTime,item.create_time)

        }

    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_org_notice_list
    }

    override fun lazyLoadData() {

    }
}

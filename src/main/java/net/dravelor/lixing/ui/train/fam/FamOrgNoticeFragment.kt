/*
 * Shows the organisation's notices as a paged list held by the model: the adapter draws the
 * model's own list, so each answer only needs notifyDataSetChanged. lazyLoadData starts with a
 * refresh, and the adapter's load-more callback asks for the next page while model.loadMore is
 * set, otherwise closing the footer. Tapping a row opens the notice detail with that row's id, and
 * every request subscription goes into mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_fam_org_notice.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.NoticeItemBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.FamNoticeModel
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 家长 - 机构通知: the organisation's notices (parent_ext/noticeList), page by page; a row opens its
 * detail.
 */
class FamOrgNoticeFragment : BaseCompatFragment() {

    private val model: FamNoticeModel by viewModel()
    /**
     * Sent with every request as the page size.
     */
    private val pageSize = 10
    /**
     * Set in initUI; doNet uses it in both callbacks, so no request may start before initUI has
     * run.
     */
    private lateinit var mAdapter: MyAdapter
    private lateinit var viewEmpty: View

    override fun getLayoutId(): Int = R.layout.fragment_fam_org_notice

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        // the adapter shares the model's list, which getFamOrgNoticeList fills
        mAdapter = MyAdapter(model.orgNoticeListData, R.layout.item_org_notice_y)
        mRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mRecycler.addItemDecoration(RecycleDivider(mContext, 0))
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, v, position ->
            val bundle = bundleOf("id" to model.orgNoticeListData[position].id.toString())
            findNavController().navigate(R.id.action_famOrgNoticeFragment_to_famNoticeDetailFragment, bundle)
        }
        mAdapter.setOnLoadMoreListener({
            // True asks for the next page without refreshing; false shows the end footer and sends
            // no request.
            if (model.loadMore.get()) {
                doNet(false)
            } else {
                mAdapter.loadMoreEnd()
            }
        }, mRecycler)
    }

    override fun lazyLoadData() {
        doNet(true)
    }

    private fun doNet(isRefresh: Boolean) {
        model.getFamOrgNoticeList(pageSize, isRefresh).subscribe({
            // The empty view is only set when the list is still empty after a successful answer,
            // for example a refresh that returns no notices.
            if (model.orgNoticeListData.size <= 0) {
                viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                mAdapter.setEmptyView(viewEmpty)
            }
            // Resets the footer so the next scroll to the bottom can load more, then redraws from
            // the shared list.
            mAdapter.loadMoreComplete()
            mAdapter.notifyDataSetChanged()
        }, {
            // A failed request puts the footer into its failed state and leaves the rows already
            // shown.
            mAdapter.loadMoreFail()
        }).add(mCompositeDisposable)
    }

    /**
     * Binds each notice's title, content and create_time to the three text views of the row
     * layout.
     */
    class MyAdapter(data: List<NoticeItemBean>, layout: Int) :
        BaseQuickAdapter<NoticeItemBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: NoticeItemBean) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_content, item.content)
            helper.setText(R.id.tv_time, item.create_time)
        }
    }
}

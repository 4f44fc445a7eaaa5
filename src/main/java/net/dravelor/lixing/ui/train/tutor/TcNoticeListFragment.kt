/*
 * Shows a paged list of notices split across five tabs, with a back button and a tap-through to a
 * detail screen. initUI sets up the tab listener, an adapter built over the model's noticeListData
 * list, item clicks and load-more, then selects the first tab and fetches a page. Selecting a tab
 * clears that shared list, maps tab position to a notice type and fetches again. doNet asks the
 * model for pages of 10 and updates the empty view and load-more state from the result.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_org_notice_list.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.NoticeItemBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.NoticeModel
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.viewModel

class TcNoticeListFragment : BaseCompatFragment(), TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    /**
     * 视图绑定
     */
    private fun initBind() {
        // Back clicks are throttled; the subscription is kept in mCompositeDisposable.
        iv_back.clicksThrottleFirst().subscribe({
            findNavController().popBackStack()
        }).add(mCompositeDisposable)
    }

    private val model: NoticeModel by viewModel()
    /**
     * Notice type sent to the model as a string; tabs 0 to 4 map to types 1 to 5.
     */
    private var type = 1
    private lateinit var mAdapter: MyAdapter
    private lateinit var viewEmpty: View

    override fun getLayoutId() = R.layout.fragment_org_notice_list

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        tabLayout.addOnTabSelectedListener(this)
        mAdapter = MyAdapter(model.noticeListData, R.layout.item_org_notice_y)
        mRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mRecycler.addItemDecoration(RecycleDivider(mContext, 0))
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val bundle = Bundle()
            // The clicked row's id is read from the shared model list and passed as a string under
            // "id".
            bundle.putString("id",model.noticeListData[position].id.toString())
            findNavController().navigate(R.id.action_tcNoticeListFragment_to_tcNoticeDetailFragment,bundle)
        }
        // The model's loadMore flag decides whether another page is fetched or the list is marked
        // ended.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            if (model.loadMore.get()) {
                doNet(false)
            } else {
                mAdapter.loadMoreEnd()
            }
        }, mRecycler)

        // Type 1 matches tab 0, which is selected next.
        type = 1
        tabLayout.getTabAt(0)?.select()
        doNet(true)
    }

    private val pageSize = 10
    /**
     * isRefresh is passed to the model: true from initUI and tab changes, false from load-more.
     */
    private fun doNet(isRefresh: Boolean) {
        model.getTcNoticeList(type.toString(),pageSize,isRefresh).subscribe({
            // The empty view is set only when the list is still empty after the fetch succeeds.
            if (model.noticeListData.size <= 0) {
                viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                mAdapter.setEmptyView(viewEmpty)
            }
            mAdapter.loadMoreComplete()
            mAdapter.notifyDataSetChanged()
        }, {
            // Any error marks load-more as failed.
            mAdapter.loadMoreFail()
        }).add(mCompositeDisposable)
    }

    class MyAdapter(data: List<NoticeItemBean>?, layout: Int) :
        BaseQuickAdapter<NoticeItemBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: NoticeItemBean) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_content, item.content)
            helper.setText(R.id.tv_time, item.create_time)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // For example, position 2 sets type 3. A null tab or a position above 4 keeps the old type
        // but still fetches again.
        when(tab?.position){
            0->{
                model.noticeListData.clear()
                type = 1
            }
            1->{
                model.noticeListData.clear()
                type = 2
            }
            2->{
                model.noticeListData.clear()
                type = 3
            }
            3->{
                model.noticeListData.clear()
                type = 4
            }
            4->{
                model.noticeListData.clear()
                type = 5
            }
        }
        doNet(true)
        // Redraws the cleared list at once; the new page is drawn in doNet's success callback.
        mAdapter.notifyDataSetChanged()
    }

    override fun lazyLoadData() {

    }
}

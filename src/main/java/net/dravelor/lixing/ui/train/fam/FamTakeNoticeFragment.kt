/*
 * Lists notices in pages of 10 in a vertical RecyclerView. The adapter is built over the model's
 * takeNoticeListData, so doNet only asks the model for a page and then redraws from that shared
 * list. lazyLoadData loads the first page as a refresh. The load-more listener then requests
 * further pages until the model's loadMore flag is false.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.TakeNoticeItem
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.FamNoticeModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamTakeNoticeFragment : BaseCompatFragment() {

    private lateinit var mAdapter: MyAdapter
    private val model: FamNoticeModel by viewModel()
    /**
     * Sent as the page size on every request, for both refresh and load-more.
     */
    private val pageSize = 10

    private lateinit var viewEmpty: View

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        mAdapter = MyAdapter(model.takeNoticeListData, R.layout.item_fam_grade_notice_x)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).adapter = mAdapter
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
        }
        mAdapter.setOnLoadMoreListener({
            // Asks the model's loadMore flag whether more pages exist.
            if (model.loadMore.get()) {
                doNet(false)
            } else {
                // Passing true ends paging and hides the load-more footer instead of showing an
                // end-of-list view.
                mAdapter.loadMoreEnd(true)
            }
        }, requireView().findViewById<RecyclerView>(R.id.mRecycler))
    }

    override fun lazyLoadData() {
        doNet(true)
    }

    private fun doNet(isRefresh: Boolean) {
        model.getFamTakeNotice(pageSize,isRefresh).subscribe({
            if (it.error == 0) {
            }
            // Runs after every response, whatever its error code. An empty list gets a freshly
            // inflated empty-data view. The notify redraws from the shared list, and
            // loadMoreComplete lets the adapter fire the next load-more.
            if(model.takeNoticeListData.size<=0){
                viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                mAdapter.setEmptyView(viewEmpty)
            }
            mAdapter.notifyDataSetChanged()
            mAdapter.loadMoreComplete()
        }, {

        }).add(mCompositeDisposable)
    }

    class MyAdapter(data: MutableList<TakeNoticeItem>, layoutResId: Int) :
        BaseQuickAdapter<TakeNoticeItem, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: TakeNoticeItem) {
            holder.setText(R.id.tvTitle,item.student_name)
            // Content is rendered as HTML, with paragraphs split by single line breaks rather than
            // blank lines.
            holder.setText(R.id.tvContent,HtmlCompat.fromHtml(item.content, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH))
            holder.setText(R.id.tvTime,item.create_time)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_reach_notice
    }
}

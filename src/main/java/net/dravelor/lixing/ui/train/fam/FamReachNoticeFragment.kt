/*
 * Shows a paged list of notices, each with a student name, HTML-formatted text, a time and a
 * three-column grid of attached images; tapping an image opens a full-screen viewer. The row
 * adapter is built over the model's own notice list, so the fragment never copies data and only
 * tells the adapter to redraw. lazyLoadData makes the first request as a refresh, and later pages
 * come from the load-more listener. After each successful response, an empty-data view is attached
 * if the list is still empty, and the load-more state is reset.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_fam_reach_notice.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.ReachNoticeItem
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.FamNoticeModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.PopupImageLoader
import org.koin.androidx.viewmodel.ext.android.viewModel

class FamReachNoticeFragment : BaseCompatFragment() {
    private val model: FamNoticeModel by viewModel()
    private val pageSize = 10
    private lateinit var mAdapter: MyAdapter
    /**
     * Binds one notice per row and gives each row its own nested image grid.
     */
    class MyAdapter(data: MutableList<ReachNoticeItem>, layoutResId: Int):BaseQuickAdapter<ReachNoticeItem, BaseViewHolder>(layoutResId,data) {
        override fun convert(holder: BaseViewHolder, item: ReachNoticeItem) {
            holder.setText(R.id.tv_stu_name,item.student_name)
            // This flag separates paragraphs with a single line break instead of a blank line.
            var spannedContent = HtmlCompat.fromHtml(item.content, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
            holder.setText(R.id.msg_text,spannedContent)
            holder.setText(R.id.time_text,item.create_time)
            // A new grid manager and adapter are set on every bind, so a recycled row shows only
            // this item's images.
            holder.getView<RecyclerView>(R.id.mRecycler).setLayoutManager(CustomGridManager(mContext, 3))
            holder.getView<RecyclerView>(R.id.mRecycler).adapter=ImgAdapter(item.attachment,R.layout.item_notice_detail)
        }

    }
    /**
     * Holds one notice's image URLs; the list may be null.
     */
    class ImgAdapter(data: List<String>?, layoutResId: Int):BaseQuickAdapter<String, BaseViewHolder>(layoutResId,data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            GlideUtils.getInstance().LoadContextRoundBitmap(mContext, item, helper.getView<ImageView>(R.id.ivImg), 6)
            helper.getView<ImageView>(R.id.ivImg).setOnClickListener { v ->
                XPopup.Builder(mContext)
                        .asImageViewer(v as ImageView, helper.adapterPosition, this.data, OnSrcViewUpdateListener { popupView, position -> //指定一个源View更新
                            popupView.updateSrcView(v)
                        }, PopupImageLoader())
                        .show()
            }
        }

    }
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // The handler in doNet only redraws, so the rows show whatever the model puts in this
        // list.
        mAdapter= MyAdapter(model.reachNoticeListData, R.layout.item_fam_grade_notice)
        mRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
        }
        // Attached to mRecycler, so the request fires when scrolling nears the end of the list.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {

                // The model's loadMore flag decides whether another page is requested; with no
                // more, loading stops for good.
                if (model.loadMore.get()) {
                    doNet(false)
                } else {
                    mAdapter.loadMoreEnd(true)
                }
            }
        }, mRecycler)
    }

    override fun getLayoutId(): Int = R.layout.fragment_fam_reach_notice

    override fun lazyLoadData() {
        doNet(true)
    }

    private lateinit var viewEmpty: View

    /**
     * isRefresh is passed to the model, which decides whether to replace or extend its list; each
     * request asks for up to pageSize (10) items.
     */
    private fun doNet(isRefresh:Boolean){
        model.getFamReachNotice(pageSize,isRefresh).subscribe(
                Consumer {

                    it.error
                    // Inflated only when the response leaves the list empty; each time, a new view
                    // replaces the field's old one.
                    if (model.reachNoticeListData.size <= 0) {
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.emptyView = viewEmpty
                    }
                    mAdapter.notifyDataSetChanged();
                    // Clears the loading state so the next scroll to the end can ask for another
                    // page.
                    mAdapter.loadMoreComplete()
                },
                Consumer {

                }
        ).add(mCompositeDisposable)
    }

}

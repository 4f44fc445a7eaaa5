/*
 * Shows a shadowed drop-down list of address entries whose data and paging are run by the caller.
 * The caller passes the list and a load-more listener, then pushes results back through the
 * forwarding methods, which update the adapter's footer or rows. Tapping a row reports only its
 * position through listener. All forwarding methods use mAdapter, which is set in onCreate, so
 * they must not be called before the popup has been created.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.StringUtil
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.AddressInfoBean
import net.dravelor.lixing.util.RecycleDivider

class SearchPoiPartDialog(
    context: Context,
    var data: List<AddressInfoBean>,
    var loadMoreListener: BaseQuickAdapter.RequestLoadMoreListener, var listener: OnSelectListener
) :
    PartShadowPopupView(context) {
    /**
     * Set in onCreate; any forwarding call made before that throws an uninitialized-property
     * error.
     */
    private lateinit var mAdapter: MyAdapter

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Used when the caller has changed the list it passed in and the rows must be redrawn.
     */
    fun notifyData() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Appends through the adapter, so the rows grow without a full rebind.
     */
    fun addData(data: List<AddressInfoBean>) {
        mAdapter.addData(data)
    }

    fun loadMoreFail() {
        mAdapter.loadMoreFail()
    }

    fun loadMoreComplete() {
        mAdapter.loadMoreComplete()
    }

    fun loadMoreEnd() {
        mAdapter.loadMoreEnd()
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = MyAdapter(R.layout.item_dialog_top_part, data)
        findViewById<RecyclerView>(R.id.dialogRecycler).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dialogRecycler).addItemDecoration(
            RecycleDivider(
                context, LinearLayoutManager.HORIZONTAL
            )
        )
        findViewById<RecyclerView>(R.id.dialogRecycler).adapter = mAdapter
        // Scrolling to the end calls the caller's listener, which is expected to answer with
        // addData and one of the load-more methods.
        mAdapter.setOnLoadMoreListener(
            loadMoreListener,
            findViewById(R.id.dialogRecycler)
        )
        mAdapter.setOnItemClickListener { adapter, view, position ->
            listener.onSelect(position, "")
        }
    }

    /**
     * Caps the popup at 65% of the window height, for example 1300 for a window 2000 tall.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.65f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_poi_part
    }

    private class MyAdapter(layout: Int, data: List<AddressInfoBean>?) :
        BaseQuickAdapter<AddressInfoBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: AddressInfoBean) {
            // Rows show the title and fall back to text when the title is empty.
            if (StringUtil.isNotEmpty(item.title)) {
                helper.setText(R.id.title, item.title)
            } else {
                helper.setText(R.id.title, item.text)
            }
        }

    }
}

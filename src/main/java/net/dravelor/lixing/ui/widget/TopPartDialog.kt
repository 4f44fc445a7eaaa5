/*
 * Shows a plain list of strings in an XPopup drop-down popup with a shaded backdrop, and passes
 * the tapped row's index and text to listener.onSelect. The layout comes from getImplLayoutId.
 * onCreate gives the RecyclerView a vertical layout, a divider and the adapter, and getMaxHeight
 * limits how tall the popup grows.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import net.dravelor.lixing.R
import net.dravelor.lixing.util.RecycleDivider

class TopPartDialog(
    context: Context,
    var data: MutableList<String>,
    var listener: OnSelectListener,
    var pos: Int,
) : PartShadowPopupView(context) {

    /**
     * Assigned only in onCreate, so it must not be read before the popup has been created.
     */
    private lateinit var mAdapter: MyAdapter

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = MyAdapter(R.layout.item_dialog_top_part, data)
        val view = findViewById<RecyclerView>(R.id.dialogRecycler)
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dialogRecycler).addItemDecoration(RecycleDivider(context,
            0))
        val view1 = findViewById<RecyclerView>(R.id.dialogRecycler)
        view1.adapter = mAdapter
        // Reads the text from data at the clicked position, so each row's index must match its
        // place in data.
        mAdapter.setOnItemClickListener { _, _, index ->
            listener.onSelect(index, data[index])
        }
    }

    override fun getMaxHeight(): Int {
        // Limits the popup to 85% of the window height. A 1600px window gives 1600 * 0.85 =
        // 1360.0, which toInt truncates to 1360px.
        return (XPopupUtils.getWindowHeight(context) * 0.85f).toInt()
    }

    private class MyAdapter(layout: Int, data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvName, item)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_top_part
    }
}

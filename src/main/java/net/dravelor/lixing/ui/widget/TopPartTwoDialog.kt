/*
 * Shows a list of strings in an XPopup drop-down popup with a shaded backdrop, marks one row as
 * chosen, and passes a tapped row's index and text to listener.onSelect. onCreate builds the
 * adapter with pos, and each row compares its own position with pos as it is bound. The rest of
 * the setup is a vertical list with a divider. A click only reports the choice to the listener and
 * does not move the mark.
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

class TopPartTwoDialog(
    context: Context,
    var data: MutableList<String>,
    var listener: OnSelectListener,
    var pos: Int,
) : PartShadowPopupView(context) {

    private lateinit var mAdapter: MyAdapter

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // pos is a row index into data. A value outside 0 until data.size, such as -1, leaves
        // every check mark hidden.
        mAdapter = MyAdapter(R.layout.item_dialog_top_part2, data, pos)
        val view = findViewById<RecyclerView>(R.id.dialogRecycler)
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dialogRecycler).addItemDecoration(RecycleDivider(context,
            0))
        val view1 = findViewById<RecyclerView>(R.id.dialogRecycler)
        view1.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, index ->
            listener.onSelect(index, data[index])
        }
    }

    override fun getMaxHeight(): Int {
        // Limits the popup to 85% of the window height, with the result truncated to whole pixels.
        return (XPopupUtils.getWindowHeight(context) * 0.85f).toInt()
    }

    private class MyAdapter(layout: Int, data: MutableList<String>, var pos: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvName, item)
            // Show the check mark on the currently selected row
            if (helper.adapterPosition == pos) {
                // With pos = 2, only the third row (adapterPosition 2) shows the mark.
                helper.setVisible(R.id.ivCheck, true)
            } else {
                // Hidden on purpose because row views are reused while scrolling. Without this, a
                // reused view that once held the mark could still show it.
                helper.setVisible(R.id.ivCheck, false)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_top_part2
    }
}

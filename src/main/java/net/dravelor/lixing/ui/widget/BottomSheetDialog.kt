/*
 * Bottom popup that shows the given strings as a vertical list; tapping a row reports its index
 * and text to the listener, and a cancel button closes the popup. The adapter is built in onCreate
 * from the list passed to the constructor, and the click handler reads that same list by position.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R
import net.dravelor.lixing.util.RecycleDivider

class BottomSheetDialog(context: Context, var data:List<String>, var listener: OnSelectListener): BottomPopupView(context) {

    /**
     * Assigned only in onCreate, so any access before then throws.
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


        // Only the first click in each two-second window closes the popup.
        findViewById<TextView>(R.id.tvCancel)
            .clicks()
                .throttleFirst(2,TimeUnit.SECONDS)
                .subscribe {
                    dismiss()
                }

        mAdapter=MyAdapter(R.layout.item_dialog_team,data)

        findViewById<RecyclerView>(R.id.dialogRecycler)
            .run {
                layoutManager= LinearLayoutManager(this@BottomSheetDialog.context,LinearLayoutManager.VERTICAL,false)
                addItemDecoration(RecycleDivider(this@BottomSheetDialog.context,LinearLayoutManager.HORIZONTAL))
                adapter=mAdapter
                // Picking a row does not dismiss the popup; closing it is left to the listener.
                // The position indexes data directly, so data must stay the same list the adapter
                // shows.
                mAdapter.setOnItemClickListener { _, _, position ->
                    listener.onSelect(position,data[position])
                }
            }
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils .getWindowHeight(context) * .75f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_team
    }

    /**
     * Writes each string into the tvText view of the row layout it is given.
     */
    private class MyAdapter(layout: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvText,item)
        }
    }
}

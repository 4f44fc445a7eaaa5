/*
 * Shows month numbers in a two-row horizontal grid inside a partial-shadow popup, under two year
 * labels filled from DateUtil. onCreate sets the labels, binds the adapter to data and reports a
 * tapped cell's index along with its month number as text.
 */
package net.dravelor.lixing.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.DateUtil
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import net.dravelor.lixing.R

/**
 * The lint check is suppressed because this view takes extra constructor arguments and is built in
 * code rather than inflated.
 */
@SuppressLint("ViewConstructor")
class DatePartDialog(
    context: Context,
    var data: List<Int>,
    var listener: OnSelectListener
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
        findViewById<TextView>(R.id.tvCurYear).text = DateUtil.curYear()
        findViewById<TextView>(R.id.tvNextYear).text = DateUtil.lastYear()
        mAdapter = MyAdapter(R.layout.item_dialog_date, data)
        // With span count 2 and horizontal orientation, items fill two rows and then move to the
        // next column; for example, 12 months take 6 columns.
        findViewById<RecyclerView>(R.id.dialogRecycler).layoutManager = GridLayoutManager(context, 2,GridLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.dialogRecycler).adapter = mAdapter
        // The listener gets the cell index and the month as a string; for example, 3 becomes "3".
        mAdapter.setOnItemClickListener { adapter, view, pos ->
            listener.onSelect(pos, data[pos].toString())
        }
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_date_part
    }


    private class MyAdapter(layoutResId: Int, data: List<Int>) :
        BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            // Labels each cell with the month suffix; for example, 5 becomes "5月".
            helper.setText(R.id.tvMoth, item.toString() + "月")
        }
    }
}

/*
 * Shows a horizontal strip of dates, each with its course count, in a partial-shadow popup.
 * onCreate builds the adapter from data and the preselected index pos, scrolls the strip, and
 * passes a tapped row's index and time string to the listener. The adapter picks one text color
 * for today's date, another for dates with a count above zero and a third for the rest. It also
 * shows an indicator view on the row at pos. Rows whose time is not in date format show the raw
 * string instead.
 */
package net.dravelor.lixing.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.DateUtil
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import java.text.SimpleDateFormat

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CourseDateBean

/**
 *
 * 按日期显示课程数量
 */
@SuppressLint("ViewConstructor")
class Date2PartDialog(
    context: Context,
    var data: List<CourseDateBean>,
    var pos: Int,
    var listener: OnSelectListener,
) : PartShadowPopupView(context) {
    /**
     * Assigned in onCreate, so any use before the popup is created throws because the property is
     * lateinit.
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
        mAdapter = MyAdapter(R.layout.item_dialog_to_date, data, pos)
        findViewById<RecyclerView>(R.id.dialogRecycler).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.dialogRecycler).adapter = mAdapter
        // Only a pos strictly inside the list is scrolled to, since index 0 is already in view.
        // Otherwise, a list longer than 32 scrolls to index data.size - 32; for example, 40 items
        // scroll to index 8.
        if (pos > 0&&pos<data.size) {
            findViewById<RecyclerView>(R.id.dialogRecycler).scrollToPosition(pos)
        }else if (data.size>32){
            findViewById<RecyclerView>(R.id.dialogRecycler).scrollToPosition(data.size-32)
        }
        // The lambda's pos shadows the constructor's pos, so the listener gets the tapped index,
        // not the preselected one. The adapter's pos is not changed here.
        mAdapter.setOnItemClickListener { adapter, view, pos ->
            listener.onSelect(pos, data[pos].time)
        }
    }

    /**
     * Caps the popup at three quarters of the window height; for example, a 2000px window gives
     * 1500.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_date_to_part
    }


    /**
     * pos is the preselected index, and it decides which row shows the R.id.view indicator.
     */
    private class MyAdapter(layoutResId: Int, data: List<CourseDateBean>,var pos: Int) :
        BaseQuickAdapter<CourseDateBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CourseDateBean) {
            // Date-formatted times get date coloring and a month-day label. Any other string is
            // shown as is, with only the indicator applied.
            if(DateUtil.isDataFormat(item.time)){
                // The pattern is used to parse item.time when deciding whether the row is today.
                val format = SimpleDateFormat("yyyy-MM-dd")
                if (TimeUtils.isToday(item.time,format)) {
                    helper.getView<TextView>(R.id.tvDate).setTextColor(Color.parseColor("#FB5754"))
                    helper.getView<TextView>(R.id.tvCount).setTextColor(Color.parseColor("#FB5754"))
                } else {
                    helper.setVisible(R.id.view,pos==helper.adapterPosition)
                    // A zero count uses the neutral color, so days with courses stand out.
                    if (item.count > 0) {
                        helper.getView<TextView>(R.id.tvDate).setTextColor(Color.parseColor("#ff355186"))
                        helper.getView<TextView>(R.id.tvCount).setTextColor(Color.parseColor("#ff355186"))
                    } else {
                        helper.getView<TextView>(R.id.tvDate).setTextColor(Color.parseColor("#2A2A2A"))
                        helper.getView<TextView>(R.id.tvCount).setTextColor(Color.parseColor("#2A2A2A"))
                    }
                }
                helper.setText(R.id.tvDate, DateUtil.getFormateMonthDay(item.time))
            }else{
                helper.setVisible(R.id.view,pos==helper.adapterPosition)
                helper.setText(R.id.tvDate, item.time)
            }
            // Every row ends with the count plus a suffix; for example, 3 becomes "3节课".
            helper.setText(R.id.tvCount, item.count.toString() + "节课")
        }

    }
}

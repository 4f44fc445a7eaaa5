/*
 * Shows a part-shadow popup that lists schools by school_name and is capped at 55 percent of the
 * window height. onCreate builds an inner adapter over the constructor's list in a vertical
 * RecyclerView with dividers. A row tap passes the row position and that school_name to the
 * listener. The popup stays open after a selection unless the listener closes it.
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
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.util.RecycleDivider

class SchoolPartDialog(
    context: Context,
    var data: List<SelectSchoolBean>,
    var listener: OnSelectListener
) : PartShadowPopupView(context) {

    private lateinit var mAdapter: MyAdapter

    override fun getImplLayoutId(): Int = R.layout.dialog_sc_part

    /**
     * For a 2000-pixel window the cap is 1100 pixels, which is shorter than the three-quarter cap
     * the job list uses.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .55f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = MyAdapter(R.layout.item_dialog_sc_part, data)

        findViewById<RecyclerView>(R.id.dialogRecycler).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(RecycleDivider(context, 0))
            adapter = mAdapter
        }

        // Positions index data directly, so rows and lookups agree only while data keeps the list
        // handed to the adapter.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            listener.onSelect(i, data[i].school_name)
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    private class MyAdapter(
        layoutResId: Int,
        data: List<SelectSchoolBean>
    ) : BaseQuickAdapter<SelectSchoolBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SelectSchoolBean) {
            helper.setText(R.id.tvText, item.school_name)
        }
    }
}

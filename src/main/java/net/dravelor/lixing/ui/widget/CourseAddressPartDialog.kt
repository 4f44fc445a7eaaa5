/*
 * Shows a partial-shadow popup with a vertical, divided list of course addresses taken from data,
 * capped in height, and reports a tapped row's index and address to an OnSelectListener.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.util.RecycleDivider

class CourseAddressPartDialog(context: Context, var data: List<SelectCourseBean>, var listener: OnSelectListener) : PartShadowPopupView(context) {

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sc_part
    }

    /**
     * Caps the popup at 55% of the window height, for example 1100 pixels on a 2000-pixel window;
     * toInt drops any fraction.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(getContext()) * .55f).toInt()
    }

    private lateinit var mAdapter: MyAdapter
    override fun onCreate() {
        super.onCreate()
        // The adapter is built from the same list that the click handler below reads by index.
        mAdapter = MyAdapter(R.layout.item_dialog_sc_part, data)
        val view: RecyclerView = findViewById<RecyclerView>(R.id.dialogRecycler)
        view.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
        findViewById<RecyclerView>(R.id.dialogRecycler).addItemDecoration(RecycleDivider(
                getContext(), 0))
        val view1: RecyclerView = findViewById<RecyclerView>(R.id.dialogRecycler)
        view1.setAdapter(mAdapter)
        // The click position i indexes data directly, so the adapter rows must stay in the same
        // order as data; the popup does not dismiss itself here.
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override
            fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                listener.onSelect(i, data[i].address)

            }
        })

    }

    /**
     * Each row shows only the address text of its SelectCourseBean.
     */
    private class MyAdapter(layout: Int, data: List<SelectCourseBean>) : BaseQuickAdapter<SelectCourseBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: SelectCourseBean) {
            helper.setText(R.id.item, item.address)
        }
    }

}

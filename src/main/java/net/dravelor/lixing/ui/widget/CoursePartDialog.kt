/*
 * Shows a drop-down list of course names in a shadowed popup that covers part of the screen. Each
 * row tap is passed straight to the listener with its index and course name. The popup is not
 * dismissed here when a row is tapped.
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

import kotlinx.android.synthetic.main.dialog_sc_part.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.util.RecycleDivider

class CoursePartDialog(context: Context, var data: List<SelectCourseBean>, var listener: OnSelectListener) :
    PartShadowPopupView(context) {

    private lateinit var mAdapter: MyAdapter

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = MyAdapter(R.layout.item_dialog_sc_part, data)
        dialogRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dialogRecycler.addItemDecoration(RecycleDivider(context, LinearLayoutManager.HORIZONTAL))
        dialogRecycler.adapter = mAdapter
        // The index i can go straight into data because the adapter is built from the same list
        // and this class adds no header rows.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            listener.onSelect(i, data[i].course_name)
        }
    }

    /**
     * Caps the popup at 55% of the window height. For example, a 2000 px window gives a maximum of
     * 1100 px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.55f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sc_part
    }

    /**
     * Binds only the course name, so rows carry no selection state.
     */
    private class MyAdapter(layout: Int, data: List<SelectCourseBean>) : BaseQuickAdapter<SelectCourseBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: SelectCourseBean) {
            helper.setText(R.id.tvCText, item.course_name)
        }
    }
}

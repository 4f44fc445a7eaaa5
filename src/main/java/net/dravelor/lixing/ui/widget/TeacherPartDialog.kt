/*
 * Shows a list of teachers in an XPopup drop-down popup with a shaded backdrop, and reports the
 * tapped teacher to the caller. The popup inflates the layout from getImplLayoutId. onCreate then
 * connects a vertical RecyclerView to an adapter over data. A tap hands the row index and that
 * teacher's name to listener.onSelect.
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
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.util.RecycleDivider

class TeacherPartDialog(
    context: Context,
    var data: List<SelectTeacherBean>,
    var listener: OnSelectListener,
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
        mAdapter = MyAdapter(R.layout.item_dialog_sc_part, data)
        val view = findViewById<RecyclerView>(R.id.dialogRecycler)
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.dialogRecycler).addItemDecoration(RecycleDivider(context,
            0))
        val view1 = findViewById<RecyclerView>(R.id.dialogRecycler)
        view1.adapter = mAdapter
        // The index is the clicked row's position and is used to read data again, so rows and data
        // entries must line up one to one.
        mAdapter.setOnItemClickListener { _, _, index ->
            listener.onSelect(index, data[index].teacher_name)
        }
    }

    override fun getMaxHeight(): Int {
        // Limits the popup to 55% of the window height. For a 2000px window that is 1100px, and
        // the list scrolls inside that space.
        return (XPopupUtils.getWindowHeight(context) * 0.55f).toInt()
    }

    private class MyAdapter(layout: Int, data: List<SelectTeacherBean>) :
        BaseQuickAdapter<SelectTeacherBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: SelectTeacherBean) {
            helper.setText(R.id.tvName, item.teacher_name)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sc_part
    }
}

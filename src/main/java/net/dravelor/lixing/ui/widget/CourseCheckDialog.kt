/*
 * Shows a full-screen list of courses in which at most one row can be ticked, and reports the
 * ticked course to the caller. A row click moves the tick by setting the check boxes of visible
 * rows and storing the row's index in lastPos. The adapter's convert reads lastPos again on every
 * bind, so lastPos is the state that both sides share. Confirm passes lastPos and that course's
 * name to the listener and then dismisses, while the close icon dismisses without reporting.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.graphics.Color
import android.widget.CheckBox

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.DisplayUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_class_check.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectCourseBean
import net.dravelor.lixing.util.RecycleDivider

class CourseCheckDialog(context: Context, var data: List<SelectCourseBean>, var listener: OnSelectListener) :
    FullScreenPopupView(context) {

    /**
     * Assigned in onCreate, which must run before any row click, because the click handler looks
     * up row views through this adapter.
     */
    private lateinit var mAdapter: MyAdapter

    /**
     * Index into data of the ticked row, or -1 when no row is ticked. It starts at -1, so confirm
     * reports nothing until a row is chosen.
     */
    private var lastPos = -1

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // throttleFirst keeps only the first tap in each two-second window, so quick repeat taps
        // do not fire twice.
        ivDismiss.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        tvPConfirm.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // A row clicked twice unchecks its box and clears lastPos, so confirm reports nothing.
            if(lastPos >= 0){
                listener.onSelect(lastPos, data[lastPos].course_name)
            }
            dismiss()
        }
        mAdapter = MyAdapter(R.layout.item_dialog_class_check, data)
        checkRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        checkRecycler.addItemDecoration(RecycleDivider(context, LinearLayoutManager.HORIZONTAL, DisplayUtil.dip2px(context, 3f), Color.parseColor("#f2f2f2")))
        checkRecycler.adapter = mAdapter
        // Binding the adapter to checkRecycler lets the getViewByPosition lookups in the click
        // handler find row views.
        mAdapter.bindToRecyclerView(checkRecycler)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if(lastPos != i){
                // The old row may be scrolled off screen and have no view, so the cast is nullable
                // and the call is skipped. That row's box is then set from the new lastPos when it
                // binds again.
                if(lastPos >= 0)
                    (mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox?)?.isChecked = false
                (mAdapter.getViewByPosition(checkRecycler, i, R.id.cbCBox) as CheckBox).isChecked = true
            }else{
                // clicking the already selected item toggles its check box
                (mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox).isChecked = !(mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox).isChecked
            }
            // Cleared when the click toggled the box off.
            lastPos = if ((mAdapter.getViewByPosition(checkRecycler, i, R.id.cbCBox) as CheckBox).isChecked) i else -1
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_class_check
    }

    /**
     * This is an inner class so that convert can read the dialog's lastPos.
     */
    private inner class MyAdapter(layout: Int, data: List<SelectCourseBean>) : BaseQuickAdapter<SelectCourseBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: SelectCourseBean) {
            helper.setText(R.id.tvCText, item.course_name)
            val cb = helper.getView(R.id.cbCBox) as CheckBox
            // Every bind sets the box from lastPos, so a recycled row shows no stale tick and a
            // selected row scrolled off and back stays checked.
            cb.isChecked = helper.layoutPosition - headerLayoutCount == lastPos
        }
    }
}

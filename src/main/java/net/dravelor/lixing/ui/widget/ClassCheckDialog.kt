/*
 * Shows a full-screen list of class names, each with a check box, and allows at most one row to be
 * ticked. Row taps move the tick and update lastPos. The adapter's convert sets each bound box
 * from lastPos, so ticks stay correct when rows are reused. Confirm reports the ticked index and
 * its class_name to the OnSelectListener only when a row is ticked, and closes the popup in either
 * case. The dismiss icon only closes it.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.DisplayUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.util.RecycleDivider

class ClassCheckDialog(context: Context, var data: List<SelectClassBean>, var listener: OnSelectListener) : FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_class_check;
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    private lateinit var mAdapter: MyAdapter
    private var lastPos = -1
    override fun onCreate() {
        super.onCreate()
        // throttleFirst passes on only the first click in each 2-second window, so a double tap
        // leads to a single dismiss.
        findViewById<ImageView>(R.id.ivDismiss).clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        findViewById<TextView>(R.id.tvPConfirm).clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // A lastPos of -1 means nothing is ticked, so nothing is reported. If row 3 is ticked,
            // the listener gets (3, data[3].class_name).
            if (lastPos >= 0) {
                listener.onSelect(lastPos, data[lastPos].class_name)
            }
            dismiss()
        }
        // The adapter is given the same data list that confirm indexes with lastPos.
        mAdapter = MyAdapter(R.layout.item_dialog_class_check, data)
        findViewById<RecyclerView>(R.id.checkRecycler).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Draws a light grey divider between rows, using a 3 dp size converted to pixels.
        findViewById<RecyclerView>(R.id.checkRecycler).addItemDecoration(
                RecycleDivider(
                        context,
                        0,
                        DisplayUtil.dip2px(context, 3f),
                        Color.parseColor("#f2f2f2")
                )
        )
        findViewById<RecyclerView>(R.id.checkRecycler).adapter = mAdapter
        // Binds the adapter to checkRecycler, the same list the click handler below searches for
        // row check boxes.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.checkRecycler))
        // The same tick logic as the teacher drawer, using the cbCBox views here. Tapping row 1
        // and then row 4 unticks row 1, ticks row 4 and sets lastPos to 4.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (lastPos != position) {
                if (lastPos >=0){
                    // If the old row is off screen, no view is found and the as? cast skips it;
                    // convert clears that box when the row is bound again.
                    val viewByPosition1 = mAdapter.getViewByPosition(findViewById(R.id.checkRecycler), lastPos, R.id.cbCBox)
                    (viewByPosition1 as? CheckBox)?.isChecked = false
                }
                val viewByPosition = mAdapter.getViewByPosition(findViewById(R.id.checkRecycler), position, R.id.cbCBox)
                viewByPosition as CheckBox
                viewByPosition.isChecked = true
            } else {
                // A second click on the same row toggles its box; unchecking it clears lastPos so
                // confirm reports nothing.
                val viewByPosition = mAdapter.getViewByPosition(findViewById(R.id.checkRecycler), lastPos, R.id.cbCBox)
                viewByPosition as CheckBox
                val viewByPosition1 = mAdapter.getViewByPosition(findViewById(R.id.checkRecycler), lastPos, R.id.cbCBox)
                viewByPosition1 as CheckBox
                viewByPosition.isChecked = !viewByPosition1.isChecked
                if (!viewByPosition.isChecked) {
                    lastPos = -1
                    return@setOnItemClickListener
                }
            }
            // lastPos is set only when a box has ended up ticked, so confirm never reports an
            // unticked row.
            lastPos = position
        }
    }

    /**
     * An inner class, so that convert can compare each row's position with the dialog's lastPos.
     */
    private inner class MyAdapter(layout: Int, data: List<SelectClassBean>) : BaseQuickAdapter<SelectClassBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: SelectClassBean) {
            helper.setText(R.id.tvCText, item.class_name)
            val box = helper.getView<CheckBox>(R.id.cbCBox)
            // Sets the box from lastPos on bind, so recycled views carry no old tick.
            box.isChecked = helper.layoutPosition - headerLayoutCount == lastPos
        }
    }
}

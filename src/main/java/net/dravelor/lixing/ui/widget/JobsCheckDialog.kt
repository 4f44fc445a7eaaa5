/*
 * Full-screen single-choice list of job names. lastPos holds the index of the checked row, or -1
 * when none is checked. Item clicks flip checkboxes through the bound RecyclerView and then
 * recompute lastPos, and convert redraws boxes from lastPos when rows are rebound. Confirm reports
 * the chosen index and name before dismissing, while the close icon dismisses without reporting.
 */
package net.dravelor.lixing.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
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
import net.dravelor.lixing.bean.SelectJobBean
import net.dravelor.lixing.util.RecycleDivider

/**
 *
 * 职位单选弹窗
 */
@SuppressLint("ViewConstructor")
class JobsCheckDialog(
    context: Context,
    var data: List<SelectJobBean>,
    var listener: OnSelectListener,
) : FullScreenPopupView(context) {
    private lateinit var mAdapter: MyAdapter
    /**
     * -1 means nothing is checked; otherwise it is the data index of the checked row.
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
        // throttleFirst lets only the first click in any 2-second window through, so quick repeat
        // taps do not dismiss twice.
        findViewById<ImageView>(R.id.ivDismiss).clicks()
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                dismiss()
            }
        findViewById<TextView>(R.id.tvPConfirm).clicks()
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // With nothing checked, confirm just dismisses without calling the listener.
                if (lastPos >= 0) {
                    listener.onSelect(lastPos, data[lastPos].name)
                }
                dismiss()
            }
        mAdapter = MyAdapter(R.layout.item_dialog_class_check, data)
        findViewById<RecyclerView>(R.id.checkRecycler).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.checkRecycler).addItemDecoration(
            RecycleDivider(
                context, RecyclerView.HORIZONTAL, DisplayUtil.dip2px(context, 3f),
                Color.parseColor("#f2f2f2")
            )
        )
        findViewById<RecyclerView>(R.id.checkRecycler).adapter = mAdapter
        // Binding lets getViewByPosition look up row views by adapter position in the click
        // handler below.
        mAdapter.bindToRecyclerView(findViewById(R.id.checkRecycler))
        // Tapping a new row unchecks the old one and checks the new one, while tapping the same
        // row flips it. For example, with lastPos 2, tapping 5 gives lastPos 5, and tapping 5
        // again unchecks it, giving -1.
        mAdapter.setOnItemClickListener { adapter, view, pos ->
            if (lastPos != pos) {
                if (lastPos >= 0) {
                    // the previous row may be scrolled off screen and have no view
                    (mAdapter.getViewByPosition(
                        findViewById(R.id.checkRecycler), lastPos, R.id.cbCBox
                    ) as? CheckBox)
                        ?.isChecked = false
                }
                (mAdapter.getViewByPosition(
                    findViewById(R.id.checkRecycler), pos, R.id.cbCBox
                ) as CheckBox)
                    .isChecked = true
            } else {
                (mAdapter.getViewByPosition(
                    findViewById(R.id.checkRecycler), lastPos, R.id.cbCBox
                ) as CheckBox)
                    .isChecked = !(mAdapter.getViewByPosition(
                    findViewById(R.id.checkRecycler), lastPos, R.id.cbCBox
                ) as CheckBox).isChecked
            }
            // lastPos is read back from the tapped row's checkbox after the toggle, so it follows
            // what is on screen.
            lastPos = if ((mAdapter.getViewByPosition(
                    findViewById(R.id.checkRecycler), pos, R.id.cbCBox
                ) as CheckBox).isChecked
            ) pos else -1
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_class_check
    }

    /**
     * It is an inner class so that convert can read the dialog's lastPos.
     */
    private inner class MyAdapter(layoutResId: Int, data: List<SelectJobBean>) :
        BaseQuickAdapter<SelectJobBean, BaseViewHolder>(layoutResId, data) {
        /**
         * Only the row at lastPos is drawn checked, so a rebound row keeps its check.
         */
        override fun convert(helper: BaseViewHolder, item: SelectJobBean) {
            // Header rows are subtracted from the layout position to compare against a data index;
            // for example, with one header, layout position 3 is index 2.
            helper.setText(R.id.tvCText, item.name)
            (helper.getView<View>(R.id.cbCBox) as CheckBox).isChecked = helper.layoutPosition - headerLayoutCount == lastPos
        }

    }
}

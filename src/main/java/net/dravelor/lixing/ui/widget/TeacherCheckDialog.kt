/*
 * A full-screen, single-choice popup that lists teachers, with a name, an avatar and a checkbox on
 * each row. Selection is tracked twice. The dialog's lastPos holds the last tapped row, and the
 * adapter's checkedPos holds the chosen row, or -1 for none. Taps change the visible checkboxes
 * directly, while convert redraws rows from checkedPos. On confirm, the listener gets checkedPos
 * and that teacher's name, and the dialog closes. onCreate builds the adapter, so it must run
 * before any tap or confirm reads mAdapter.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.DisplayUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_teacher_check.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.util.RecycleDivider

class TeacherCheckDialog : FullScreenPopupView {

    var data : List<SelectTeacherBean>
    var listener : OnSelectListener
    private lateinit var mAdapter:MyAdapter
    /**
     * The last tapped row, or -1 before any tap. It is not reset when a row is toggled off, so
     * tapping that row again takes the toggle branch.
     */
    private var lastPos = -1

    constructor(
        context: Context,
        data: List<SelectTeacherBean>,
        listener: OnSelectListener
    ) : super(context){
        this.data = data
        this.listener = listener
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()

        // Extra taps within two seconds of the first are ignored.
        ivDismiss.clicks().throttleFirst(2, TimeUnit.SECONDS)
            .subscribe{
                dismiss()
            }
        tvPConfirm.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Sends the checked teacher, if any. With nothing checked it only dismisses.
            if (mAdapter.checkedPos>=0) {
                listener.onSelect(mAdapter.checkedPos, data[mAdapter.checkedPos].teacher_name)
            }
            dismiss()
        }

        mAdapter = MyAdapter(R.layout.item_dialog_teacher_check, data)
        checkRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        checkRecycler.addItemDecoration(
            RecycleDivider(
                context, 0,
                DisplayUtil.dip2px(context, 3f), Color.parseColor("#f2f2f2")
            )
        )
        checkRecycler.adapter = mAdapter
        mAdapter.bindToRecyclerView(checkRecycler)
        // Single choice: uncheck the previous item and check the tapped one, or toggle it when tapped again
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (lastPos!=position) {
                if (lastPos>=0) {
                    // This reads the row's view directly; a row that is off screen has no view
                    // and is redrawn from the adapter's checkedPos.
                    val cb = mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as? CheckBox
                    cb?.isChecked = false
                }

                // The tapped row is on screen, so its checkbox is checked directly and checkedPos
                // moves to it. For example, tapping row 2 and then row 5 clears row 2 and leaves
                // checkedPos at 5.
                val cb = mAdapter.getViewByPosition(checkRecycler, position, R.id.cbCBox) as CheckBox
                cb.isChecked = true
                mAdapter.checkedPos = position
            } else {
                val cb = mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox
                cb.isChecked = !(mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox).isChecked
                // A second tap on the chosen row flips its box. checkedPos follows the result, so
                // tapping row 5 twice leaves checkedPos at -1, and a third tap selects row 5
                // again.
                mAdapter.checkedPos = if (cb.isChecked) position else -1
            }
            lastPos = position
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_teacher_check
    }

    private class MyAdapter(id: Int, data: List<SelectTeacherBean>) :
        BaseQuickAdapter<SelectTeacherBean, BaseViewHolder>(id, data) {

        /**
         * The index into data of the chosen teacher, or -1 when none is chosen. Confirm reads the
         * name only when this is 0 or more.
         */
        var checkedPos = -1

        override fun convert(helper: BaseViewHolder, item: SelectTeacherBean) {
            helper.setText(R.id.tvCText, item.teacher_name)
            val checkbox = helper.getView<CheckBox>(R.id.cbCBox)
            // Every bind sets the checkbox from checkedPos, so a row redrawn after scrolling keeps
            // its visible check.
            checkbox.isChecked = helper.layoutPosition - headerLayoutCount == checkedPos

            // The avatar is loaded for each bind, so a recycled row always gets the current
            // teacher's image.
            GlideUtils.getInstance()
                    .LoadContextCircleUser(mContext, item.avatar, helper.getView<ImageView>(R.id.ivCImg))
        }
    }
}

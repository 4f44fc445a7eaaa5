/*
 * Shows a side drawer that lists teachers, each with an avatar, a name and a check box, and allows
 * at most one row to be ticked. The item click listener ticks the tapped row, unticks the row
 * ticked before it and records the tapped position in lastPos. The adapter's convert reads
 * lastPos, so a row that is bound again shows the same tick. Confirm hands lastPos to the
 * OnSelectListener passed in, or shows a toast when nothing is ticked. Cancel closes the drawer.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ui.util.GlideUtils

/**
 * Description:
 * 切换老师
 */
class ChangeTeacherDialog(context: Context, var data: List<SelectTeacherBean>, var listener: OnSelectListener) : DrawerPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_change_teacher;
    }

    private lateinit var mAdapter: MyAdapter
    /**
     * Index of the checked row, -1 while no row is checked; confirm reads it as the chosen
     * teacher.
     */
    private var lastPos = -1
    override fun onCreate() {
        super.onCreate()
        // The adapter shows the same list object the dialog was built with, so each row index
        // matches an index into data.
        mAdapter = MyAdapter(R.layout.item_change_teacher, data)
        findViewById<RecyclerView>(R.id.mRecycler).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRecycler).adapter = mAdapter

        // Ties the adapter to the same RecyclerView that the click handler later searches for row
        // views through getViewByPosition.
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.mRecycler))
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (lastPos != position) {
                if (lastPos >=0){
                    // The as? cast below skips the untick when row lastPos has no view on screen;
                    // convert then clears that box when the row is bound again.
                    val viewByPosition1 = mAdapter.getViewByPosition(findViewById(R.id.mRecycler), lastPos, R.id.cbBox)
                    (viewByPosition1 as? CheckBox)?.isChecked = false
                }
                val viewByPosition = mAdapter.getViewByPosition(findViewById(R.id.mRecycler), position, R.id.cbBox)
                viewByPosition as CheckBox
                viewByPosition.isChecked = true
            } else {
                // Clicking the same row again flips its box; when it ends unchecked lastPos goes
                // back to -1.
                val viewByPosition = mAdapter.getViewByPosition(findViewById(R.id.mRecycler), lastPos, R.id.cbBox)
                viewByPosition as CheckBox
                val viewByPosition1 = mAdapter.getViewByPosition(findViewById(R.id.mRecycler), lastPos, R.id.cbBox)
                viewByPosition1 as CheckBox
                viewByPosition.isChecked = !viewByPosition1.isChecked
                if (!viewByPosition.isChecked) {
                    lastPos = -1
                    return@setOnItemClickListener
                }
            }
            // This is reached for a new row, or when the same row is ticked again, so lastPos
            // always names the ticked row.
            lastPos = position
        }
        findViewById<TextView>(R.id.tvCancel).clicksThrottleFirst().subscribe(
                {
                    dismiss()
                },
                {

                }
        )
        findViewById<TextView>(R.id.tvConfirm).clicksThrottleFirst().subscribe(
                {
                    if (lastPos < 0) {
                        ToastUtils.showShort("您尚未选择老师")
                    } else {
                        // Only the row index carries the choice, because the text argument is
                        // empty. This handler does not dismiss the drawer.
                        listener.onSelect(lastPos, "")
                    }
                },
                {

                }
        )
    }

    /**
     * An inner class, so that convert can read the dialog's lastPos.
     */
    private inner class MyAdapter(layout: Int, data: List<SelectTeacherBean>) : BaseQuickAdapter<SelectTeacherBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: SelectTeacherBean) {
            helper.setText(R.id.tvText, item.teacher_name)
            val box = helper.getView<CheckBox>(R.id.cbBox)
            // Every bound row is checked only when it is lastPos, so a reused row view does not
            // carry over an old tick and the chosen row keeps its tick after scrolling back.
            box.isChecked = helper.layoutPosition - headerLayoutCount == lastPos
            // Loads the teacher's avatar URL into the round image view through the project's Glide
            // helper.
            GlideUtils.getInstance().LoadContextCircleUser(mContext, item.avatar, helper.getView(R.id.ivImage))

        }

    }
}

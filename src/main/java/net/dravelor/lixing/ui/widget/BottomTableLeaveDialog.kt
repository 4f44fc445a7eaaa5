/*
 * Bottom popup that lists timetable entries, each with a checkbox showing its leave status.
 * Tapping a row's llBox area reports that entry's position and id to the listener, while the
 * confirm button only closes the popup. The header count is read once in onCreate, and notifyData
 * redraws the rows from the adapter's data, for example after leave flags change.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.TimeTableDetailBean

class BottomTableLeaveDialog(context: Context, var data:List<TimeTableDetailBean>, var listener: OnSelectListener): BottomPopupView(context) {

    /**
     * Built in onCreate; it stays uninitialised until the popup is created.
     */
    private lateinit var mAdapter: MyAdapter

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Call only after onCreate has run; before that the lateinit adapter throws.
     */
    fun notifyData(){
        mAdapter.notifyDataSetChanged()
    }


    override fun onCreate() {
        super.onCreate()

        // Set once from the list size; later changes to the list do not update this count.
        findViewById<TextView>(R.id.tvDCount).text=data.size.toString()

        findViewById<TextView>(R.id.tvDConfirm)
            .clicks()
                .throttleFirst(2,TimeUnit.SECONDS)
                .subscribe {
                    dismiss()
                }

        mAdapter=MyAdapter(R.layout.item_dialog_table_leave,data)

        findViewById<RecyclerView>(R.id.dialogRecycler)
            .run {
                layoutManager= LinearLayoutManager(this@BottomTableLeaveDialog.context,LinearLayoutManager.VERTICAL,false)
                adapter=mAdapter
                mAdapter.bindToRecyclerView(this)
            }

        // Only views registered with addOnClickListener in convert reach this handler, and llBox
        // is the only one. The checkbox is not toggled here; it follows is_leave the next time the
        // row is bound.
        mAdapter.setOnItemChildClickListener{ _, view, position ->
            when (view.id) {
                R.id.llBox->{
                    // Reports the entry's id as a string, not the row's text.
                    listener.onSelect(position,data[position].id.toString())
                }
            }
        }
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bottom_table_leave
    }

    private class MyAdapter(layout:Int, data: List<TimeTableDetailBean>) : BaseQuickAdapter<TimeTableDetailBean, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: TimeTableDetailBean) {
            // Adding to an empty string turns a null class_name or start_time into the text null
            // instead of failing.
            helper.run { setText(R.id.tvIGrade,""+item.class_name)
                setText(R.id.tvICourse,"【${item.course_name}】")
                setText(R.id.tvITeacher,"老师："+item.teacher_name)
                setText(R.id.tvIAddress,"地点："+item.address)
                setText(R.id.tvITime,""+item.start_time)
                // Checked only when is_leave equals 1; any other value shows the box unchecked.
                getView<CheckBox>(R.id.cbIBox).isChecked = item.is_leave==1
                addOnClickListener(R.id.llBox)
            }
        }
    }
}

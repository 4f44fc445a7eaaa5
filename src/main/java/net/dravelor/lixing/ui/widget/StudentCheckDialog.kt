/*
 * A full-screen, multi-select popup that lists students, with a name, an avatar and a checkbox on
 * each row. The dialog and its adapter share one list, and each bean's isCheck flag is the only
 * selection state. Row taps, select-all and clear-all change those flags directly, then redraw the
 * rows and recount the "selected" label. On confirm, when at least one student is checked, the
 * listener receives position 0, the checked names and the distinct checked member ids, each joined
 * with commas. onCreate creates the lateinit adapter, so it must run before any method that
 * refreshes the list.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.DisplayUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_teacher_check_x.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectStuBean
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.util.OnSelectXListener
import net.dravelor.lixing.util.RecycleDivider

class StudentCheckDialog : FullScreenPopupView {

    /**
     * The same list instance is handed to the adapter, so flags set here are what the rows draw
     * and what confirm reports.
     */
    var data : List<SelectStuBean>
    var name : String
    var listener : OnSelectXListener
    private lateinit var mAdapter:MyAdapter
    private var lastPos = -1

    /**
     * State of the select-all button: 1 means the next tap checks every row, and 2 means it clears
     * every row. It changes only in the tvCheckAll handler.
     */
    private var type = 1

    constructor(
        context: Context,
        data: List<SelectStuBean>,
        name : String,
        listener: OnSelectXListener
    ) : super(context){
        this.data = data
        this.listener = listener
        this.name = name
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()

        // Each tap alternates between checking all rows and clearing them. The label switches to
        // the opposite action and the count is refreshed. For example, from type 1 a tap checks
        // all rows and sets type 2, so the next tap clears them.
        tvCheckAll.clicksThrottleFirst(100).subscribe{
            if (type==1) {
                checkAll()
                tvCheckAll.text = "全不选"
                setCount()
                type = 2
            } else {
                clearAll()
                tvCheckAll.text = "全选"
                setCount()
                type = 1
            }
        }

        tvPTitle.text = name

        // RxJava throttleFirst keeps the first click and drops any further clicks in the next two
        // seconds.
        ivDismiss.clicks().throttleFirst(2, TimeUnit.SECONDS)
            .subscribe{
                dismiss()
            }
        tvPConfirm.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Names and ids come from the same isCheck flags, so they describe the same students.
            // With checked A (id 5), B (id 7) and C (id 5), the names are "A,B,C" and the ids are
            // "5,7".
            var count = getCount()
            LogUtils.e("getTitles=${getTitles()}")
            if (count>0) {
                listener.onSelect(0, getTitles(), getIds())
            }
        }

        // The adapter reads the same beans this dialog mutates, and no copy is made.
        mAdapter = MyAdapter(R.layout.item_dialog_teacher_check_x, data)
        checkRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        checkRecycler.addItemDecoration(
            RecycleDivider(
                context, 0,
                DisplayUtil.dip2px(context, 1f), Color.parseColor("#f2f2f2")
            )
        )
        checkRecycler.adapter = mAdapter
        mAdapter.bindToRecyclerView(checkRecycler)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            data[position].isCheck = !data[position].isCheck
            mAdapter.notifyDataSetChanged()
            setCount()
        }
    }

    // Comma-separated, de-duplicated member ids of the checked students
    private fun getIds(): String {
        var titles = ""
        if (StringUtil.isListNotEmpty(data)) {
            // Ids are gathered in list order first, so distinct() keeps each id at its first
            // checked position.
            val ids = ArrayList<Long>()
            data.forEach {
                if (it.isCheck)
                    ids.add(it.member_id)
            }
            val distinctList = ids.distinct()

            for (id in distinctList) {
                // The first value starts the string and each later one gets a leading comma, so
                // there is never a stray separator. With nothing checked, the result stays empty.
                if (StringUtil.isEmpty(titles.trim())) {
                    titles = "$id"
                } else {
                    titles += ",$id"
                }
            }
        }
        return titles
    }

    private fun getTitles(): String {
        var titles = ""
        if (StringUtil.isListNotEmpty(data)) {
            data.forEach {
                if (it.isCheck) {
                    // Unlike getIds, names are not de-duplicated, so two checked students with the
                    // same name both appear.
                    if (StringUtil.isEmpty(titles.trim())) {
                        titles = "${it.student_name}"
                    } else {
                        titles += ",${it.student_name}"
                    }
                }
            }
        }
        return titles
    }

    private fun getCount(): Int {
        var count = 0
        if (StringUtil.isListNotEmpty(data)) {
            data.forEach {
                if (it.isCheck)
                    count++
            }
        }
        return count
    }

    private fun setCount() {
        // Recounts from the flags on each call rather than keeping a running total, so it is
        // correct after any mix of taps and bulk changes.
        val count = getCount()
        tvTotal.text = "已选${count}人"
    }

    /**
     * Every flag is set in one pass, and then one full refresh redraws all rows.
     */
    private fun checkAll() {
        if (StringUtil.isListNotEmpty(data)) {
            data.forEach {
                it.isCheck = true
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun clearAll() {
        if (StringUtil.isListNotEmpty(data)) {
            data.forEach {
                it.isCheck = false
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_teacher_check_x
    }

    private class MyAdapter(id: Int, data: List<SelectStuBean>) :
        BaseQuickAdapter<SelectStuBean, BaseViewHolder>(id, data) {

        /**
         * The checkbox is set from the bean on every bind, so a recycled row never shows another
         * student's state.
         */
        override fun convert(helper: BaseViewHolder, item: SelectStuBean) {
            helper.setText(R.id.tvCText, item.student_name)
            val checkbox = helper.getView<CheckBox>(R.id.cbCBox)
            checkbox.isChecked = item.isCheck

            GlideUtils.getInstance()
                    .LoadContextCircleUser(mContext, item.avatar, helper.getView<ImageView>(R.id.ivCImg))
        }
    }
}

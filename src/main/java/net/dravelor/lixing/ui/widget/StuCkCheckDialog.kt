/*
 * Shows a full-screen popup where the user ticks students grouped under expandable school headers,
 * then hands the selection to the listener. The shared list data holds type 0 StudentCkParentItem
 * headers, whose subItems carry the StudentCkChildItem rows, and type 1 child rows as shown in the
 * list. Tapping a child flips its isCheck and refreshes the select-all box and counter. The
 * select-all box sets or clears every child. Confirm walks the headers' subItems to build names
 * and ids, calls onSelect, then dismisses.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_stu_ck_check.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.StudentCkChildItem
import net.dravelor.lixing.bean.StudentCkParentItem
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.util.OnSelectXListener

/**
 * onCreate must run before any helper that calls mAdapter, since the adapter is only assigned
 * there.
 */
class StuCkCheckDialog(context: Context, var data: List<MultiItemEntity>, var listener: OnSelectXListener) : FullScreenPopupView(context) {

    private lateinit var mAdapter: MyAdapter
    /**
     * Index in data of the most recently toggled child row. It stays -1 until a child is tapped
     * and is passed as the first argument of onSelect.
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
        // Throttling lets at most one dismiss through per 2 seconds, so rapid taps do not dismiss
        // twice.
        ivDismiss.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        cbIBox.clicksThrottleFirst(50).subscribe {
            // By the time the click is delivered the checkbox has already flipped, so isChecked is
            // the state the user wants applied.
            if (cbIBox.isChecked) {
                checkAll()
            } else {
                unCheckAll()
            }
            tvTotal?.text = "已选${getCount()}个 "
        }

        tvConfirm.clicksThrottleFirst().subscribe {
            if (getCount() >= 0) {
                // With nothing ticked, both the name and id strings come back empty.
                listener?.onSelect(lastPos, getName(), getIds())
            }
            dismiss()
        }
        mAdapter = MyAdapter(data)
        mRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener(itemClickListener)
        // Opens the entry at position 0 on first show, which assumes the list starts with a
        // header.
        mAdapter.expand(0)
    }

    /**
     * Only type 1 rows react here; headers handle expand and collapse in their own click listener
     * in convert. The handler indexes data by adapter position, so it relies on data matching the
     * adapter's current rows. getIsAll also refreshes the counter text.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener() { adapter, view, i ->
        when (data[i].itemType) {
            1 -> {
                lastPos = i
                (data[i] as StudentCkChildItem).isCheck = !(data[i] as StudentCkChildItem).isCheck
                cbIBox?.isChecked = getIsAll()
                mAdapter.notifyDataSetChanged()

            }
        }
    }

    /**
     * Gathers member_id of every ticked child in header order, drops repeats with distinct (first
     * occurrence kept) and joins them with commas. For ticked ids 7, 3 and 7 the result is "7,3".
     */
    private fun getIds(): String {
        var ids: String = ""
        if (StringUtil.isListNotEmpty(data)) {
            var list: MutableList<Long> = mutableListOf()
            data.forEach { datas ->
                when (datas.itemType) {
                    0 -> {
                        val model = datas as StudentCkParentItem
                        if (StringUtil.isListNotEmpty(model.subItems)) {
                            for (e in model.subItems) {
                                if (e.isCheck)
                                    list?.add(e.member_id)
                            }
                        }
                    }
                }
            }
            list?.distinct()?.forEach {
                ids = if (StringUtil.isEmpty(ids.trim())) {
                    "$it"
                } else {
                    "$ids,$it"
                }
            }
        }
        return ids
    }

    /**
     * Names are joined in the same order as ids but without removing duplicates. A student ticked
     * under two schools therefore appears twice in the names, yet once in the ids.
     */
    private fun getName(): String {
        var name: String = ""
        if (StringUtil.isListNotEmpty(data)) {
            data.forEach { datas ->
                when (datas.itemType) {
                    0 -> {
                        val model = datas as StudentCkParentItem
                        if (StringUtil.isListNotEmpty(model.subItems)) {
                            for (e in model.subItems) {
                                if (e.isCheck) {
                                    name = if (StringUtil.isEmpty(name.trim())) {
                                        "${e.student_name}"
                                    } else {
                                        "$name,${e.student_name}"
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return name
    }

    /**
     * Counts through the headers' subItems rather than the visible type 1 rows, so ticks inside
     * collapsed groups are still counted.
     */
    private fun getCount(): Int {
        var count = 0
        if (StringUtil.isListNotEmpty(data)) {
            data.forEach { datas ->
                when (datas.itemType) {
                    0 -> {
                        val model = datas as StudentCkParentItem
                        if (StringUtil.isListNotEmpty(model.subItems)) {
                            for (e in model.subItems) {
                                if (e.isCheck)
                                    count += 1
                            }
                        }
                    }
                }
            }
        }
        return count
    }

    /**
     * Returns false at the first unticked child. It returns true when no child is unticked,
     * including when no header has children, and false only when data is empty.
     */
    private fun getIsAll(): Boolean {
        tvTotal?.text = "已选${getCount()}个 "
        if (StringUtil.isListNotEmpty(data)) {
            data.forEach { datas ->
                when (datas.itemType) {
                    0 -> {
                        val model = datas as StudentCkParentItem
                        if (StringUtil.isListNotEmpty(model.subItems)) {
                            for (e in model.subItems) {
                                if (!e.isCheck)
                                    return false
                            }
                        }
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Ticks every child of every header, visible or collapsed, then redraws so bound checkboxes
     * pick up the new state.
     */
    private fun checkAll() {
        if (data.isNullOrEmpty()) return
        data.forEach { datas ->
            when (datas.itemType) {
                0 -> {
                    val model = datas as StudentCkParentItem
                    if (StringUtil.isListNotEmpty(model.subItems)) {
                        for (e in model.subItems)
                            e?.isCheck = true
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Mirror of checkAll: clears every child, then redraws.
     */
    private fun unCheckAll() {
        if (data.isNullOrEmpty()) return
        data.forEach { datas ->
            when (datas.itemType) {
                0 -> {
                    val model = datas as StudentCkParentItem
                    if (StringUtil.isListNotEmpty(model.subItems)) {
                        for (e in model.subItems)
                            e?.isCheck = false

                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_stu_ck_check
    }

    /**
     * Binds two row types: type 0 is a school header with an arrow, type 1 is a student row with
     * name, checkbox and avatar.
     */
    class MyAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        init {
            addItemType(0, R.layout.item_org_grade_set)
            addItemType(1, R.layout.item_dialog_teacher_check)
        }

        override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
            when (holder?.itemViewType) {
                0 -> {
                    val addBean = item as StudentCkParentItem
                    // student_count is shown as stored on the bean; it is not recomputed from
                    // subItems.
                    holder.setText(R.id.tvText, "${addBean.school_name}(${addBean.student_count}个)")
                    // The arrow is flipped 180 degrees while the group is open and reset when
                    // closed, so recycled views show the right direction.
                    if (addBean.isExpanded) {
                        holder.getView<ImageView>(R.id.ivArr).rotation = 180f
                    } else {
                        holder.getView<ImageView>(R.id.ivArr).rotation = 0f
                    }
                    holder.itemView.setOnClickListener {
                        // The position is read when the click happens, not at bind time, because
                        // expanding or collapsing other groups shifts rows.
                        var pos = holder.adapterPosition
                        if (addBean.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                }
                1 -> {
                    val addBean = item as StudentCkChildItem
                    holder.setText(R.id.tvCText, addBean.student_name)
                    val cb = holder.getView<CheckBox>(R.id.cbCBox)
                    // The checkbox is set from the bean on every bind, since recycled views would
                    // otherwise keep a previous row's state.
                    cb.isChecked = addBean.isCheck
                    GlideUtils.getInstance().LoadContextCircleUser(mContext, addBean.avatar, holder.getView(R.id.ivCImg))
                }
            }
        }
    }
}

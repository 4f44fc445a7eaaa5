/*
 * Shows a full-screen popup that lists parent entries with expandable child rows, where each child
 * can be checked, and on confirm reports the checked children to an OnSelectXListener. The check
 * state lives on the child objects themselves, so the adapter, the select-all box and the helper
 * scans all read and write the same flags. Row clicks and the select-all box change those flags
 * and then rebind the list. count, getName and getIds walk every parent's subItems, so children of
 * collapsed parents are included. onCreate must run before any helper that touches mAdapter, which
 * stays unassigned until then.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.ClzCkChildItem
import net.dravelor.lixing.bean.ClzCkParentItem
import net.dravelor.lixing.ui.util.OnSelectXListener

class ClzCkCheckDialog(context: Context, var data: List<MultiItemEntity>, var listener: OnSelectXListener) : FullScreenPopupView(context) {

    /**
     * Position of the child row most recently toggled, passed to the listener on confirm; it stays
     * -1 if no child row was clicked.
     */
    private var lastPos = -1
    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_stu_ck_check
    }

    /**
     * Wires the close icon, the select-all box and the confirm button, then builds the list and
     * expands the entry at position 0 so its children show when the popup appears.
     */
    override fun onCreate() {
        super.onCreate()
        val view: TextView = findViewById<TextView>(R.id.tvPTitle)
        view.setText("内部人员")
        val view1: ImageView = findViewById<ImageView>(R.id.ivDismiss)
        // throttleFirst keeps only the first click in each 2-second window, so rapid taps call
        // dismiss once.
        view1.clicks().throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Unit> {
                    override
                    fun accept(it: Unit) {
                        dismiss()
                    }
                })
        val box: CheckBox = findViewById<CheckBox>(R.id.cbIBox)
        // By the time the click event arrives the box has already toggled, so isChecked is the new
        // state: checked selects every child, unchecked clears every child, and the total label is
        // refreshed afterwards.
        box.clicksThrottleFirst(50L)
                .subscribe(object : Consumer<Unit> {
                    override
                    fun accept(it: Unit) {
                        val box = findViewById<CheckBox>(R.id.cbIBox)
                        if (box.isChecked()) {
                            checkAll()
                        } else {
                            unCheckAll()
                        }
                        (findViewById(R.id.tvTotal) as TextView).setText("已选" + count() + "个 ")
                    }
                })
        val view2: TextView = findViewById<TextView>(R.id.tvConfirm)
        view2.clicksThrottleFirst()
                .subscribe(object : Consumer<Unit> {
                    override
                    fun accept(it: Unit) {
                        // Sends the last toggled position (or -1), the comma-joined names and the
                        // comma-joined ids of checked children, then closes the popup.
                        if (count() >= 0)
                            listener.onSelect(lastPos, getName(), getIds())
                        dismiss()
                    }
                })
        mAdapter = MyAdapter(data)
        val view3: RecyclerView = findViewById<RecyclerView>(R.id.mRecycler)
        view3.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
        val view4: RecyclerView = findViewById<RecyclerView>(R.id.mRecycler)
        view4.setAdapter(mAdapter)
        mAdapter.setOnItemClickListener(itemClickListener)
        mAdapter.expand(0)

    }

    /**
     * Joins the student_ids of every checked child with commas, in parent order then child order;
     * for example, checked children with ids 4 and 9 give "4,9", and no checked child gives an
     * empty string. The first value is stored without a leading comma because ids is still blank
     * at that point.
     */
    private fun getIds(): String {
        var ids = ""
        if (StringUtil.isListNotEmpty(data)) {
            val classIds = ArrayList<String>()
            for (entity in data) {
                if (entity.itemType == 0) {
                    val item = entity as ClzCkParentItem
                    if (StringUtil.isListNotEmpty(item.subItems))
                        item.subItems.forEach {
                            if (it.isCheck) {
                                if (StringUtil.isEmpty(ids.trim()))
                                    ids = it.student_ids.toString()
                                else ids += "," + it.student_ids
                            }
                        }
                }
            }
        }
        return ids
    }

    /**
     * Same walk as getIds but joins class_name, so names and ids come out in matching order when
     * each child contributes one value to each.
     */
    private fun getName(): String {
        var ids = ""
        if (StringUtil.isListNotEmpty(data)) {
            for (entity in data) {
                if (entity.itemType == 0) {
                    val item = entity as ClzCkParentItem
                    if (StringUtil.isListNotEmpty(item.subItems))
                        item.subItems.forEach {
                            if (it.isCheck) {
                                if (StringUtil.isEmpty(ids.trim()))
                                    ids = it.class_name.toString()
                                else ids += "," + it.class_name
                            }
                        }
                }
            }
        }
        return ids
    }

    /**
     * Counts checked children across all parents, including those under collapsed parents, since
     * it reads subItems rather than the visible rows.
     */
    private fun count(): Int {
        var count = 0
        if (StringUtil.isListNotEmpty(data)) {
            for (entity in data) {
                if (entity.itemType == 0) {
                    val item = entity as ClzCkParentItem
                    if (StringUtil.isListNotEmpty(item.subItems))
                        item.subItems.forEach {
                            if (it.isCheck) {
                                count = count.plus(1)
                            }
                        }
                }
            }
        }
        return count
    }

    /**
     * Refreshes the total label as a side effect, then returns false as soon as one unchecked
     * child is found and true otherwise; empty data returns false. Parents without children add
     * nothing, so non-empty data whose parents have no children yields true.
     */
    private fun getIsAll(): Boolean {
        (findViewById(R.id.tvTotal) as TextView).setText("已选" + count() + "个 ")
        if (StringUtil.isListNotEmpty(data)) {
            for (entity in data) {
                if (entity.itemType == 0) {
                    val item = entity as ClzCkParentItem
                    if (StringUtil.isListNotEmpty(item.subItems))
                        item.subItems.forEach {
                            if (!it.isCheck) {
                                return false
                            }
                        }
                }
            }
            return true
        }
        return false
    }

    /**
     * Sets every child's flag to true and rebinds all rows so the row checkboxes match; an empty
     * list returns before touching the adapter.
     */
    private fun checkAll() {
        if (data.isEmpty()) return
        for (entity in data) {
            if (entity.itemType == 0) {
                val item = entity as ClzCkParentItem
                if (StringUtil.isListNotEmpty(item.subItems))
                    item.subItems.forEach {
                        it.isCheck = true
                    }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Mirror of checkAll that clears every flag and rebinds the rows.
     */
    private fun unCheckAll() {
        if (data.isEmpty()) return
        for (entity in data) {
            if (entity.itemType == 0) {
                val item = entity as ClzCkParentItem
                if (StringUtil.isListNotEmpty(item.subItems))
                    item.subItems.forEach {
                        it.isCheck = false
                    }
            }

        }
        mAdapter.notifyDataSetChanged()
    }

    private lateinit var mAdapter: MyAdapter
    /**
     * Binds two row kinds: type 0 is a parent header with a count and an arrow, and type 1 is a
     * child row with a checkbox. These type numbers must match the itemType values the dialog's
     * scans test.
     */
    class MyAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_org_grade_set)// 一级标题
            addItemType(1, R.layout.item_dialog_teacher_check_z)// 二级
        }

        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.getItemViewType()) {
                0 -> {
                    val addBean = item as ClzCkParentItem
                    holder.setText(R.id.tvText, addBean.school_name + "(" + addBean.student_count + "个)")
                    // The arrow is turned 180 degrees while the parent is expanded and reset to 0
                    // when it is collapsed.
                    if (addBean.isExpanded) {
                        ((holder.getView(R.id.ivArr)) as ImageView).setRotation(180F)
                    } else {
                        ((holder.getView(R.id.ivArr)) as ImageView).setRotation(0F)
                    }
                    // Reads the position at click time rather than at bind time, since expanding
                    // or collapsing other parents shifts rows after binding.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override
                        fun onClick(v: View) {
                            val pos = holder.getAdapterPosition()
                            if (addBean.isExpanded) {
                                collapse(pos)
                            } else {
                                expand(pos)
                            }
                        }
                    })
                }
                1 -> {
                    // The row checkbox only displays isCheck; toggling is done by
                    // itemClickListener on the whole row.
                    val item = item as ClzCkChildItem
                    holder.setText(R.id.tvCText, item.class_name)
                    ((holder.getView(R.id.cbCBox)) as CheckBox).setChecked(item.isCheck)
                }
            }
        }
    }

    /**
     * Toggles a child's flag when a type 1 row is clicked, using the adapter position i as an
     * index into data. It then sets the select-all box to whether every child is now checked and
     * rebinds the list; clicks on type 0 entries do nothing here.
     */
    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            if (data[i].itemType == 1) {
                lastPos = i
                val item = data[i] as ClzCkChildItem
                item.isCheck = !item.isCheck
                val box: CheckBox = findViewById<CheckBox>(R.id.cbIBox)
                box.setChecked(getIsAll())
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}

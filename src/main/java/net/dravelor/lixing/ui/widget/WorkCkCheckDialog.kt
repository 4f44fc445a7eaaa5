/*
 * Shows a full-screen popup where the user picks people from groups that expand to show their
 * members, then reports the picks to an OnSelectXListener. Each group is a type-0 WorkCkParentItem
 * whose subItems are type-1 WorkCkChildItem rows. The child's isCheck flag is the only selection
 * state. Row taps, the select-all box and the helper methods all read or write that flag on the
 * parents' subItems, and then ask MMyAdapter to redraw. Confirming builds the name string, the ID
 * string and the count from those flags, and then closes the popup.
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
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView
import java.util.concurrent.TimeUnit
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.WorkCkChildItem
import net.dravelor.lixing.bean.WorkCkParentItem
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.util.OnSelectXListener

class WorkCkCheckDialog(context: Context,var data: List<MultiItemEntity>,var listener: OnSelectXListener) : FullScreenPopupView (context) {

    private lateinit var mAdapter: WorkCkCheckDialog.MyAdapter
    /**
     * Holds the data position of the last child row that was tapped, or -1 if none was tapped;
     * select-all does not change it, and it is passed to onSelect as it is.
     */
    private var lastPos=-1
    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        val work_text=findViewById<TextView>(R.id.tvPTitle)
        work_text.text="内部人员"
        findViewById<ImageView>(R.id.ivDismiss).clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }

        // The click listener reads isChecked after the box has already toggled, so a checked state
        // means the user just asked to select everything; the total label is refreshed afterward.
        findViewById<CheckBox>(R.id.cbIBox).clicksThrottleFirst(50).subscribe {
            if (findViewById<CheckBox>(R.id.cbIBox).isChecked){
                checkAll()
            }else{
                unCheckAll()
            }
            findViewById<TextView>(R.id.tvTotal).text="已选${getCount()}个 "
        }
        // The listener is called only when at least one child is checked; the popup closes either
        // way.
        findViewById<TextView>(R.id.tvConfirm).clicksThrottleFirst().subscribe {
            if (getCount()>0){
                listener.onSelect(lastPos,getName(),getIds())
            }
            dismiss()
        }
        mAdapter = MyAdapter(data)
        findViewById<RecyclerView>(R.id.mRecycler).layoutManager= LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.mRecycler).adapter=mAdapter
        // Only the first group starts out expanded.
        mAdapter.setOnItemClickListener(itemClickListener)
        mAdapter.expand(0)
    }
    /**
     * Walks the groups' subItems rather than the flat rows and collects member_id from checked
     * children; distinct() removes a member listed under several groups. For example, checked IDs
     * 5, 7, 5 give "5,7".
     */
    private fun getIds(): String {
        var ids="";
        if (StringUtil.isListNotEmpty(data)){
            var chIds= ArrayList<Long>()
            data.forEachIndexed { index, it1 ->
                if (it1.itemType==0){
                    var pM=it1 as WorkCkParentItem
                    if (StringUtil.isListNotEmpty(pM.subItems)){
                        pM.subItems.forEach { it2 ->
                            if (it2.isCheck){
                                chIds.add(it2.member_id)
                            }
                        }
                    }
                }
            }
            for (v in chIds.distinct()){
                if (StringUtil.isEmpty(ids.trim())){
                    ids=v.toString()
                }else{
                    ids="$ids,$v"
                }
            }
        }
        return ids
    }
    /**
     * Unlike getIds, this does not remove duplicates, so a person checked under two groups appears
     * twice in the comma-separated names.
     */
    private fun getName(): String {
        var ids="";
        if (StringUtil.isListNotEmpty(data)){
            data.forEachIndexed { index, it1 ->
                if (it1.itemType==0){
                    var pM=it1 as WorkCkParentItem
                    if (StringUtil.isListNotEmpty(pM.subItems)){
                        pM.subItems.forEach { it2 ->
                            if (it2.isCheck){
                                if (StringUtil.isEmpty(ids.trim())){
                                    ids=it2.name.toString()
                                }else{
                                    ids="$ids,${it2.name}"
                                }
                            }
                        }
                    }
                }
            }
        }
        return ids
    }
    /**
     * Counts checked children across all groups, so a member listed under two groups is counted
     * twice.
     */
    private fun getCount(): Int {
        var count=0;
        if (StringUtil.isListNotEmpty(data)){
            data.forEachIndexed { index, it1 ->
                if (it1.itemType==0){
                    var pM=it1 as WorkCkParentItem
                    if (StringUtil.isListNotEmpty(pM.subItems)){
                        pM.subItems.forEach { it2 ->
                            if (it2.isCheck){
                                count++
                            }
                        }
                    }
                }
            }
        }
        return count
    }

    /**
     * Refreshes the total label as a side effect, then returns true only if every child in every
     * group is checked. Empty data returns false, while a group with no subItems does not change
     * the result.
     */
    private fun getIsAll(): Boolean {
        var isALl=true
        findViewById<TextView>(R.id.tvTotal).text="已选${getCount()}个 "
        if (StringUtil.isListNotEmpty(data)){
            data.forEachIndexed { index, it1 ->
                if (it1.itemType==0){
                    var pM=it1 as WorkCkParentItem
                    if (StringUtil.isListNotEmpty(pM.subItems)){
                        pM.subItems.forEach { it2 ->
                            if (!it2.isCheck){
                                isALl=false
                                // This only moves on to the next child, so the scan goes on, but
                                // isALl never turns back to true.
                                return@forEach
                            }
                        }
                    }
                }
            }
        }else{
            isALl=false
        }
        return isALl
    }

    /**
     * Sets the flag on every child, including those in collapsed groups, then redraws so any
     * visible checkboxes match.
     */
    private fun checkAll() {
        if (data.isEmpty()){
            return
        }
        data.forEach {
            if (it.itemType==0){
                var parent=it as WorkCkParentItem
                if (StringUtil.isListNotEmpty(parent.subItems)){
                    parent.subItems.forEach {
                        it.isCheck=true
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }
    private fun unCheckAll() {
        if (data.isEmpty()){
            return
        }
        data.forEach {
            if (it.itemType==0){
                var parent=it as WorkCkParentItem
                if (StringUtil.isListNotEmpty(parent.subItems)){
                    parent.subItems.forEach {
                        it.isCheck=false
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
     * Positions are looked up in data, and only type-1 rows toggle. After a toggle, the select-all
     * box is set to match whether every child is now checked.
     */
    private val itemClickListener=object :BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            if (data.get(i).itemType==1){
                lastPos=i
                var child=data.get(i) as WorkCkChildItem
                child.isCheck=!child.isCheck
                findViewById<CheckBox>(R.id.cbIBox).isChecked=getIsAll()
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Type 0 uses the group layout and type 1 uses the member layout; these numbers must match the
     * itemType values that the dialog checks.
     */
    class MyAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_org_grade_set)
            addItemType(1, R.layout.item_dialog_teacher_check)
        }
        override fun convert(holder: BaseViewHolder, t: MultiItemEntity) {
            when (holder.itemViewType) {
                0 -> {
                    var addBean=t as WorkCkParentItem
                    // The label is the school name followed by teacher_count in parentheses.
                    holder.setText(R.id.tvText,addBean.school_name+"("+addBean.teacher_count+"个)")
                    // The arrow is turned 180 degrees while the group is expanded.
                    if (addBean.isExpanded){
                        holder.getView<ImageView>(R.id.ivArr).rotation=180.0f
                    }else{
                        holder.getView<ImageView>(R.id.ivArr).rotation=0.0f
                    }
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The position is read when the click happens, not when the row is
                            // bound, because expanding or collapsing other groups moves the rows.
                            val pos = holder.adapterPosition
                            if (addBean.isExpanded) {
                                collapse(pos)
                            } else {
                                expand(pos)
                            }
                        }
                    })
                }
                1 ->{
                    var child=t as WorkCkChildItem;
                    holder.setText(R.id.tvCText,child.name)
                    // The checkbox is set from the model on every bind, so recycled rows never
                    // keep an old state.
                    holder.getView<CheckBox>(R.id.cbCBox).isChecked=child.isCheck
                    var avatar=child.avatar
                    GlideUtils.getInstance().LoadContextCircleUser(mContext, avatar, holder.getView<ImageView>(R.id.ivCImg))
                }
            }

        }

    }
}

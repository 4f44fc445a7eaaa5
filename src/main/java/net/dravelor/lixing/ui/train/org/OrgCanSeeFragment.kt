/*
 * Shows a paged, expandable list of schools (parent rows) and their classes (child rows) with
 * checkboxes, so the user can choose who can see something and return that choice as a
 * comma-joined id string. The adapter and every check helper read and change the same list,
 * model.orgCanSeeData, so adapter positions index straight into it, expanded children included.
 * Loading runs through doNet, which fills that list through the model and then refreshes the
 * adapter. A child row can also be narrowed to specific students through a dialog; the picked ids
 * are stored on the child. Confirm posts a CanSeeBean on RxBus under the tag "addressCanSee" and
 * pops back.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.rxbus.RxBus
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil
import com.lxj.xpopup.XPopup

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_org_can_see.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CanSeeBean
import net.dravelor.lixing.bean.CanSeeChildItem
import net.dravelor.lixing.bean.CanSeeParentItem
import net.dravelor.lixing.bean.SelectStuBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.CanSeeModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.util.OnSelectXListener
import net.dravelor.lixing.ui.widget.StudentCheckDialog

import org.koin.androidx.viewmodel.ext.android.getViewModel

class OrgCanSeeFragment : BaseCompatFragment() {
    internal val model: CanSeeModel by lazy {
        getViewModel(CanSeeModel::class)
    }
    internal val selectModel: OrgSelectModel by lazy {
        getViewModel(OrgSelectModel::class)
    }
    internal lateinit var stuDialog: StudentCheckDialog
    /**
     * Number of rows requested per page from getOrgCanSee.
     */
    private val pageSize = 10
    /**
     * Wraps model.orgCanSeeData itself, not a copy, so changes made by the check helpers show
     * after notifyDataSetChanged.
     */
    internal lateinit var mAdapter: MAdapter
    private lateinit var viewEmpty: View
    override fun getLayoutId(): Int { return R.layout.fragment_org_can_see }
    override fun lazyLoadData() {}
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        mAdapter = MAdapter(model.orgCanSeeData)
        mRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener(itemClickListener)
        mAdapter.setOnItemChildClickListener(itemChildClickListener)
        // The load-more footer is hidden once the model's flag says no further page exists.
        mAdapter.setOnLoadMoreListener({
            if (model.loadMore.get()) {
                doNet(false)
            } else {
                mAdapter.loadMoreEnd(true)
            }
        }, mRecycler)
    }

    /**
     * Each time the view state is restored, the first page is reloaded with a refresh request.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        doNet(true)
    }

    /**
     * isRefresh is passed on to the model, which is assumed to fill model.orgCanSeeData; the
     * callbacks here only update the adapter.
     */
    private fun doNet(isRefresh: Boolean) {
        val dod = model.getOrgCanSee(pageSize, isRefresh)
                .subscribe(Consumer {
                    if (it.error == 0) {
                        // With no rows the empty layout is set; otherwise the first parent is
                        // expanded so its classes show at once.
                        if (model.orgCanSeeData.size <= 0) {
                            viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                            mAdapter.emptyView = viewEmpty
                        } else {
                            mAdapter.expand(0)
                        }
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showShort("${it.message}")
                        mAdapter.loadMoreFail()
                    }
                }, Consumer {
                    ToastUtils.showShort("${it.message}")
                    mAdapter.loadMoreFail()
                })
        dod.add(mCompositeDisposable)
    }

    /**
     * All three click streams are throttled and added to mCompositeDisposable, so they are
     * disposed together with the fragment's other subscriptions.
     */
    private fun initBind() {
        val dod1 = iv_back.clicksThrottleFirst()
                .subscribe(Consumer {
                    findNavController().popBackStack()
                })
        dod1.add(mCompositeDisposable)

        val dod2 = tvConfirm.clicksThrottleFirst()
                .subscribe(Consumer {
                    // getIsAll is read at confirm time and sent along with the ids, so the
                    // receiver knows whether every school was fully chosen.
                    val ids = getAllIds()
                    val isAll = getIsAll()
                    // A blank id string means nothing is selected, so a toast is shown and the
                    // screen stays open.
                    if (StringUtil.isNotEmpty(ids.trim())) {
                        RxBus.getDefault().post(CanSeeBean(ids, isAll), "addressCanSee")
                        findNavController().popBackStack()
                    }else {
                        ToastUtils.showShort("请选择谁可以看")
                    }
                })
        dod2.add(mCompositeDisposable)

        // checkAll is a clickable area, so cbAll is toggled by hand here and the whole list
        // follows its new state.
        val dod3 = checkAll.clicksThrottleFirst(100)
                .subscribe(Consumer {
                    if (cbAll.isChecked) {
                        cbAll.isChecked = false
                        unCheckAll()
                    } else {
                        cbAll.isChecked = true
                        checkAll()
                    }
                })
        dod3.add(mCompositeDisposable)
    }

    /**
     * True only when every parent row has parentCheck set; child rows are skipped. An empty list
     * gives false, so the select-all box never shows checked for no data.
     */
    private fun getIsAll(): Boolean {
        if (!model.orgCanSeeData.isNullOrEmpty()) {
            model.orgCanSeeData.forEach {
                if (it.itemType == 0) {
                    val oO = it as CanSeeParentItem
                    if (!oO.parentCheck) return false
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Checks every row. Each child's text, mIds and isVisible are cleared, so any earlier
     * per-student pick is dropped in favour of the whole class.
     */
    private fun checkAll() {
        model.orgCanSeeData.let {
            if (it.size <= 0) return
            it.forEach { data ->
                if (data.itemType == 0) {
                    val oO = data as CanSeeParentItem
                    oO.parentCheck = true
                    if (!oO.subItems.isNullOrEmpty()) {
                        oO.subItems.forEach { sub ->
                            sub.childCheck = true
                            sub.text = ""
                            sub.mIds = ""
                            sub.isVisible = false
                        }
                    }
                } else {
                    val m = data as CanSeeChildItem
                    m.childCheck = true
                    m.text = ""
                    m.mIds = ""
                    m.isVisible = false
                }
            }
            // One full refresh after the loop, so every visible checkbox is rebound from the
            // updated model.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Mirror of checkAll that unchecks every row and also clears any per-student picks.
     */
    private fun unCheckAll() {
        model.orgCanSeeData.let {
            if (it.size <= 0) return
            it.forEach { data ->
                if (data.itemType == 0) {
                    val oO = data as CanSeeParentItem
                    oO.parentCheck = false
                    if (!oO.subItems.isNullOrEmpty()) {
                        oO.subItems.forEach { sub ->
                            sub.childCheck = false
                            sub.text = ""
                            sub.mIds = ""
                            sub.isVisible = false
                        }
                    }
                } else {
                    val m = data as CanSeeChildItem
                    m.childCheck = false
                    m.text = ""
                    m.mIds = ""
                    m.isVisible = false
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Called when a parent's checkbox becomes checked: checks that school and all its classes,
     * then turns the select-all box on if this made every parent checked.
     */
    private fun childCheckAll(pos: Int) {
        model.orgCanSeeData.let {
            if (it.size <= 0) return
            val o = it[pos]
            if (o.itemType == 0) {
                val oO = it[pos] as CanSeeParentItem
                oO.parentCheck = true
                if (!oO.subItems.isNullOrEmpty()) {
                    oO.subItems.forEach { sub ->
                        sub.childCheck = true
                        sub.text = ""
                        sub.mIds = ""
                        sub.isVisible = false
                    }
                }
            }
            // cbAll is only changed when its state differs from getIsAll, which avoids needless
            // toggling.
            if (getIsAll() && !cbAll.isChecked) {
                cbAll.isChecked = true
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Mirror of childCheckAll: unchecks the school and all its classes, and turns select-all off
     * once any parent is left unchecked.
     */
    private fun childUnCheckAll(pos: Int) {
        model.orgCanSeeData.let {
            if (it.size <= 0) return
            val o = it[pos]
            if (o.itemType == 0) {
                val oO = it[pos] as CanSeeParentItem
                oO.parentCheck = false
                if (!oO.subItems.isNullOrEmpty()) {
                    oO.subItems.forEach { sub ->
                        sub.childCheck = false
                        sub.text = ""
                        sub.mIds = ""
                        sub.isVisible = false
                    }
                }
            }
            if (!getIsAll() && cbAll.isChecked) {
                cbAll.isChecked = false
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Checks one class and recomputes its parent. For example, with three classes, two already
     * checked, checking the third sets parentCheck to true; with only two checked it stays false.
     */
    private fun childCheckSingle(pos: Int) {
        model.orgCanSeeData.let {
            if (it.size <= 0) return
                val o = it[pos]
                if (o.itemType == 1) {
                    val oO = it[pos] as CanSeeChildItem
                    oO.childCheck = true
                    oO.text = ""
                    oO.mIds = ""
                    oO.isVisible = false
                    // getParentPosition finds the school row that owns this class, so its
                    // parentCheck can be updated in the shared list.
                    val p = mAdapter.getParentPosition(oO)
                    val pO = it[p] as CanSeeParentItem
                    if (!pO.parentCheck) {
                        var isAllCheck = true
                        pO.subItems.forEach { np ->
                            if (!np.childCheck) isAllCheck = false
                        }
                        pO.parentCheck = isAllCheck
                    }
                }
                if (getIsAll() && !cbAll.isChecked) {
                    cbAll.isChecked = true
                }
                mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Unchecking a class always unchecks its parent and, through getIsAll, the select-all box.
     */
    private fun childUnCheckSingle(pos: Int) {
        model.orgCanSeeData.let {
            if (it.size <= 0) return
            val o = it[pos]
            if (o.itemType == 1) {
                val oO = it[pos] as CanSeeChildItem
                oO.childCheck = false
                oO.text = ""
                oO.mIds = ""
                oO.isVisible = false
                val p = mAdapter.getParentPosition(oO)
                val pO = it[p] as CanSeeParentItem
                //不管什么情况，只要有一个child取消，就是取消
                pO.parentCheck = false
            }
            if (!getIsAll() && cbAll.isChecked) {
                cbAll.isChecked = false
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds the result by school. A checked school adds the student_ids of every class, whatever
     * each class's own check state. An unchecked school adds student_ids of checked classes and
     * mIds of unchecked ones. Empty values are skipped, so no empty entries or stray commas
     * appear. Example: unchecked school, class A checked with "1,2", class B unchecked with picked
     * "5", gives "1,2,5".
     */
    private fun getAllIds(): String {
        var ids = ""
        if (!model.orgCanSeeData.isNullOrEmpty()) {
            model.orgCanSeeData.forEach {
                if (it.itemType == 0) {
                    val oO = it as CanSeeParentItem
                    if (oO.parentCheck) {
                        if (!oO.subItems.isNullOrEmpty()) {
                            oO.subItems.forEach { sub ->
                                if (StringUtil.isEmpty(ids.trim())) {
                                    if (StringUtil.isNotEmpty(sub.student_ids)) {
                                        ids = sub.student_ids
                                    }
                                } else {
                                    if (StringUtil.isNotEmpty(sub.student_ids)) {
                                        ids = ids + "," + sub.student_ids
                                    }
                                }
                            }
                        }
                    } else {
                        if (!oO.subItems.isNullOrEmpty()) {
                            oO.subItems.forEach { sub ->
                                if (sub.childCheck) {
                                    if (StringUtil.isEmpty(ids.trim())) {
                                        if (StringUtil.isNotEmpty(sub.student_ids)) {
                                            ids = sub.student_ids
                                        }
                                    } else {
                                        if (StringUtil.isNotEmpty(sub.student_ids)) {
                                            ids = ids + "," + sub.student_ids
                                        }
                                    }
                                } else {
                                    if (StringUtil.isEmpty(ids.trim())) {
                                        if (StringUtil.isNotEmpty(sub.mIds)) {
                                            ids = sub.mIds
                                        }
                                    } else {
                                        if (StringUtil.isNotEmpty(sub.mIds)) {
                                            ids = ids + "," + sub.mIds
                                        }
                                    }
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
     * Acts only on child rows; parent rows expand and collapse through the listener set in
     * MAdapter.convert.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, _: View, position: Int ->
        val o = model.orgCanSeeData[position]
        if (o.itemType != 0) {
            val ch = model.orgCanSeeData[position] as CanSeeChildItem
            val parent = mAdapter.getParentPosition(ch)
            val pO = model.orgCanSeeData[parent] as CanSeeParentItem
            val sid = "${pO.id}"
            val cid = "${ch.id}"
            val className = ch.class_name
            // The old student list is cleared before the request, so the size check below sees
            // only data from this class.
            selectModel.selectStuData.clear()
            // The school id and class id taken from the parent and child rows select the students
            // to load.
            val dod = selectModel.selectStu(0, sid, cid, "", "", false)
                    .subscribe(Consumer {
                        if (selectModel.selectStuData.size > 0) {
                            showStuDialog(selectModel.selectStuData, className, object : OnSelectXListener {
                                override fun onSelect(pos: Int, text: String, ids: String) {
                                    // A non-blank pick turns this class into a per-student
                                    // selection: the class, its school and select-all are
                                    // unchecked, and the picked ids are stored in mIds, which
                                    // getAllIds reads for unchecked classes.
                                    if (StringUtil.isNotEmpty(text.trim())) {
                                        ch.childCheck = false
                                        pO.parentCheck = false
                                        if (cbAll.isChecked) cbAll.isChecked = false
                                        ch.text = text
                                        ch.mIds = ids
                                        ch.isVisible = true
                                    }
                                    // The dialog closes on every selection, even a blank one,
                                    // which leaves the row unchanged.
                                    stuDialog.dismiss()
                                    mAdapter.notifyDataSetChanged()
                                }
                            })
                        } else {
                            ToastUtils.showShort("此班级暂无学员数据")
                        }
                    }, Consumer {

                    })
            dod.add(mCompositeDisposable)
        }
    }

    /**
     * The popup cannot be dragged or closed by back press or an outside tap, so closing is left to
     * the listener's call to stuDialog.dismiss; that is why the dialog is kept in a field.
     */
    internal fun showStuDialog(data: List<SelectStuBean>, name: String, listener: OnSelectXListener) {
        stuDialog = XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(StudentCheckDialog(mContext, data, name, listener)) as StudentCheckDialog
        stuDialog.show()
    }

    /**
     * The checkbox has already toggled when this fires, so isChecked is its new state. Child rows
     * react to cbCBox, parent rows to cbBox.
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
        val overflow = model.orgCanSeeData[position]
        if (overflow.itemType == 1) {
            when(view.id) {
                R.id.cbCBox ->{
                    val c = view as CheckBox
                    if (c.isChecked) {
                        childCheckSingle(position)
                    } else {
                        childUnCheckSingle(position)
                    }
                }
            }
        } else {
            when(view.id) {
                R.id.cbBox ->{
                    val c = view as CheckBox
                    if (c.isChecked) {
                        childCheckAll(position)
                    } else {
                        childUnCheckAll(position)
                    }
                }
            }
        }
    }

    /**
     * Item type 0 is a school row and type 1 is a class row; these numbers match the itemType
     * checks in the fragment.
     */
    class MAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        init {
            addItemType(0, R.layout.item_can_see)
            addItemType(1, R.layout.item_child_can_see)
        }

        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                0 -> {
                    val addBean = item as CanSeeParentItem
                    holder.setText(R.id.tvOrgName, addBean.school_name)
                    // The arrow points up, rotated 180 degrees, while the school is expanded.
                    if (addBean.isExpanded) {
                        holder.getView<ImageView>(R.id.ivArr).rotation = 180f
                    } else{
                        holder.getView<ImageView>(R.id.ivArr).rotation = 0f
                    }
                    // Check state is rebound from the model on every bind, so a recycled row never
                    // keeps another row's checkbox state.
                    holder.getView<CheckBox>(R.id.cbBox).isChecked = addBean.parentCheck
                    holder.addOnClickListener(R.id.cbBox)
                    holder.itemView.setOnClickListener {
                        // The position is read at click time, since expanding or collapsing other
                        // schools shifts rows after binding.
                        val pos = holder.adapterPosition
                        if (addBean.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                }
                1 -> {
                    val child = item as CanSeeChildItem
                    holder.getView<CheckBox>(R.id.cbCBox).isChecked = child.childCheck
                    // The marker and text show a per-student pick stored by the dialog listener;
                    // the check helpers clear both.
                    holder.setVisible(R.id.ivChildCheck, child.isVisible)
                    holder.setText(R.id.textView35, child.class_name)
                    holder.setText(R.id.tvChildCheck, child.text)
                    holder.addOnClickListener(R.id.ivChildCheck, R.id.cbCBox)
                }
            }

        }
    }

}

/*
 * Lets the user choose which classes, or which students within a class, can see something, then
 * hands that choice back to the previous screen. Pages of class rows come from CanSeeModel into
 * model.tcCanSeeData, which is also the adapter's own list. So every check handler changes the
 * items in place and then calls notifyDataSetChanged. Tapping a row loads that class's students
 * through OrgSelectModel and opens a student picker. Confirm joins all chosen ids and posts them
 * with an all-selected flag on RxBus under "addressCanSee".
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.rxbus.RxBus
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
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

/**
 * Each row's state lives on its CanSeeChildItem: childCheck means the whole class is chosen, while
 * text, mIds and isVisible hold a partial student pick from the dialog.
 */
class TcCanSeeFragment : BaseCompatFragment() {
    val model: CanSeeModel by lazy { getViewModel(CanSeeModel::class) }
    val selectModel: OrgSelectModel by lazy { getViewModel(OrgSelectModel::class) }
    lateinit var mAdapter: MAdapter

    /**
     * Number of rows asked for per page, both on refresh and on load-more.
     */
    private val pageSize = 10

    private lateinit var viewEmpty: View


    override fun getLayoutId(): Int {
        return R.layout.fragment_org_can_see
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // The adapter wraps model.tcCanSeeData itself, so rows the model adds or changes show up
        // after a notify, with no need to hand the list over again.
        mAdapter = MAdapter(R.layout.item_child_can_see_x, model.tcCanSeeData)
        mRecycler.layoutManager = LinearLayoutManager(
            mContext, RecyclerView.VERTICAL, false
        )
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener(itemClickListener)
        mAdapter.setOnItemChildClickListener(itemChildClickListener)
        mAdapter.setOnLoadMoreListener({
            // Asks the model's loadMore flag whether another page may follow.
            // If not, loading ends and the "no more" footer is hidden.
            if (model.loadMore.get()) {
                doNet(isRefresh = false)
            } else {
                mAdapter.loadMoreEnd(true)
            }
        }, mRecycler)
    }

    /**
     * Loading is started from onViewStateRestored instead.
     */
    override fun lazyLoadData() {

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs each time the view's state is restored, so every new view starts again from the
        // first page.
        doNet(isRefresh = true)
    }

    /**
     * isRefresh is passed to the model to tell a first-page reload apart from appending the next
     * page; either way the outcome ends the adapter's load-more state.
     */
    private fun doNet(isRefresh: Boolean) {
        val disposable = model.getTcCanSee(pageSize, isRefresh)
            .subscribe({ res ->
                if (res.error == 0) {
                    // A non-empty result expands the first row; an empty one swaps in the
                    // empty-data layout instead.
                    if (model.tcCanSeeData.size > 0) {
                        mAdapter.expand(0)
                    } else {
                        viewEmpty =
                            LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.emptyView = viewEmpty
                    }
                    mAdapter.loadMoreComplete()
                    mAdapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort(res.message.toString())
                    mAdapter.loadMoreFail()
                }
            }, {
                ToastUtils.showShort(it.message.toString())
                mAdapter.loadMoreFail()
            })
        // Collected in mCompositeDisposable together with all other subscriptions in this
        // fragment.
        disposable.add(mCompositeDisposable)
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        // Confirm leaves the screen only when at least one id was gathered; otherwise it shows a
        // toast and stays.
        tvConfirm.clicksThrottleFirst().subscribe {
            val cansee = getAllIds()
            val isall = getIsAll()
            if (StringUtil.isNotEmpty(cansee.trim())) {
                RxBus.getDefault().post(CanSeeBean(cansee, isall), "addressCanSee")
                findNavController().popBackStack()
            } else
                ToastUtils.showShort("请选择谁可以看")
        }.add(mCompositeDisposable)
        //全选
        checkAll.clicksThrottleFirst(100L).subscribe {
            if (cbAll.isChecked) {
                cbAll.isChecked = false
                unCheckAll()
            } else {
                cbAll.isChecked = true
                checkAll()
            }
        }.add(mCompositeDisposable)
    }

    /**
     * True only when the list is non-empty and every row has childCheck set; an empty list gives
     * false, and rows with only a partial student pick count as not selected.
     */
    private fun getIsAll(): Boolean {
        if (StringUtil.isListNotEmpty(model.tcCanSeeData)) {
            for (item in model.tcCanSeeData) {
                if (!item.childCheck)
                    return false
            }
        } else return false
        return true
    }
    //全选
    private fun checkAll() {
        if (model.tcCanSeeData.size <= 0) return
        for (item in model.tcCanSeeData) {
            item.childCheck = true
            item.text = ""
            item.mIds = ""
            item.isVisible = false
        }

        mAdapter.notifyDataSetChanged()
    }

    //全不选
    private fun unCheckAll() {
        if (model.tcCanSeeData.size <= 0) return
        for (item in model.tcCanSeeData) {
            item.childCheck = false
            item.text = ""
            item.mIds = ""
            item.isVisible = false
        }
        mAdapter.notifyDataSetChanged()
    }
    //组内全选
    private fun childCheckAll(pos: Int) {
        if (model.orgCanSeeData.size <= 0) return
        if (model.orgCanSeeData[pos].itemType == 0) {
            val item = model.orgCanSeeData[pos] as CanSeeParentItem
            item.parentCheck = true
            if (StringUtil.isListNotEmpty(item.subItems)) {
                for (subItem in item.subItems) {
                    subItem.childCheck = true
                    subItem.text = ""
                    subItem.mIds = ""
                    subItem.isVisible=false
                }
            }

        }
        if (getIsAll()) {
            if (!cbAll.isChecked) cbAll.isChecked = true
        }
        mAdapter.notifyDataSetChanged()

    }

    //组内全不选
    private fun childUnCheckAll(pos: Int) {
        if (model.orgCanSeeData.size <= 0) return
        if (model.orgCanSeeData[pos].itemType == 0) {
            val item = model.orgCanSeeData[pos] as CanSeeParentItem
            item.parentCheck = false
            if (StringUtil.isListNotEmpty(item.subItems)) {
                for (subItem in item.subItems) {
                    subItem.childCheck = false
                    subItem.text = ""
                    subItem.mIds = ""
                    subItem.isVisible=false
                }
            }
        }
        if (!getIsAll()) {
            if (cbAll.isChecked) cbAll.isChecked = false
        }
        mAdapter.notifyDataSetChanged()

    }

    //单个选中
    private fun childCheckSingle(pos: Int) {
        if (model.tcCanSeeData.size <= 0) return
        val item = model.tcCanSeeData[pos]
        item.childCheck = true
        item.text = ""
        item.mIds = ""
        item.isVisible=false
        if (getIsAll()) {
            if (!cbAll.isChecked) cbAll.isChecked = true
        }
        mAdapter.notifyDataSetChanged()
    }

    //单个取消选中
    private fun childUnCheckSingle(pos: Int) {
        if (model.tcCanSeeData.size <= 0) return
        val item = model.tcCanSeeData[pos]
        item.childCheck = false
        item.text = ""
        item.mIds = ""
        item.isVisible=false
        if (!getIsAll()) {
            if (cbAll.isChecked) cbAll.isChecked = false
        }
        mAdapter.notifyDataSetChanged()
    }
    /**
     * Builds a comma-separated id list: a checked row adds its student_ids, and an unchecked row
     * adds its mIds from a partial pick. Empty values are skipped, so no stray commas appear.
     * Example: row A checked with student_ids "1,2", row B unchecked with mIds "5", row C
     * unchecked with no pick gives "1,2,5".
     */
    private fun getAllIds(): String {
        var allIds = ""
        if (StringUtil.isListNotEmpty(model.tcCanSeeData)) {
            for (item in model.tcCanSeeData) {
                if (item.childCheck) {
                    if (StringUtil.isEmpty(allIds.trim())) {
                        if (StringUtil.isNotEmpty(item.student_ids))
                            allIds = item.student_ids.toString()
                    } else {
                        if (StringUtil.isNotEmpty(item.student_ids))
                            allIds = "$allIds,${item.student_ids}"
                    }
                } else {
                    if (StringUtil.isEmpty(allIds.trim())) {
                        if (StringUtil.isNotEmpty(item.mIds))
                            allIds = item.mIds.toString()
                    } else {
                        if (StringUtil.isNotEmpty(item.mIds))
                            allIds = "$allIds,${item.mIds}"
                    }
                }
            }
        }
        return allIds
    }


    private val itemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cbCBox -> {
                    // A CheckBox flips its own state before the click reaches this listener, so
                    // isChecked already holds the new value.
                    if ((view as CheckBox).isChecked) {
                        childCheckSingle(position)
                    } else {
                        childUnCheckSingle(position)
                    }
                }
            }
        }

    /**
     * Assigned only in showStuDialog; the picker callback dismisses it through this field.
     */
    lateinit var stuDialog: StudentCheckDialog
    internal fun showStuDialog(data: List<SelectStuBean>, name: String, listener: OnSelectXListener) {
        // Back press, touch outside and drag cannot close the dialog, so it closes when the
        // listener dismisses it.
        stuDialog = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(StudentCheckDialog(mContext, data, name, listener)) as StudentCheckDialog
        stuDialog.show()
    }


    private val itemClickListener =
        BaseQuickAdapter.OnItemClickListener { _, _, pos ->
            val item = model.tcCanSeeData[pos]
            val classId = item.id.toString()
            val className = item.class_name
            // The shared student list is cleared first, so the size check after the request counts
            // only this class's students.
            selectModel.selectStuData.clear()
            val disposable = selectModel.selectTcStu(0, "", classId, "", "", false).subscribe({
                if (selectModel.selectStuData.size > 0) {
                    showStuDialog(selectModel.selectStuData,className, OnSelectXListener { data, texts, ids ->
                        if ((StringUtil.isNotEmpty(texts.trim()))) {
                            item.childCheck = false
                            if (cbAll.isChecked) cbAll.isChecked = false
                            item.text = texts
                            item.mIds=ids
                            item.isVisible=true
                        }
                        stuDialog.dismiss()
                        mAdapter.notifyDataSetChanged()
                    })
                } else {
                    ToastUtils.showShort("此班级暂无学员数据")
                }
            }, {
            })
            disposable.add(mCompositeDisposable)
        }


    /**
     * Binds each row to its item: the class checkbox, the class name, the picked-student text, and
     * the marker that is visible only for a partial pick.
     */
    class MAdapter(layout: Int, data: MutableList<CanSeeChildItem>) :
        BaseQuickAdapter<CanSeeChildItem, BaseViewHolder>(layout, data) {
        override fun convert(holder: BaseViewHolder, item: CanSeeChildItem) {
            holder.getView<CheckBox>(R.id.cbCBox).isChecked = item.childCheck
            holder.setVisible(R.id.ivChildCheck,item.isVisible)
            holder.setText(R.id.textView35, item.class_name)
            holder.setText(R.id.tvChildCheck, item.text)
            // Registers both views for child clicks, but itemChildClickListener acts only on
            // cbCBox.
            holder.addOnClickListener(R.id.ivChildCheck,R.id.cbCBox)
        }
    }





}

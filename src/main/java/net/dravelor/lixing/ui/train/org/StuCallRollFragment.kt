/*
 * Shows one date's roll-call records as school rows that expand into course rows. The adapter and
 * `CallRollViewModel` share `orgCallRollData`: the model fills it, and the fragment only calls
 * `notifyDataSetChanged`, expands rows or swaps in an empty view. `initUI` shows today's date,
 * wires the back and date buttons, and attaches the adapter with paged loading. `lazyLoadData`
 * starts the first fetch through `doNet`, and each accepted date pick reloads through it as well.
 * School rows open `StudentListActivity` filtered by a count type, and course rows navigate to the
 * detail fragment with the record id.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DateUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CourseDateBean
import net.dravelor.lixing.bean.OrgCallRollChildBean
import net.dravelor.lixing.bean.OrgCallRollParentBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.CallRollViewModel
import net.dravelor.lixing.ui.activity.StudentListActivity
import net.dravelor.lixing.ui.widget.Date2PartDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar

class StuCallRollFragment : BaseCompatFragment() {
    /**
     * Supplies `orgCallRollData` (the adapter's list) and `orgCourseDateData` (the dates offered
     * in the picker), plus the requests that fill them.
     */
    val model: CallRollViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_stu_call_roll
    /**
     * The same page size goes to every list request and to `hasMore`, so both agree on where a
     * page ends.
     */
    private var pageSize = 10
    private lateinit var mAdapter: MAdapter
    private lateinit var viewEmpty: View
    /**
     * Date sent with every list request; it changes only when a picked text passes `isDataFormat`,
     * so load-more keeps paging the date last accepted.
     */
    private var searchDate = ""
    /**
     * Passed to each new `Date2PartDialog` as its position; the pick listeners overwrite it before
     * checking the text, so a rejected pick still updates it.
     */
    private var lastPos: Int = -10
    /**
     * Reassigned on every `showDateDialog` call, so the pick listeners dismiss the latest popup.
     */
    private lateinit var mDialog: Date2PartDialog
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // The header reads "date(weekday)", here built from today's date and the Chinese weekday
        // name for the current time.
        searchDate = DateUtil.getCurrentDate()
        val dateWeek = TimeUtils.getChineseWeek(System.currentTimeMillis())
        this.view!!.findViewById<TextView>(R.id.tvSelect).text = "$searchDate(${dateWeek})"
        // Needs the inflated view, which `initUI` receives, because it looks up `iv_back` and
        // `tvSelect`.
        initBind()
        this.view!!.findViewById<RecyclerView>(R.id.callRollRecycler).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // The adapter holds the model's list itself rather than a copy of its items, so rows
        // change only after the model mutates it and the adapter is notified.
        mAdapter = MAdapter(model.orgCallRollData)
        this.view!!.findViewById<RecyclerView>(R.id.callRollRecycler).adapter =
            mAdapter
        mAdapter.onItemClickListener = itemClickListener
        mAdapter.onItemChildClickListener = itemChildClickListener

        // The false flag here goes to both `hasMore` and `getOrgCallRollList`, while `doNet`
        // passes true, so a scroll to the end requests the following page for the same
        // `searchDate`.
        mAdapter.setOnLoadMoreListener({
            //加载更多
            if (model.hasMore(model.orgCallRollData.size, pageSize, false)) {
                val disposable =
                    model.getOrgCallRollList(searchDate, pageSize, false).subscribe({
                        // An empty view is installed only when the list is still empty after the
                        // page arrives.
                        if (model.orgCallRollData.size <= 0) {
                            viewEmpty = LayoutInflater.from(mContext)
                                .inflate(R.layout.empty_data, null)
                            mAdapter.emptyView = viewEmpty
                        }
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    }) {
                        mAdapter.loadMoreFail()
                    }
                disposable.add(mCompositeDisposable)
            } else {
                // With no further pages, `loadMoreEnd(true)` ends paging and hides the load-more
                // footer.
                mAdapter.loadMoreEnd(true)
            }
        }, this.view!!.findViewById<RecyclerView>(R.id.callRollRecycler))
    }


    /**
     * The first fetch runs here rather than in `initUI`, which only wires views and listeners.
     */
    override fun lazyLoadData() {
        doNet()
    }


    /**
     * 点击事件监听
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

    }
    /**
     * Acts only on course rows (item type 1) and only for clicks on `R.id.layout`; other child
     * views registered in `convert` reach this listener but do nothing.
     */
    private val itemChildClickListener =
        BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (model.orgCallRollData[position].itemType == 1) {
                if (view.id == R.id.layout) {
                    val bundle = Bundle()
                    // The course row's id goes into the bundle as a string under "id" for the
                    // detail destination.
                    val bean = model.orgCallRollData[position] as OrgCallRollChildBean
                    bundle.putString("id", bean.id.toString())
                    findNavController().navigate(
                        R.id.action_stuCallRollFragment_to_stuCallRollDetailFragment,
                        bundle
                    )
                }
            }
        }

    /**
     * 获取签到数量
     */
    fun doNet() {
        // A true flag requests the date from its first page; `loadMoreComplete` runs first so the
        // footer resets after the reload.
        val disposable =
            model.getOrgCallRollList(searchDate, pageSize, true).subscribe({
                mAdapter.loadMoreComplete()
                if (model.orgCallRollData.size <= 0) {
                    viewEmpty = LayoutInflater.from(mContext)
                        .inflate(R.layout.empty_data, null)
                    mAdapter.emptyView = viewEmpty
                } else {
                    // Expands position 0, the first school row, so its course rows appear without
                    // a tap.
                    mAdapter.expand(0)
                }
                mAdapter.notifyDataSetChanged()
            }) {
                // A failed reload shows the load-more failure state, and the current rows stay.
                mAdapter.loadMoreFail()
            }
        disposable.add(mCompositeDisposable)
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }


    private fun initBind() {
        // Builds the picker's request range from one year before today to one month after. For
        // example, on the 10th of March the range runs from 10 March of the previous year to 10
        // April of this year; a December date rolls into January because `Calendar` is lenient.
        val instance: Calendar = Calendar.getInstance()
        instance[Calendar.YEAR] = instance[Calendar.YEAR] - 1
        val startDate = TimeUtils.date2String(instance.time, SimpleDateFormat("yyyy-MM-dd"))
        // The year is restored before the month is added, so the end date is one month ahead of
        // today, not of the start date.
        instance[Calendar.YEAR] = instance[Calendar.YEAR] + 1
        instance[Calendar.MONTH] = instance[Calendar.MONTH] + 1
        val endDate = TimeUtils.date2String(instance.time, SimpleDateFormat("yyyy-MM-dd"))

        // Back taps are throttled by `clicksThrottleFirst`, and each one pops the navigation stack
        // once.
        val disposable = view!!.findViewById<ImageView>(R.id.iv_back)
            .clicksThrottleFirst()
            .subscribe {
                findNavController().popBackStack()
            }
        disposable.add(mCompositeDisposable)
        val disposable1 = view!!.findViewById<TextView>(R.id.tvSelect)
            .clicksThrottleFirst()
            .subscribe {
                // Cached course dates open the picker at once. Otherwise they are fetched for the
                // range first, and the picker opens only when the response has `error == 0`. A
                // nonzero error or a failed request opens nothing.
                if (model.orgCourseDateData.size > 0) {
                    showDateDialog(model.orgCourseDateData, OnSelectListener { position, text ->
                        lastPos = position
                        // Text failing `isDataFormat` leaves the date, header and popup unchanged;
                        // a valid pick updates `searchDate` and the header, closes the popup and
                        // reloads.
                        if (DateUtil.isDataFormat(text)) {
                            searchDate = text
                            val dateWeek =
                                TimeUtils.getChineseWeek(text, SimpleDateFormat("yyyy-MM-dd"))
                            view!!.findViewById<TextView>(R.id.tvSelect).text =
                                "$text(${dateWeek})"
                            // The popup closes before the reload so the list is visible while it
                            // refreshes.
                            mDialog.dismiss()
                            doNet()
                        }
                    })
                } else {
                    // After this request returns, `orgCourseDateData` is read again, so the cached
                    // branch serves later taps.
                    val disposable = model.getCourseDateSelect(startDate, endDate)
                        .subscribe({
                            if (it.error == 0) {
                                showDateDialog(
                                    model.orgCourseDateData,
                                    OnSelectListener { position, text ->
                                        lastPos = position
                                        if (DateUtil.isDataFormat(text)) {
                                            searchDate = text
                                            val dateWeek =
                                                TimeUtils.getChineseWeek(
                                                    text,
                                                    SimpleDateFormat("yyyy-MM-dd")
                                                )
                                            view!!.findViewById<TextView>(R.id.tvSelect).text =
                                                "$text(${dateWeek})"
                                            mDialog.dismiss()
                                            doNet()
                                        }
                                    })
                            }
                        }) {

                        }
                    disposable.add(mCompositeDisposable)
                }
            }
        disposable1.add(mCompositeDisposable)
    }

    /**
     * 课程日期选择弹框
     */
    fun showDateDialog(
        data: MutableList<CourseDateBean>,
        listener: OnSelectListener
    ) {
        // The popup drops down from `tvSelect`, cannot be dragged or closed with the back key, and
        // closes when touched outside.
        val builder =
            XPopup.Builder(mContext)
                .atView(view!!.findViewById<TextView>(R.id.tvSelect))
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true).asCustom(
                    Date2PartDialog(
                        mContext,
                        data,
                        lastPos,
                        listener
                    )
                )
        // `asCustom` returns the generic popup type, so the cast gives access to the
        // `Date2PartDialog` instance that `mDialog` keeps.
        mDialog = builder as Date2PartDialog
        if (mDialog.isShow()) {
            mDialog.dismiss() // toggle
        } else {
            mDialog.show()
        }
    }

    /**
     * Each entity's `itemType` picks its layout: 0 for a school row, 1 for a course row. `expand`
     * and `collapse` insert or remove a school's course rows below it.
     */
    inner class MAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

        init {
            addItemType(0, R.layout.item_stu_call_roll)
            addItemType(1, R.layout.child_stu_call_roll)
        }

        /**
         * Branches on the holder's view type, and each branch casts the item to the bean for that
         * type.
         */
        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            when (helper?.itemViewType) {
                0 -> {
                    val bean: OrgCallRollParentBean = item as OrgCallRollParentBean
                    helper.setText(R.id.tvText, bean.school_name)
                    helper.setText(R.id.tvXyzs, "学员总数:${bean.member_count}")
                    helper.setText(R.id.tvSkQdNum, "签到上课学员总数:${bean.qiandao_shangke_count}")
                    helper.setText(R.id.tvQdwdxyzs, "签到未到学员总数:${bean.qiandao_weishangke_count}")
                    helper.setText(R.id.tvQdqjxyzs, "签到请假学员总数:${bean.qiandao_qingjia_count}")
                    // The arrow turns 180 degrees for an expanded school and back to 0 when
                    // collapsed, rebuilt on every bind.
                    if (bean.isExpanded) {
                        helper.getView<ImageView>(R.id.ivArr).rotation = 180F
                    } else {
                        helper.getView<ImageView>(R.id.ivArr).rotation = 0F
                    }
                    helper.itemView.setOnClickListener {
                        // The position is read when the click happens, because expanding or
                        // collapsing other groups shifts rows after this one was bound.
                        val pos: Int = helper.adapterPosition
                        if (bean.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                    // Each count opens `StudentListActivity` with the current date and school id.
                    // The type is "all" for all students, "1" for signed in and attended, "2" for
                    // signed in but absent, and "3" for signed in on leave, matching the row's
                    // labels.
                    helper.getView<TextView>(R.id.tvXyzs).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("search_date", searchDate)
                        bundle.putString("school_id", bean.school_id.toString())
                        bundle.putString("type", "all")
                        gotoAct(bundle, StudentListActivity::class.java)
                    }
                    helper.getView<TextView>(R.id.tvSkQdNum).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("search_date", searchDate)
                        bundle.putString("school_id", bean.school_id.toString())
                        bundle.putString("type", "1")
                        gotoAct(bundle, StudentListActivity::class.java)
                    }
                    helper.getView<TextView>(R.id.tvQdwdxyzs).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("search_date", searchDate)
                        bundle.putString("school_id", bean.school_id.toString())
                        bundle.putString("type", "2")
                        gotoAct(bundle, StudentListActivity::class.java)
                    }
                    helper.getView<TextView>(R.id.tvQdqjxyzs).setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("search_date", searchDate)
                        bundle.putString("school_id", bean.school_id.toString())
                        bundle.putString("type", "3")
                        gotoAct(bundle, StudentListActivity::class.java)
                    }
                }
                1 -> {
                    val bean: OrgCallRollChildBean = item as OrgCallRollChildBean
                    helper.setText(R.id.tvLeiBie, bean.type)
                    helper.setText(R.id.tvCourse, bean.course_name)
                    helper.setText(R.id.tvShuoKeLaoShi, "上课老师：${bean.teacher_name}")
                    helper.setText(R.id.tvTime, "上课时间：${bean.start_time}")
                    // Registers these two views so their clicks reach `itemChildClickListener`
                    // with the row's position.
                    helper.addOnClickListener(R.id.layout, R.id.tvDelete)
                }
            }
        }
    }
}

/*
 * Shows an organisation's courses as an expandable list in which type-0 parent rows
 * (CourseParentBean, labelled with a school name) open to reveal type-1 course rows
 * (CourseChildBean). Paging and deletes go through GradeSetModel, which fills its gradeSetData
 * list; the adapter is built over that same list, so after each load the fragment only calls
 * notifyDataSetChanged. initUI must run first: it creates the adapter, which onViewStateRestored
 * then fills with the first page. The fragment registers with EventBus in initUI and unregisters
 * in onDestroy, and an AddKcEvent triggers the same first-page reload.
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
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CourseChildBean
import net.dravelor.lixing.bean.CourseParentBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.GradeSetModel
import net.dravelor.lixing.ui.activity.AddCourseActivity
import net.dravelor.lixing.ui.bean.event.AddKcEvent
import net.dravelor.lixing.ui.widget.SwipeMenuLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 课程设置
 */
class OrgGradeSetFragment : BaseCompatFragment() {
    /**
     * Assigned in initUI; the load callbacks, the listeners and the event handler all assume it is
     * already set.
     */
    private lateinit var mAdapter: MAdapter
    private lateinit var viewEmpty: View
    private val model: GradeSetModel by viewModel()
    /**
     * Passed to every getGradeSet call, both first-page reloads and load-more requests.
     */
    private var pageSize: Int = 10

    override fun getLayoutId() = R.layout.fragment_org_grade_set

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // The isRegistered check stops a second registration when the view is rebuilt while this
        // fragment instance lives on, because unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        initBind()

        // The adapter shares model.gradeSetData, so later loads change that list through the model
        // rather than giving the adapter a new one.
        mAdapter = MAdapter(model.gradeSetData)
        requireView().findViewById<RecyclerView>(R.id.gradeRecycler).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.gradeRecycler).adapter = mAdapter
        mAdapter.onItemClickListener = itemClickListener
        mAdapter.onItemChildClickListener = itemChildClickListener

        // Binds paging to the recycler, so scrolling to the list end calls
        // requestLoadMoreListener.
        mAdapter.setOnLoadMoreListener(requestLoadMoreListener, requireView().findViewById(R.id.gradeRecycler))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // true asks for a fresh first page; since this runs on every view-state restore, coming
        // back from the back stack reloads the list.
        model.getGradeSet(pageSize, true).subscribe({
            if (model.gradeSetData.size <= 0){
                viewEmpty =
                    LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                mAdapter.emptyView = viewEmpty
            }
            mAdapter.loadMoreComplete()
            // Opens position 0, the first parent row, so its courses show at once; the size check
            // keeps expand from running on an empty list.
            if (model.gradeSetData.size > 0) mAdapter.expand(0)
            mAdapter.notifyDataSetChanged()
        }, {
            mAdapter.loadMoreFail()
        }).add(mCompositeDisposable)
    }

    //绑定按钮事件
    private fun initBind() {
        // Each click stream is throttled and kept in mCompositeDisposable so it is released with
        // the fragment.
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvAdd).clicksThrottleFirst().subscribe {
            gotoAct(AddCourseActivity::class.java)
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvManage).clicksThrottleFirst().subscribe {
            //课程管理
            findNavController().navigate(R.id.action_orgGradeSetFragment_to_stuExtraManageFragment)
        }.add(mCompositeDisposable)
    }

    override fun lazyLoadData() {}

    private val requestLoadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        // loadMore is set from the last page received; when it is false,
        // loadMoreEnd(true) stops further load-more calls and hides the footer.
        if (model.loadMore.get()){
            // false asks the model for the next page after those already held.
            model.getGradeSet(pageSize, false)
                .subscribe({
                    if (model.gradeSetData.size <= 0){
                        viewEmpty =
                            LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.emptyView = viewEmpty
                    }
                    mAdapter.loadMoreComplete()
                    mAdapter.notifyDataSetChanged()
                }, {
                    mAdapter.loadMoreFail()
                }).add(mCompositeDisposable)
        } else {
            mAdapter.loadMoreEnd(true)
        }
    }

    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

    }

    /**
     * position indexes gradeSetData directly, and the itemType check guards the casts below,
     * because child click ids are only registered on type-1 rows.
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        val item = model.gradeSetData[position]
        if (item.itemType == 1){
            when(view.id){
                R.id.layout -> {
                    val bean = model.gradeSetData[position] as CourseChildBean
                    val bundle = Bundle()
                    // The course id is sent as a string under the key "id" for the details screen.
                    bundle.putString("id", bean.course_id.toString())
                    findNavController().navigate(R.id.action_orgGradeSetFragment_to_orgGradeDetailsFragment, bundle)
                }

                R.id.tvDelete -> {
                    val bean = model.gradeSetData[position] as CourseChildBean
                    // Closes the swipe menu before the request so the row is not left open while
                    // the list reloads.
                    val swipe = adapter.getViewByPosition(position, R.id.swipe) as SwipeMenuLayout
                    swipe.quickClose()
                    // deleteCourse emits a Boolean; on true the first page is reloaded and the
                    // first parent is expanded again, on false only a toast is shown.
                    model.deleteCourse(bean.course_id.toString()).subscribe({
                        if (it){
                            ToastUtils.showShort("删除成功")
                            model.getGradeSet(pageSize, true).subscribe({
                                mAdapter.loadMoreComplete()
                                if (model.gradeSetData.size > 0) mAdapter.expand(0)
                                mAdapter.notifyDataSetChanged()
                            }, {
                                mAdapter.loadMoreFail()
                            }).add(mCompositeDisposable)
                        }else{
                            ToastUtils.showShort("删除失败")
                        }
                    },{
                        ToastUtils.showShort("${it.message}")
                    })

                }
            }
        }
    }
    /**
     * Type 0 binds parent rows with an arrow and expand/collapse on tap; type 1 binds course rows.
     * Items of any other type are left unbound.
     */
    class MAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_org_grade_set)
            addItemType(1, R.layout.child_org_grade_set)
        }
        override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
            when(holder?.itemViewType){
                0 -> {
                    val addBean = item as CourseParentBean
                    holder.setText(R.id.tvText, addBean.school_name)
                    // The arrow is turned 180 degrees while the group is open and reset to 0 while
                    // it is closed.
                    if (addBean.isExpanded) {
                        holder.getView<ImageView>(R.id.ivArr).rotation = 180f
                    } else {
                        holder.getView<ImageView>(R.id.ivArr).rotation = 0f
                    }

                    holder.itemView.setOnClickListener {
                        // Reads the position at click time rather than at bind time, since
                        // expanding or collapsing earlier groups moves rows.
                        val pos = holder.adapterPosition
                        if (addBean.isExpanded) {
                            collapse(pos)
                        } else {
                            expand(pos)
                        }
                    }
                }
                1 -> {
                    val bean = item as CourseChildBean

                    holder.setText(R.id.tvCTitle, bean.course_name)
                    // Shows start and end dates joined by "-", e.g. start_date 2024-01-01 and
                    // end_date 2024-03-01 give "课程时间：2024-01-01-2024-03-01".
                    holder.setText(R.id.tvCTime, "课程时间：${bean.start_date}-${bean.end_date}")
                    holder.setText(R.id.tvCTotal, "总课时：${bean.count}节")
                    holder.setText(R.id.tvCTeacher, bean.teacher_name)

                    // Sends taps on the row body and on the delete button to
                    // itemChildClickListener.
                    holder.addOnClickListener(R.id.layout, R.id.tvDelete)
                }
            }
        }
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccessEvent(event: AddKcEvent?) {
        // A null event is ignored; any non-null AddKcEvent reloads the first page just as
        // restoring the view does.
        event?.let {
            model.getGradeSet(pageSize, true).subscribe({
                if (model.gradeSetData.size <= 0){
                    viewEmpty =
                        LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                    mAdapter.emptyView = viewEmpty
                }
                mAdapter.loadMoreComplete()
                if (model.gradeSetData.size > 0) mAdapter.expand(0)
                mAdapter.notifyDataSetChanged()
            }, {
                mAdapter.loadMoreFail()
            }).add(mCompositeDisposable)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initUI so the bus holds no reference to this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}

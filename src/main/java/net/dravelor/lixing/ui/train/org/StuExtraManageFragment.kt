/*
 * Shows a two-level expandable list from GradeSetModel.stuExtraData, with CourseParentList group
 * headers and CourseChildList rows beneath them. initUI wires the back and add buttons, builds the
 * adapter over the model's list and registers a load-more listener. onViewStateRestored fetches
 * the first page and expands the first group. Both fetch paths refresh the same model list that
 * the adapter renders, then call notifyDataSetChanged. Every subscription goes into
 * mCompositeDisposable.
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CourseChildList
import net.dravelor.lixing.bean.CourseParentList
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.GradeSetModel
import net.dravelor.lixing.ui.widget.SwipeMenuLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class StuExtraManageFragment : BaseCompatFragment() {
    /**
     * Assigned in initUI; onViewStateRestored and the listeners use it, so initUI must have run
     * before them.
     */
    internal lateinit var mAdapter: MAdapter
    internal lateinit var viewEmpty: View


    override fun getLayoutId() = R.layout.fragment_stu_extra_manage

    internal val model: GradeSetModel by viewModel()
    /**
     * Passed as the page size to every getExtraList call, for both the first page and later pages.
     */
    var pageSize = 10

    override fun lazyLoadData() {
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {

        initBind()

        // The adapter renders model.stuExtraData itself, so rows change only when a fetch fills
        // that list and notifyDataSetChanged runs.
        mAdapter = MAdapter(model.stuExtraData)

        getView()!!.findViewById<RecyclerView>(R.id.extraRecycler).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        getView()!!.findViewById<RecyclerView>(R.id.extraRecycler).adapter = mAdapter
        mAdapter.onItemClickListener = itemClickListener
        mAdapter.onItemChildClickListener = itemChildClickListener

        mAdapter.setOnLoadMoreListener({

            // The model's flag decides whether another page may exist; when it is false,
            // loadMoreEnd(true) stops further callbacks and hides the footer.
            if (model.loadMore.get()) {

                // Passes false here, while the first load in onViewStateRestored passes true.
                val d = model.getExtraList(pageSize, false)
                        .subscribe({

                            // The empty view is attached only when the fetch leaves the list with
                            // no items at all.
                            if (model.stuExtraData.size <= 0) {
                                viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                                mAdapter.setEmptyView(viewEmpty)
                            }
                            mAdapter.loadMoreComplete()
                            mAdapter.notifyDataSetChanged()

                        }, {
                            // A failed page keeps the footer in its retry state instead of ending
                            // loading.
                            mAdapter.loadMoreFail()
                        })

                d.add(mCompositeDisposable)
            } else {
                mAdapter.loadMoreEnd(true)
            }

        }, getView()!!.findViewById(R.id.extraRecycler))

    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Loads the first page with the flag set to true, whenever the view state is restored.
        val d = model.getExtraList(pageSize, true)
                .subscribe({

                    if (model.stuExtraData.size <= 0) {
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.setEmptyView(viewEmpty)
                    }
                    mAdapter.loadMoreComplete()
                    // Position 0 exists only when the list has items, so the first group is
                    // expanded only then.
                    if (model.stuExtraData.size > 0) mAdapter.expand(0)
                    mAdapter.notifyDataSetChanged()
                }, {
                    mAdapter.loadMoreFail()
                })
        d.add(mCompositeDisposable)
    }


    private fun initBind() {

        getView()!!.findViewById<ImageView>(R.id.iv_back)
                .clicksThrottleFirst()
                .subscribe {
                    findNavController().popBackStack()
                }.add(mCompositeDisposable)

        getView()!!.findViewById<TextView>(R.id.tvAdd)
                .clicksThrottleFirst()
                .subscribe {
                    findNavController().navigate(R.id.action_stuExtraManageFragment_to_orgAddExtraFragment)
                }.add(mCompositeDisposable)

    }


    /**
     * The view types 0 and 1 must match the itemType values that the entities in the list report.
     */
    class MAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_org_grade_set)
            addItemType(1, R.layout.item_stu_extra_manage)

        }

        override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
            // The casts assume that every type 0 item is a CourseParentList and every type 1 item
            // is a CourseChildList.
            if (helper?.itemViewType == 0) {
                val addBean = item as CourseParentList
                helper.setText(R.id.tvText, addBean.school_name)
                if (addBean.isExpanded) {
                    helper.getView<ImageView>(R.id.ivArr).rotation = 180F
                } else {
                    helper.getView<ImageView>(R.id.ivArr).rotation = 0F
                }

                // Tapping a group header toggles its children
                helper.itemView.setOnClickListener {

                    // The position is read at click time, not bind time, because expanding or
                    // collapsing an earlier group shifts the rows below it.
                    val pos = helper.adapterPosition

                    // The arrow rotation is set from isExpanded on the next bind, after expand or
                    // collapse redraws the rows.
                    if (addBean.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }

                }

            } else if (helper?.itemViewType == 1) {
                val manageBean = item as CourseChildList
                helper.setText(R.id.tvTime, manageBean.start_time)
                helper.setText(R.id.tvClass, manageBean.class_name)
                helper.setText(R.id.tvLeagueName, manageBean.course_name)
                helper.setText(R.id.tvOrgName, manageBean.teacher_name)

                // Taps on these two views go to itemChildClickListener rather than to the item
                // click listener.
                helper.addOnClickListener(R.id.layout, R.id.tvDelete)

            }

        }


    }


    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->
    }


    /**
     * Indexes model.stuExtraData with the adapter position, so this relies on the adapter adding
     * no header rows ahead of the data.
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        when ((model.stuExtraData[position] as MultiItemEntity).itemType) {
            1 -> {
                when (view.id) {
                    R.id.layout -> {
                    }
                    R.id.tvDelete -> {
                        model.stuExtraData[position] as CourseChildList
                        // Finds the row's SwipeMenuLayout under R.id.swipe at this position and
                        // closes its open menu.
                        val swipeMenuLayout = adapter.getViewByPosition(position, R.id.swipe) as SwipeMenuLayout

                        swipeMenuLayout.quickClose()


                    }

                }
            }

            else -> {
            }
        }

    }
}

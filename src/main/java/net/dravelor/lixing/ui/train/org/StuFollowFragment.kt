/*
 * Shows a paged list of student follow-up records for one year-month, lets the user pick another
 * month from a popup, and deletes records through a swipe menu. The `date` field holds the
 * "yyyy-MM" month that every fetch sends. initUI sets `date` to the current month, and the month
 * picker replaces it before refetching. getNetData and the post-delete refresh call getStuFollow
 * with true, while the load-more listener passes false. All of them render model.stuFollowData,
 * the same list the adapter holds, so new results appear after notifyDataSetChanged.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import io.reactivex.functions.Consumer
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.StuFollowBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.DatePartDialog
import net.dravelor.lixing.ui.widget.SwipeMenuLayout
import net.dravelor.lixing.util.RecycleDivider
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class StuFollowFragment : BaseCompatFragment() {

    private lateinit var viewEmpty: View
    val model by viewModel<StuManageViewModel>()
    private val pageSize = 10
    /**
     * The "yyyy-MM" month sent with every getStuFollow call. The initial load, load-more and
     * post-delete refresh all share it, so it must change only together with a refetch.
     */
    var date = ""
    private lateinit var mAdapter: MyAdapter
    private lateinit var mDialog: DatePartDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_follow
    }


    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, March is 2, which
        // becomes "3月跟进".
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
        requireView().findViewById<TextView>(R.id.tvSelect).text = "${currentMonth}月跟进"

        // Uses the same current date as the label, so the first fetch matches the month shown.
        date = TimeUtils.date2String(Date(), SimpleDateFormat("yyyy-MM"))
        // Only registers click handlers. They touch mAdapter and mDialog when fired, not now, so
        // running this before the adapter exists is fine.
        initBind()
        // The adapter wraps the model's list object itself. Changes the model makes to
        // stuFollowData show up after notifyDataSetChanged, without handing over new data.
        mAdapter = MyAdapter(R.layout.item_stu_follow, model.stuFollowData)
        requireView().findViewById<RecyclerView>(R.id.followRecycler).apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.followRecycler).addItemDecoration(
            RecycleDivider(
                mContext,
                DividerItemDecoration.HORIZONTAL
            )
        )
        requireView().findViewById<RecyclerView>(R.id.followRecycler).adapter = mAdapter
        mAdapter.onItemChildClickListener = itemChildClickListener
        mAdapter.setOnLoadMoreListener(
            {
                // loadMore is set from the last page received; when it is false, paging is
                // marked as ended.
                if (model.loadMore.get()) {
                    model.getStuFollow(date, pageSize, false).subscribe(Consumer {

                        // An empty list after the fetch swaps in the empty-data layout as the
                        // adapter's empty view.
                        if (model.stuFollowData.size <= 0) {
                            viewEmpty = LayoutInflater.from(mContext)
                                .inflate(R.layout.empty_data, null)
                            mAdapter.emptyView = viewEmpty
                        }
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()

                    }, Consumer {
                        mAdapter.loadMoreFail()
                        ToastUtils.showShort("${it.message}")
                    }).add(mCompositeDisposable)
                } else {
                    // No further pages are requested once loadMore is false; this marks paging as
                    // finished.
                    mAdapter.loadMoreEnd(true)
                }
            },
            requireView().findViewById<RecyclerView>(R.id.followRecycler)
        )


    }


    override fun lazyLoadData() {

    }


    /**
     * The list reloads each time the view state is restored, rather than in the empty
     * lazyLoadData.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        getNetData()
    }

    fun getNetData() {
        // On failure, the footer is set to its failed state and the error message is toasted. The
        // subscription joins mCompositeDisposable so it is disposed with the fragment's other
        // subscriptions.
        model.getStuFollow(date, pageSize, true).subscribe(Consumer {

            if (model.stuFollowData.size <= 0) {
                viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                mAdapter.emptyView = viewEmpty
            }
            mAdapter.loadMoreComplete()
            mAdapter.notifyDataSetChanged()

        }, Consumer {
            mAdapter.loadMoreFail()
            ToastUtils.showShort("${it.message}")
        }).add(mCompositeDisposable)

    }


    private fun initBind() {
        // Each month appears twice: even positions mean the current year, odd positions the previous year
        val list = arrayListOf(
            1,
            1,
            2,
            2,
            3,
            3,
            4,
            4,
            5,
            5,
            6,
            6,
            7,
            7,
            8,
            8,
            9,
            9,
            10,
            10,
            11,
            11,
            12,
            12
        )
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        // Throttled to 300 ms so rapid taps do not open several popups.
        requireView().findViewById<TextView>(R.id.tvSelect).clicksThrottleFirst(300).subscribe {
            showDialog(list, OnSelectListener { position, text ->
                val c = Calendar.getInstance()
                // Example: position 4 gives month 3 of this year, since (4+1)%2 is 1. Position 5
                // gives month 3 of last year, since (5+1)%2 is 0.
                val monthCount = if (0 == ((position + 1) % 2)) c[Calendar.YEAR] - 1 else c[Calendar.YEAR]
                val month = list[position]
                requireView().findViewById<TextView>(R.id.tvSelect).text = "${month}月跟进"
                // The year is set first, then day 1, then the month, so the result is the first of
                // the chosen month.
                c.set(Calendar.YEAR, monthCount)
                // keep the chosen month from rolling over on long days
                c.set(Calendar.DAY_OF_MONTH, 1)
                c.set(Calendar.MONTH, month - 1)
                // For month 3 this yields the chosen year followed by "-03", and that value is
                // used by the fetch below and by later paging.
                date = TimeUtils.date2String(c.time, SimpleDateFormat("yyyy-MM"))
                // The popup is built with back-press dismissal off, so it is closed here after a
                // choice.
                mDialog.dismiss()
                getNetData()
            })
        }.add(mCompositeDisposable)

    }

    /**
     * The popup is anchored under the title bar. Its instance is stored in mDialog so the select
     * listener can dismiss it; each open replaces the previous reference.
     */
    private fun showDialog(data: List<Int>, listener: OnSelectListener) {
        mDialog = XPopup.Builder(mContext)
            .atView(requireView().findViewById<RelativeLayout>(R.id.layout_title))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(DatePartDialog(mContext, data, listener)) as DatePartDialog
        mDialog.show()
    }


    /**
     * Binds one follow-up record per row.
     */
    class MyAdapter(layout: Int, data: MutableList<StuFollowBean?>) :
        BaseQuickAdapter<StuFollowBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: StuFollowBean) {
            helper.setText(R.id.tvName, item.student_name)
            helper.setText(R.id.tvOld, "${item.age}岁")
            helper.setText(R.id.tvCell, item.phone)
            helper.setText(R.id.tvSubject, item.course_name)
            // Only sex == 1 gets the boy icon; any other value shows the girl icon.
            if (item.sex == 1) {
                helper.setImageResource(R.id.ivSex, R.mipmap.follow_sex_boy)
            } else {
                helper.setImageResource(R.id.ivSex, R.mipmap.follow_sex_girl)
            }
            helper.setText(R.id.tvTime,item.create_time)
            // Registers both views so their taps reach itemChildClickListener.
            helper.addOnClickListener(R.id.layout,R.id.tvDelete)


            GlideUtils.getInstance()
                .LoadContextCircleUser(mContext, item.avatar, helper.getView(R.id.ivImage))

        }
    }


    /**
     * Handles row child taps. The row layout does nothing; tvDelete removes the student and then
     * reloads.
     */
    private val itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adatper, view, position ->
        when (view.id) {
            R.id.layout -> {
            }
            R.id.tvDelete -> {
                // Indexes the model's list by adapter position, because the adapter shares that
                // list. The `!!` throws if the entry is null.
                val item = model.stuFollowData[position]!!
                val mSwipeListLayout: SwipeMenuLayout = adatper.getViewByPosition(
                    position,
                    R.id.swipe
                ) as SwipeMenuLayout
                // The swipe menu is closed before the request so the row does not stay open while
                // the delete runs.
                mSwipeListLayout.quickClose()
                model.getStuDelete(item.student_id.toString()).subscribe(Consumer {
                    // An error code of 0 counts as success. Any other value toasts the failure
                    // message and leaves the list as is.
                    if (it.error == 0) {
                        ToastUtils.showShort("删除成功")

                        // Refetches with true for the current `date` so the deleted student
                        // disappears from stuFollowData.
                        model.getStuFollow(date, pageSize, true).subscribe(Consumer {

                            mAdapter.loadMoreComplete()
                            mAdapter.notifyDataSetChanged()

                        }, Consumer {
                            mAdapter.loadMoreFail()
                        }).add(mCompositeDisposable)

                    } else {
                        ToastUtils.showShort("删除失败")
                    }
                }, {
                    ToastUtils.showShort("${it.message}")
                })
            }
            else -> {
            }
        }
    }
}

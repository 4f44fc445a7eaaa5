/*
 * Shows a paged list of roll-call entries for one date and lets the user pick another date from a
 * dialog of course dates. lazyLoadData sets the date to today and calls doNet, which reloads the
 * first page. The adapter's load-more callback then asks the model for further pages with the same
 * date. The adapter is built on the model's own list, so every result handler only has to call
 * notifyDataSetChanged. Picking a date stores it in searchDate and calls doNet again.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DateUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CourseDateBean
import net.dravelor.lixing.bean.TcCallRollBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.CallRollViewModel
import net.dravelor.lixing.ui.widget.Date2PartDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TcCallRollFragment : BaseCompatFragment() {
    /**
     * Created by Koin on first access. It holds the roll-call list, the cached course dates and
     * the paging check.
     */
    internal val model: CallRollViewModel by lazy {
        getViewModel(CallRollViewModel::class)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_call_roll
    }

    private lateinit var mAdapter: MAdapter
    /**
     * Sent with every list request and passed to model.hasMore so that it can decide whether
     * another page exists.
     */
    internal var pageSize = 10

    /**
     * The date that every list request filters by. It starts as today and is replaced only by a
     * dialog pick that passes DateUtil.isDataFormat.
     */
    internal var searchDate = ""

    /**
     * initBind runs first, while the view is already available through requireView. The adapter is
     * then created over the model's list, so rows appear only after a request fills that list.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        requireView().findViewById<RecyclerView>(R.id.callRollRecycler).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = MAdapter(R.layout.child_tc_call_roll, model.getTcCallRollData())

        requireView().findViewById<RecyclerView>(R.id.callRollRecycler).adapter = mAdapter
        mAdapter.onItemClickListener = itemClickListener
        mAdapter.onItemChildClickListener = itemChildClickListener
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The size already loaded is passed in, and false marks this as a next-page
                // request rather than a reload. doNet passes true instead.
                if (model.hasMore(model.getTcCallRollData().size, pageSize, false)) {
                    model.getTcCallRollList(searchDate, pageSize, false)
                            .subscribe(Consumer {


                                // When the list is still empty after paging, a fresh empty_data
                                // view is inflated and shown in its place.
                                if (model.getTcCallRollData().isEmpty()) {
                                    viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                                    mAdapter.setEmptyView(viewEmpty)
                                }
                                mAdapter.loadMoreComplete()
                                mAdapter.notifyDataSetChanged()
                            }, Consumer { t -> mAdapter.loadMoreFail() })
                            .add(mCompositeDisposable)
                } else {
                    // Passing true to loadMoreEnd tells the adapter that paging is finished for
                    // the current list.
                    mAdapter.loadMoreEnd(true)
                }

            }
        }, requireView().findViewById<View>(R.id.callRollRecycler) as RecyclerView)

    }


    /**
     * Runs the first load. The label shows the date with its weekday, for example "date(weekday)".
     */
    override fun lazyLoadData() {
        searchDate = DateUtil.getCurrentDate()
        val weekDay = TimeUtils.getChineseWeek(System.currentTimeMillis())
        requireView().findViewById<TextView>(R.id.tvSelect).text = "$searchDate($weekDay)"
        doNet()
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Reloads the list for searchDate with the first-page flag, after the first load and after
     * each date pick. A failure only switches the load-more footer to its failed state.
     */
    internal fun doNet() {
        model.getTcCallRollList(searchDate, pageSize, true)
                .subscribe(Consumer {
                    mAdapter.loadMoreComplete()
                    if (model.getTcCallRollData().isEmpty()) {
                        viewEmpty = LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
                        mAdapter.setEmptyView(viewEmpty)
                    } else {
                        // Opens the first row through the adapter's expand support once data
                        // exists.
                        mAdapter.expand(0)
                    }
                    mAdapter.notifyDataSetChanged()
                }, Consumer { t -> mAdapter.loadMoreFail() })
                .add(mCompositeDisposable)
    }


    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

        }
    }

    private val itemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            when (view.id) {
                R.id.layout-> {

                    // The row index is looked up directly in the model's list, because the adapter
                    // is built on that same list.
                    val bean = model.getTcCallRollData().get(position)
                    val args = Bundle()

                    // The id goes to the detail screen as a string, so a numeric id such as 42 is
                    // sent as "42".
                    args.putString("id", "" + bean.id)
                    findNavController().navigate(R.id.action_tcCallRollFragment_to_tcCallRollDetailFragment, args)
                }

            }
        }
    }

    /**
     * Wires the back button and the date label, with throttled clicks. It also computes the date
     * range that is sent when the course dates are not cached yet.
     */
    private fun initBind() {
        // Date range for the course date selection: one year back to one month ahead
        val calendar = Calendar.getInstance()
        // The year is moved back one and then forward one, and the month is moved forward one. So
        // if today is 15 March of year Y, startD is 15 March of Y-1 and endD is 15 April of Y. A
        // lenient Calendar rolls a December start into January of the next year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1)
        val startD = TimeUtils.date2String(calendar.time, SimpleDateFormat("yyyy-MM-dd"))
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1)

        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1)
        val endD = TimeUtils.date2String(calendar.time, SimpleDateFormat("yyyy-MM-dd"))

        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst()
                .subscribe(Consumer <Any> {
                    findNavController().popBackStack()
                }).add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvSelect).clicksThrottleFirst()
                .subscribe(Consumer<Any> {
                    // Course dates that are already cached open the dialog at once. Otherwise they
                    // are fetched first.
                    if (model.orgCourseDateData.size > 0) {
                        showDateDialog(model.orgCourseDateData, object : OnSelectListener {
                            override fun onSelect(position: Int, text: String) {
                                // The index is stored before the format check, so even a rejected
                                // pick becomes the position given to the next dialog.
                                lastPos=position

                                // A text that is not a date leaves the dialog open and keeps the
                                // current searchDate.
                                if (!DateUtil.isDataFormat(text))
                                    return

                                searchDate = text
                                val weekDay = TimeUtils.getChineseWeek(text, SimpleDateFormat("yyyy-MM-dd"))
                                requireView().findViewById<TextView>(R.id.tvSelect).text = text + "(" + weekDay + ")"
                                mDialog.dismiss()
                                doNet()
                            }
                        })
                    } else {
                        // The dialog opens only when the response's error field is 0. Any other
                        // response, or a failed request, does nothing.
                        model.getTcCourseDateSelect(startD, endD).subscribe({ ful ->
                            if(ful.error==0) {
                                showDateDialog(model.orgCourseDateData, object : OnSelectListener {
                                    override fun onSelect(position: Int, text: String) {
                                        lastPos=position

                                        if (!DateUtil.isDataFormat(text))
                                            return

                                        searchDate = text
                                        val weekDay = TimeUtils.getChineseWeek(text, SimpleDateFormat("yyyy-MM-dd"))
                                        requireView().findViewById<TextView>(R.id.tvSelect).text = text + "(" + weekDay + ")"
                                        mDialog.dismiss()
                                        doNet()
                                    }
                                })
                            }
                        }, {})
                                .add(mCompositeDisposable)

                    }
                }).add(mCompositeDisposable)
    }

    /**
     * Holds the index last picked in the date dialog. showDateDialog hands it to each new
     * Date2PartDialog.
     */
    internal var lastPos=-10
    internal lateinit var mDialog: Date2PartDialog

    /**
     * Builds a new dialog on each call. It is anchored at the date label, cannot be dragged,
     * ignores the back key, and closes on a touch outside. mDialog is set here, and the select
     * handlers later call its dismiss.
     */
    internal fun showDateDialog(data: List<CourseDateBean>, listener: OnSelectListener) {
        val tab = requireView().findViewById<TextView>(R.id.tvSelect)
        mDialog = XPopup.Builder(mContext)
                .atView(tab)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(true)
                .asCustom(Date2PartDialog(mContext, data,lastPos, listener)) as Date2PartDialog
        if (mDialog.isShow) {
            mDialog.dismiss()
        } else {
            mDialog.show()
        }

    }

    internal lateinit var viewEmpty: View

    /**
     * Binds each roll-call entry to one row. It is built on the list it is given, so changes to
     * that list show after a data-set change.
     */
    class MAdapter(layout: Int, data: MutableList<TcCallRollBean>) : BaseQuickAdapter<TcCallRollBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: TcCallRollBean) {
            helper.setText(R.id.tvType, item.type)
            helper.setText(R.id.tvTitle, item.course_name)
            helper.setText(R.id.tvTeacher, "上课老师：" + item.teacher_name)
            helper.setText(R.id.tvTime, "上课时间：" + item.start_time)
            // Clicks on these two views go to itemChildClickListener, which acts only on
            // R.id.layout.
            helper.addOnClickListener(R.id.layout,R.id.tvDelete)
        }


    }

}

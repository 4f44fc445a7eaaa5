/*
 * Shows one day's schedule as hourly rows and lets the user mark lessons as leave from a popup.
 * The four query strings from newInstance feed doNet, which rebuilds dayList in place for the
 * adapter. Tapping a row loads that hour's details. TableDayItemConsumer then opens the popup from
 * model.tableDetailData, and selecting an entry sends a leave request whose result flips that
 * entry's flag. These handlers share the fragment, its model and mDialog, and each subscription
 * goes into mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import io.reactivex.functions.Consumer
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.DayTableBean
import net.dravelor.lixing.bean.DayTableBeanX
import net.dravelor.lixing.bean.TimeTableBean
import net.dravelor.lixing.bean.TimeTableDetailBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TimeTableModel
import net.dravelor.lixing.ui.widget.BottomTableLeaveDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class TableDayFragment : BaseCompatFragment() {

    override fun getLayoutId() = R.layout.fragment_table_day

    companion object {
        /**
         * The lazy properties read the arguments back under these same keys, so the keys in both
         * places must match.
         */
        fun newInstance(searchDate: String, scId: String, courseId: String, tcId: String): TableDayFragment {
            val bundle = Bundle()
            bundle.putString("searchDate", searchDate)
            bundle.putString("scId", scId)
            bundle.putString("courseId", courseId)
            bundle.putString("tcId", tcId)
            val fragment = TableDayFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hides tvTextX when the content is empty, so hours without a count show only their label.
     */
    private class MyAdapter(layout: Int, data: MutableList<DayTableBeanX>) : BaseQuickAdapter<DayTableBeanX, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: DayTableBeanX) {
            helper.setText(R.id.tvLeft, item.lef)
            helper.setVisible(R.id.tvTextX, StringUtil.isNotEmpty(item.content))
            helper.setText(R.id.tvTextX, item.content)
        }
    }

    private lateinit var mAdapter: MyAdapter
    internal val model by viewModel<TimeTableModel>()

    /**
     * Each argument falls back to an empty string when the bundle or key is missing, and is read
     * once on first use.
     */
    internal val searchDate by lazy { arguments?.getString("searchDate") ?: "" }
    private val scId by lazy { arguments?.getString("scId") ?: "" }
    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val tcId by lazy { arguments?.getString("tcId") ?: "" }

    internal val leftList by lazy { createLeftList() }

    /**
     * The adapter holds this same list, which is why doNet clears and refills it instead of
     * assigning a new one.
     */
    internal var dayList = arrayListOf<DayTableBeanX>()

    internal lateinit var mDialog: BottomTableLeaveDialog

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        mAdapter = MyAdapter(R.layout.item_day_table, dayList)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).adapter = mAdapter

        // Click positions work as indices into leftList because doNet adds one dayList row per
        // leftList entry, in the same order.
        mAdapter.onItemClickListener = TableDayItemClickListener(this)
    }

    override fun lazyLoadData() {
        doNet()
    }

    /**
     * On error code 0, shows lesson_count in tvTotal and rebuilds one row per leftList entry,
     * filling it with the count whose hour maps to that row; any other code leaves the list as it
     * was.
     */
    private fun doNet() {
        val disposable = model.getDayTable(searchDate, scId, courseId, tcId).subscribe({ ful: RestFul<TimeTableBean<DayTableBean>> ->
            if (ful.error == 0) {
                requireView().findViewById<TextView>(R.id.tvTotal).text = "今日总课时数：${ful.data.lesson_count}"
                dayList.clear()
                for (i in leftList.indices) {
                    if (StringUtil.isListNotEmpty(ful.data.list)) {
                        // the last entry whose hour falls on this row wins
                        var s = ""
                        for (j in ful.data.list!!.indices) {
                            // For example, time 10 gives index 2 and matches row i = 2, while 7 or
                            // 23 give -1 and match no row.
                            if (getItemIndex(ful.data.list!![j].time.toInt()) == i) {
                                s = ful.data.list!![j].count.toString()
                            }
                        }
                        dayList.add(DayTableBeanX(0, "", leftList[i], s))
                    } else {
                        dayList.add(DayTableBeanX(0, "", leftList[i], ""))
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        }, {})
        disposable.add(mCompositeDisposable)
    }

    internal fun showPopup(data: MutableList<TimeTableDetailBean>, listener: OnSelectListener) {
        // The dialog is kept in mDialog because TableDayLeaveResultConsumer later calls notifyData
        // on it, so this must run before any leave result arrives.
        mDialog = XPopup.Builder(mContext).enableDrag(false).dismissOnBackPressed(false)
                .asCustom(BottomTableLeaveDialog(mContext, data, listener)) as BottomTableLeaveDialog
        mDialog.show()
    }

    // Maps an hour between 8 and 22 to its row; -1 outside that range.
    private fun getItemIndex(x: Int): Int {
        return if (8 <= x && 22 >= x) {
            x - 8
        } else
            -1
    }

    private class TableDayItemClickListener(private val fragment: TableDayFragment) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val disposable = fragment.model.getTableDetail(fragment.searchDate, fragment.leftList[position])
                    .subscribe(TableDayItemConsumer(fragment), Consumer {

                    })
            disposable.add(fragment.mCompositeDisposable)
        }
    }

}

/**
 * Builds the popup from model.tableDetailData, not from t, so it relies on the model holding the
 * fetched entries there; an empty list opens no popup.
 */
private class TableDayItemConsumer(private val fragment: TableDayFragment) : Consumer<RestFul<List<TimeTableDetailBean>>> {
    override fun accept(t: RestFul<List<TimeTableDetailBean>>) {
        if (t.error == 0) {
            if (fragment.model.tableDetailData.size > 0) {
                fragment.showPopup(fragment.model.tableDetailData, TableDayLeaveSelectListener(fragment))
            }
        }
    }
}

private class TableDayLeaveSelectListener(private val fragment: TableDayFragment) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {
        // The selected position indexes model.tableDetailData, the same list given to the dialog,
        // and that entry's id is sent as the leave request.
        val disposable = fragment.model.getLessonLeave(fragment.model.tableDetailData[position].id.toString()).subscribe(TableDayLeaveResultConsumer(fragment, position), Consumer {

        })
        disposable.add(fragment.mCompositeDisposable)
    }
}

/**
 * Keeps the selected position so the result updates the same entry that was chosen.
 */
private class TableDayLeaveResultConsumer(private val fragment: TableDayFragment, private val position: Int) : Consumer<RestFul<*>> {
    override fun accept(t: RestFul<*>) {
        if (t.error == 0) {
            val bean = fragment.model.tableDetailData[position]
            // A flag of 1 becomes 0, and any other value, such as 0, becomes 1; the dialog is then
            // told to redraw.
            bean.is_leave = if (bean.is_leave == 1) 0 else 1
            fragment.mDialog.notifyData()
        } else {
            // On a non-zero error the flag stays as it was and the message is shown as a short
            // toast.
            ToastUtils.showShort(t.message.toString())
        }
    }

}

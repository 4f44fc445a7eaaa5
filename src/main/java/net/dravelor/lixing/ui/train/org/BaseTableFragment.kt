package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.base.RestFul
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import io.reactivex.Single

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.TimeTableBean
import net.dravelor.lixing.bean.WeekTableBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TimeTableModel
import net.dravelor.lixing.ui.util.DataSourceImpl
import net.dravelor.lixing.ui.util.MLinkedTableAdapter
import net.dravelor.lixing.ui.util.tableLay.AdaptiveTableLayout
import net.dravelor.lixing.ui.widget.BottomTableLeaveDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Week and month timetables: one column per day of the answer, the hour rows of createLeftList
 * down, each cell the number of lessons in that hour. A tap on a cell with lessons shows them with
 * their leave switches (the day view's popup); the tutor's tables show the lesson instead.
 */
abstract class BaseTableFragment : BaseCompatFragment() {

    internal val model by viewModel<TimeTableModel>()

    // row 0 is the date header, so the hour rows start at 1
    private val leftList by lazy { listOf("时间") + createLeftList() }
    private val days = arrayListOf<WeekTableBean>()
    private lateinit var dataSource: DataSourceImpl
    /**
     * Set only when a popup is shown; leave is reached only from that popup, so it is set by then.
     */
    private lateinit var mDialog: BottomTableLeaveDialog

    /** The week's or month's answer. */
    internal abstract fun load(): Single<RestFul<TimeTableBean<WeekTableBean>>>

    /** "本周" or "本月", before 总课时数 */
    internal abstract val period: String

    override fun getLayoutId() = R.layout.fragment_table_grid

    override fun initUI(view: View, savedInstanceState: Bundle?) {
    }

    override fun lazyLoadData() {
        // On an error answer, the previous days and table stay as they were.
        load().subscribe({ ful ->
            if (ful.error == 0) {
                requireView().findViewById<TextView>(R.id.tvTotal).text = "${period}总课时数：${ful.data.lesson_count}"
                days.clear()
                // A null list leaves days empty instead of failing.
                ful.data.list?.let { days.addAll(it) }
                showTable()
            } else {
                ToastUtils.showShort(ful.message.toString())
            }
        }, {}).add(mCompositeDisposable)
    }

    private fun showTable() {
        // Rebuilt on every load; the click handler reads this field, so it always sees the latest
        // data.
        dataSource = DataSourceImpl(mContext, days, leftList)
        val adapter = MLinkedTableAdapter(mContext, dataSource)
        val table = requireView().findViewById<AdaptiveTableLayout>(R.id.tableLayout)
        adapter.setOnItemClickListener { row, column ->
            // only cells that show a count have lessons to list
            if (!dataSource.getItemData(row, column).isNullOrBlank()) {
                // Column 0 holds the hours, so day columns are shifted by one: column 1 is
                // days[0].
                val range = hourRange(days[column - 1].date, leftList[row])
                // Falls back to the whole table when no view is returned for the cell.
                onCell(table.getCellView(row, column) ?: table, range.first, range.second)
            }
        }
        table.setAdapter(adapter)
    }

    /** The lessons from start to end, under the tapped cell. */
    internal open fun onCell(cell: View, start: String, end: String) {
        model.getTimeTableDetail(start, end).subscribe({
            // No popup is shown for an error answer or an empty detail list.
            if (it.error == 0 && model.tableDetailData.size > 0) {
                mDialog = XPopup.Builder(mContext).enableDrag(false).dismissOnBackPressed(false)
                    .asCustom(BottomTableLeaveDialog(mContext, model.tableDetailData, OnSelectListener { position, text ->
                        leave(position)
                    })) as BottomTableLeaveDialog
                mDialog.show()
            }
        }, {}).add(mCompositeDisposable)
    }

    // asks leave for (or back from) the lesson at position, as the day view does
    private fun leave(position: Int) {
        val bean = model.tableDetailData[position]
        model.getLessonLeave(bean.id.toString()).subscribe({
            if (it.error == 0) {
                // One call toggles the leave; on success, is_leave 1 becomes 0 and any other value
                // becomes 1.
                bean.is_leave = if (bean.is_leave == 1) 0 else 1
                mDialog.notifyData()
            } else {
                ToastUtils.showShort(it.message.toString())
            }
        }, {}).add(mCompositeDisposable)
    }
}

/*
 * Builds the teacher's day view as a list with one row per hour. lazyLoadData asks
 * tcourse/dayTable for searchDate and shows the total. It then fills dayList with one entry per
 * hour label from createLeftList, carrying that hour's count or an empty string. The adapter draws
 * dayList. A tap on a row with a count turns the row's hour into a range with hourRange and shows
 * the lesson through showTcLesson.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.DayTableBeanX
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TimeTableModel
import net.dravelor.lixing.ui.train.org.createLeftList
import net.dravelor.lixing.ui.train.org.hourRange

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 导师课表 - 日视图 (tcourse/dayTable): the teacher's lessons of searchDate by hour; a tap on an
 * hour with lessons shows the lesson (showTcLesson).
 */
class TcTableDayFragment : BaseCompatFragment() {

    override fun getLayoutId() = R.layout.fragment_table_day

    companion object {
        /**
         * The date is kept in the arguments; a missing one reads as an empty string.
         */
        fun newInstance(searchDate: String): TcTableDayFragment {
            val bundle = Bundle()
            bundle.putString("searchDate", searchDate)
            val fragment = TcTableDayFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hides the count view when content is empty, so hours without lessons show only their label.
     */
    private class MyAdapter(layout: Int, data: MutableList<DayTableBeanX>) : BaseQuickAdapter<DayTableBeanX, BaseViewHolder>(layout, data) {
        override fun convert(helper: BaseViewHolder, item: DayTableBeanX) {
            helper.setText(R.id.tvLeft, item.lef)
            helper.setVisible(R.id.tvTextX, StringUtil.isNotEmpty(item.content))
            helper.setText(R.id.tvTextX, item.content)
        }
    }

    private lateinit var mAdapter: MyAdapter
    private val model by viewModel<TimeTableModel>()
    private val searchDate by lazy { arguments?.getString("searchDate") ?: "" }
    /**
     * Index i holds hour i + 8, for example index 0 is "08:00" and index 14 is "22:00".
     */
    private val leftList by lazy { createLeftList() }
    /**
     * Owned by this fragment and handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val dayList = arrayListOf<DayTableBeanX>()

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        mAdapter = MyAdapter(R.layout.item_day_table, dayList)
        val recycler = requireView().findViewById<RecyclerView>(R.id.mRecycler)
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = mAdapter
        // Rows are added in the order of leftList, so a position is also an index into leftList.
        mAdapter.setOnItemClickListener { adapter, v, position ->
            if (StringUtil.isNotEmpty(dayList[position].content)) {
                // Position 2 is "10:00", so the range runs from "<searchDate> 10:00" to
                // "<searchDate> 11:00".
                val range = hourRange(searchDate, leftList[position])
                showTcLesson(model, v, range.first, range.second)
            }
        }
    }

    override fun lazyLoadData() {
        // A non-zero error, or a failed request, leaves the previous rows and total as they were.
        model.getTcDayTable(searchDate).subscribe({ ful ->
            if (ful.error == 0) {
                requireView().findViewById<TextView>(R.id.tvTotal).text = "今日总课时数：${ful.data.lesson_count}"
                // one row per hour; an hour's count is the last answer entry at that hour (8..22)
                dayList.clear()
                // An entry matches row i when its trimmed time parses to i + 8; " 9" matches i = 1
                // ("09:00"). Times that are not numbers, or fall outside 8 to 22, fill no row.
                for (i in leftList.indices) {
                    var s = ""
                    ful.data.list?.forEach {
                        if (it.time.trim().toIntOrNull() == i + 8) {
                            s = it.count.toString()
                        }
                    }
                    // Each row carries its hour label and the count string, which stays empty for
                    // an hour without lessons.
                    dayList.add(DayTableBeanX(0, "", leftList[i], s))
                }
                // The adapter holds dayList itself, so a full redraw is enough.
                mAdapter.notifyDataSetChanged()
            }
        }, {}).add(mCompositeDisposable)
    }
}

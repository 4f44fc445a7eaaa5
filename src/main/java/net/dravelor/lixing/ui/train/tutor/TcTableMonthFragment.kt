package net.dravelor.lixing.ui.train.tutor

import android.view.View

import net.dravelor.lixing.ui.train.org.BaseTableFragment

/**
 * 导师课表 - 月视图 (tcourse/monthTable); a tap on a cell with lessons shows the lesson.
 */
class TcTableMonthFragment : BaseTableFragment() {

    companion object {
        /**
         * No filters are needed, so there are no arguments.
         */
        fun newInstance(): TcTableMonthFragment = TcTableMonthFragment()
    }

    override val period = "本月"

    override fun load() = model.getTcMothTable()

    /**
     * start and end are the cell's range, which BaseTableFragment passes in.
     */
    override fun onCell(cell: View, start: String, end: String) {
        showTcLesson(model, cell, start, end)
    }
}

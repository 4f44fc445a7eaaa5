package net.dravelor.lixing.ui.train.tutor

import android.view.View

import net.dravelor.lixing.ui.train.org.BaseTableFragment

/**
 * 导师课表 - 周视图 (tcourse/weekTable); a tap on a cell with lessons shows the lesson.
 */
class TcTableWeekFragment : BaseTableFragment() {

    companion object {
        /**
         * No filters are needed, so there are no arguments.
         */
        fun newInstance(): TcTableWeekFragment = TcTableWeekFragment()
    }

    override val period = "本周"

    override fun load() = model.getTcWeekTable()

    /**
     * start and end are the cell's range, which BaseTableFragment passes in.
     */
    override fun onCell(cell: View, start: String, end: String) {
        showTcLesson(model, cell, start, end)
    }
}

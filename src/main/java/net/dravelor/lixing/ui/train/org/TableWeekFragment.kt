/*
 * Week grid for the institution. newInstance stores the three filter ids as arguments, the lazy
 * properties read them back, and load passes them to getWeekTable. BaseTableFragment draws the
 * grid and handles taps.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle

/**
 * 机构课表 - 周视图 (course/weekTable), filtered by school, course and teacher ("0": all).
 */
class TableWeekFragment : BaseTableFragment() {

    companion object {
        fun newInstance(scId: String, courseId: String, tcId: String): TableWeekFragment {
            val bundle = Bundle()
            bundle.putString("scId", scId)
            bundle.putString("courseId", courseId)
            bundle.putString("tcId", tcId)
            val fragment = TableWeekFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A missing argument reads as an empty string, not null.
     */
    private val scId by lazy { arguments?.getString("scId") ?: "" }
    private val courseId by lazy { arguments?.getString("courseId") ?: "" }
    private val tcId by lazy { arguments?.getString("tcId") ?: "" }

    /**
     * Shown before 总课时数 in the total line.
     */
    override val period = "本周"

    override fun load() = model.getWeekTable(scId, courseId, tcId)
}

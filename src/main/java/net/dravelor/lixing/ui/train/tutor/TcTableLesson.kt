package net.dravelor.lixing.ui.train.tutor

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.lxj.xpopup.XPopup

import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TimeTableModel
import net.dravelor.lixing.ui.widget.TableDetailDialog

/**
 * The teacher's lesson from start to end (tcourse/rangeCourse answers one lesson), shown by the
 * tapped view of this fragment's timetable.
 */
internal fun BaseCompatFragment.showTcLesson(model: TimeTableModel, atView: View, start: String, end: String) {
    // A failed request shows nothing.
    model.getTcTimeTableDetail(start, end).subscribe({
        val bean = it.data
        // error 0 with no data shows nothing. Any error shows the server's message.
        if (it.error == 0 && bean != null) {
            XPopup.Builder(mContext)
                .atView(atView)
                .asCustom(TableDetailDialog(mContext, bean))
                .show()
        } else if (it.error != 0) {
            ToastUtils.showShort(it.message.toString())
        }
    }, {}).add(mCompositeDisposable)
}

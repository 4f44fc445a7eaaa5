/*
 * A time-picker callback that writes the chosen date into the TextView given to it, formatted as
 * yyyy-MM-dd. It holds no state other than that view.
 */
package net.dravelor.lixing.ui.train.org

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Date

class StartEndTimeSelectListener(private val tv: TextView) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, v: View) {//选中事件回调
        tv.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
    }
}

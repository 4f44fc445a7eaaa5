/*
 * Shows a tutor's monthly statistics screen. initUI labels the month selector with the current
 * month and wires up the clicks, and lazyLoadData triggers the first fetch. Tapping the month
 * label opens a DatePartDialog anchored to it. Choosing an entry works out a year and month,
 * stores them in searchDate as "yyyy-MM" and fetches again. doNet asks DataStatModel for that
 * period and, when the response's error is 0, fills in the counters, name and avatar. Every
 * subscription is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.TimeUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import java.text.SimpleDateFormat
import java.util.Calendar

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.DataStatModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.DatePartDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

class TcDataTableFragment : BaseCompatFragment() {

    private val model: DataStatModel by viewModel()

    private val viewEmpty: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.empty_data, null)
    }
    /**
     * Sent to getTcDataStat on every doNet call; only the dialog's selection listener reassigns
     * it.
     */
    var searchDate: String = ""

    /**
     * Assigned by showDateDialog before the popup appears, so the selection listener can dismiss
     * it safely.
     */
    lateinit var mDialog: DatePartDialog

    override fun getLayoutId(): Int = R.layout.fragment_tc_data_statistics

    // the views of this fragment's layout, looked up as an activity would
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        val cal: Calendar = Calendar.getInstance()
        val m = cal.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, so January reads as 0 and is shown as "1月".
        findViewById<TextView>(R.id.tvSelect).text = "${m + 1}月"
        initBind()
    }

    override fun lazyLoadData() {
       doNet()
    }

    private fun initBind() {
        // Each month appears twice: the first entry is for the current year, the second for the next year
        var data = arrayListOf(1,1,2,2,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10,11,11,12,12)

        // Throttled so that a quick double tap on the back arrow pops the navigation stack only
        // once.
        findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        findViewById<TextView>(R.id.tvSelect).clicksThrottleFirst().subscribe {
            showDateDialog(data,OnSelectListener { position, _ ->
                val cal: Calendar = Calendar.getInstance()
                val y: Int
                // Even positions mean the current year and odd positions the next year. For
                // example, position 4 gives (5)%2==1, so the current year with data[4]=3 (March),
                // while position 5 gives March of the next year.
                y = if ((position + 1) % 2 == 1) {
                    cal.get(Calendar.YEAR)
                } else {
                    cal.get(Calendar.YEAR) + 1
                }
                val m = data[position]

                findViewById<TextView>(R.id.tvSelect).text = "${m}月"

                cal.set(Calendar.YEAR, y)
                // keep the chosen month from rolling over on long days
                cal.set(Calendar.DAY_OF_MONTH, 1)
                // Subtract one because Calendar months are zero-based, so m=3 sets March.
                cal.set(Calendar.MONTH,m - 1)

                searchDate = TimeUtils.date2String(cal.time,SimpleDateFormat("yyyy-MM"))
                mDialog.dismiss()
                doNet()
            })
        }.add(mCompositeDisposable)
    }

    fun doNet() {
        // Failures go to the empty error handler, and a non-zero error code leaves the previously
        // shown values on screen.
        model.getTcDataStat(searchDate).subscribe({
            if (it.error==0){
                findViewById<TextView>(R.id.tv_finish_lesson).setText("${it.data.complete_lesson_total}")
                // Shown as actual cancellations over all cancellations, for example "2/5".
                findViewById<TextView>(R.id.tv_cancel_lesson).setText("${it.data.course_cancel_actual_total}/${it.data.course_cancel_all_total}")
                findViewById<TextView>(R.id.tv_follow_student_count).setText("${it.data.follow_student_total}")
                findViewById<TextView>(R.id.tv_add_student).setText("${it.data.add_student_count_total}")
                findViewById<TextView>(R.id.tv_renew_student).setText("${it.data.continue_student_count_total}")
                findViewById<TextView>(R.id.tv_loss_time).setText("${it.data.loss_count_total}")
                findViewById<TextView>(R.id.tv_leave_time).setText("${it.data.comment_star_total}")
                findViewById<TextView>(R.id.tv_evaluate_stars).setText("${it.data.grow_up_build_total}")
                findViewById<TextView>(R.id.tv_grow_make).setText("${it.data.leave_count_total}")

                findViewById<TextView>(R.id.tv_leave_name).text = it.data.name
                GlideUtils.getInstance().LoadContextCircleUser(mContext, it.data.avatar,findViewById<ImageView>(R.id.iv_leave_head))
            }
        }, {}).add(mCompositeDisposable)
    }


    fun showDateDialog(data: List<Int>, listener: OnSelectListener) {
        // A fresh popup is built on each tap and replaces the earlier reference, so the isShow
        // check below tests the new instance.
        mDialog = XPopup.Builder(mContext)
            .atView(findViewById<TextView>(R.id.tvSelect))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(DatePartDialog(mContext, data, listener)) as DatePartDialog
        if (mDialog.isShow) {
            mDialog.dismiss()
        } else {
            mDialog.show()
        }
    }

}

/*
 * Shows the details of one leave request, fetched by the id in the fragment arguments, and lets
 * the viewer approve or refuse it. initUI wires the click handlers first and then calls doNet,
 * which fills the text views and chooses which controls are visible from the request status.
 * Approve and refuse each send an audit request and, on success, call doNet again so the screen
 * shows the new status. Every subscription is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_tc_leave_detail.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.TodayNewViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class TcLeaveDetailFragment : BaseCompatFragment() {
    private val model: TodayNewViewModel by viewModel()
    /**
     * Read once on first use; a missing argument gives an empty string, which is still sent to
     * both the detail and audit requests.
     */
    private val id by lazy {
        arguments?.getString("id") ?: ""
    }
    override fun getLayoutId() = R.layout.fragment_tc_leave_detail
    override fun lazyLoadData() {
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        doNet()
    }

    fun doNet() {
        model.getTcLeaveDetail(id)
            .subscribe({
                if (it.error == 0) {
                    tvStuName.text = it.data.student_name
                    tv_leave_type.text = it.data.type
                    tv_leave_lesson_time.text = it.data.lesson_time
                    tv_leave_reason.text = it.data.reason
                    tv_leave_class_lesson.text = it.data.course_name
                    tv_leave_lesson_teach.text = it.data.teacher_name
                    // Status 1 shows the approve and refuse buttons; 2 and 3 hide them and show a
                    // fixed state label instead. Any other value leaves visibility as the layout
                    // set it.
                    when(it.data.status){
                        1 -> {
                            tv_leave_agree.visibility = View.VISIBLE
                            tv_leave_refuse.visibility = View.VISIBLE
                            tvState.visibility = View.GONE
                        }
                        2 -> {
                            tv_leave_agree.visibility = View.GONE
                            tv_leave_refuse.visibility = View.GONE
                            tvState.visibility = View.VISIBLE
                            tvState.text = "已同意"
                        }
                        3 -> {
                            tv_leave_agree.visibility = View.GONE
                            tv_leave_refuse.visibility = View.GONE
                            tvState.visibility = View.VISIBLE
                            tvState.text = "已拒绝"
                        }
                    }
                } else {
                    // A non-zero error shows the server message and leaves the screen, since there
                    // is no detail to display.
                    ToastUtils.showShort("${it.message}")
                    findNavController().popBackStack()
                }
            }, {

            }).add(mCompositeDisposable)
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        tv_leave_refuse.clicksThrottleFirst().subscribe {
            // The audit code "3" matches the refused status handled in doNet, so the refresh after
            // success hides both buttons.
            model.getTcLeaveAudit(id, "3").subscribe({
                if (it.error == 0) {
                    ToastUtils.showShort("审核成功")
                   doNet()
                } else {
                    ToastUtils.showShort("审核失败")
                }
            }, {

            }).add(mCompositeDisposable)
        }.add(mCompositeDisposable)

        tv_leave_agree.clicksThrottleFirst().subscribe {
            // Code "2" matches the agreed status; a failed audit only shows a toast and leaves the
            // buttons visible, so the user can retry.
            model.getTcLeaveAudit(id, "2").subscribe({
                if (it.error == 0) {
                    ToastUtils.showShort("审核成功")
                    doNet()
                } else {
                    ToastUtils.showShort("审核失败")
                }
            }, {

            }).add(mCompositeDisposable)
        }.add(mCompositeDisposable)
    }
}

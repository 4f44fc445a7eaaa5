package net.dravelor.lixing.ui.train.org

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.functions.Consumer

import net.dravelor.lixing.ktx.add

/**
 * A pick from the dialog goes to OrgAddCourseFragmentInitBind8Listener, and a loaded list goes to
 * OrgAddCourseFragmentInitBind8Subscriber. Both reach the fragment through this consumer.
 */
class TeacherXClickConsumer(private val f: OrgAddCourseFragment) : Consumer<Unit> {
    // the fragment, for this consumer's subscriber and listener
    internal val fragment get() = f

    override fun accept(it: Unit?) {
        // Campus is checked before class, so a missing campus is reported first. Either id being
        // null throws rather than showing a toast.
        if (f.scId!!.trim().isEmpty()) {
            ToastUtils.showShort("请先选择校区")
            return
        }
        if (f.gradeId!!.trim().isEmpty()) {
            ToastUtils.showShort("请先选择班级")
            return
        }
        // A cached teacher list is reused, so no request is made on repeat taps.
        if (f.selectModel.selectTeacherData.isNotEmpty()) {
            f.showTeacherDialog(f.selectModel.selectTeacherData, OrgAddCourseFragmentInitBind8Listener(this))
        } else {
            // no teachers cached yet: load them for the chosen campus and class first
            f.selectModel.selectTeacher(0, f.scId, f.gradeId, false)
                    .subscribe(OrgAddCourseFragmentInitBind8Subscriber(this), OrgAddCourseFragmentInitBind8Error)
                    .add(f.mCompositeDisposable)
        }
    }
}

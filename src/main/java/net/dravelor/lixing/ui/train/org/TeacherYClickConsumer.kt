/*
 * This handles a click on the tvTeacherY field of OrgAddCourseFragment, and a campus and a class
 * must already be chosen. It shows the fragment's teacher dialog using the cached
 * selectTeacherData, or it first calls selectTeacher with scId and gradeId when the cache is
 * empty. Picking an entry writes the name into tvTeacherY and that entry's teacher_id into
 * teacherYId, then dismisses teacherDialog.
 */
package net.dravelor.lixing.ui.train.org

import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.interfaces.OnSelectListener

import io.reactivex.functions.Consumer

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add

class TeacherYClickConsumer(private val f: OrgAddCourseFragment) : Consumer<Unit> {
    override fun accept(it: Unit?) {
        // scId and gradeId are asserted non-null, and blank values stop the click with a toast
        // before any request is made.
        if (f.scId!!.trim().isEmpty()) {
            ToastUtils.showShort("请先选择校区")
            return
        }
        if (f.gradeId!!.trim().isEmpty()) {
            ToastUtils.showShort("请先选择班级")
            return
        }
        if (f.selectModel.selectTeacherData.isNotEmpty()) {
            f.showTeacherDialog(f.selectModel.selectTeacherData, OnSelectListener { position, text ->
                val tvTeacherY = f.requireView().findViewById<TextView>(R.id.tvTeacherY)
                tvTeacherY.text = text
                // The position from the dialog indexes selectTeacherData directly, so the dialog
                // must be built from that same list.
                f.teacherYId = f.selectModel.selectTeacherData[position].teacher_id.toString()
                f.teacherDialog.dismiss()
            })
        } else {
            // no teachers cached yet: load them for the chosen campus and class first
            f.selectModel.selectTeacher(0, f.scId, f.gradeId, false)
                    .subscribe({
                        // The cache is read again once the request emits, and if it is still empty
                        // a toast appears instead of an empty dialog.
                        if (f.selectModel.selectTeacherData.isNotEmpty()) {
                            f.showTeacherDialog(f.selectModel.selectTeacherData, OnSelectListener { position, text ->
                                val tvTeacherY = f.requireView().findViewById<TextView>(R.id.tvTeacherY)
                                tvTeacherY.text = text
                                f.teacherYId = f.selectModel.selectTeacherData[position].teacher_id.toString()
                                f.teacherDialog.dismiss()
                            })
                        } else {
                            ToastUtils.showShort("此班级暂无老师数据")
                        }
                    }, {})
                    .add(f.mCompositeDisposable)
        }
    }
}

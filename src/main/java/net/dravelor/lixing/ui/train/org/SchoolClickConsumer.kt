/*
 * Handles a click on the campus field of OrgAddCourseFragment by offering campuses in a selection
 * dialog, reusing selectModel.selectSchoolData when it has entries and otherwise loading it first.
 * A pick stores school_id in scId and resets everything that depends on the campus: the cached
 * class and teacher lists, the class and teacher labels, and gradeId, teacherXId and teacherYId.
 * Emptying selectClassData makes the next class click reload classes for the new campus.
 */
package net.dravelor.lixing.ui.train.org

import android.widget.TextView
import com.hq.hlibrary.base.RestFul
import com.lxj.xpopup.interfaces.OnSelectListener
import io.reactivex.functions.Consumer
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.ListSchoolBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.ktx.add

internal class SchoolClickConsumer(private val fragment: OrgAddCourseFragment) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        if(fragment.selectModel.selectSchoolData.size>0){
            fragment.showScDialog(fragment.selectModel.selectSchoolData, OnSelectListener { position, text ->
                fragment.requireView().findViewById<TextView>(R.id.tvSchool).text=text
                // Clearing the dependent state right after scId changes keeps a class or teacher
                // from an earlier campus from staying selected under the new one.
                fragment.scId=(fragment.selectModel.selectSchoolData[position] as SelectSchoolBean).school_id.toString()
                fragment.selectModel.selectClassData.clear()
                fragment.selectModel.selectTeacherData.clear()
                fragment.requireView().findViewById<TextView>(R.id.tvGrade).text=""
                fragment.requireView().findViewById<TextView>(R.id.tvTeacherX).text=""
                fragment.requireView().findViewById<TextView>(R.id.tvTeacherY).text=""
                fragment.teacherXId = ""
                fragment.teacherYId = ""
                fragment.gradeId = ""
                fragment.scDialog.dismiss()

            })
        }else{
            // The dialog opens only if the load left at least one school in selectSchoolData; the
            // subscription is collected in mCompositeDisposable and its error consumer takes no
            // action.
            fragment.selectModel.selectSchool(0,false).subscribe(Consumer<RestFul<ListSchoolBean>> {
                if(fragment.selectModel.selectSchoolData.size>0) {
                    fragment.showScDialog(fragment.selectModel.selectSchoolData, OnSelectListener { position, text ->
                        fragment.requireView().findViewById<TextView>(R.id.tvSchool).text=text
                        fragment.scId=(fragment.selectModel.selectSchoolData[position] as SelectSchoolBean).school_id.toString()
                        fragment.selectModel.selectClassData.clear()
                        fragment.selectModel.selectTeacherData.clear()
                        fragment.requireView().findViewById<TextView>(R.id.tvGrade).text=""
                        fragment.requireView().findViewById<TextView>(R.id.tvTeacherX).text=""
                        fragment.requireView().findViewById<TextView>(R.id.tvTeacherY).text=""
                        fragment.teacherXId = ""
                        fragment.teacherYId = ""
                        fragment.gradeId = ""
                        fragment.scDialog.dismiss()
                    })
                }
            },Consumer<Throwable> {  }).add(fragment.mCompositeDisposable)
        }
    }

}

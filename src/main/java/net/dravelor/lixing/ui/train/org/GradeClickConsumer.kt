/*
 * Handles a click on the class field of OrgAddCourseFragment: it requires a campus id, then lists
 * that campus's classes in a selection dialog. Entries already in selectModel.selectClassData are
 * reused; when that list is empty they are loaded for scId first. A pick stores the class id in
 * gradeId and clears the teacher list, labels and ids.
 */
package net.dravelor.lixing.ui.train.org

import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.interfaces.OnSelectListener
import io.reactivex.functions.Consumer
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.ktx.add

internal class GradeClickConsumer(private val fragment: OrgAddCourseFragment) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        // A blank or whitespace-only scId means no campus is chosen yet, so only a toast asking
        // for one is shown.
        if(fragment.scId.trim().isEmpty()){
            ToastUtils.showShort("请先选择校区")
            return
        }
        // SchoolClickConsumer empties this list on a campus change, so the next click goes down
        // the loading branch.
        if(fragment.selectModel.selectClassData.size>0){
            fragment.showClzDialog(fragment.selectModel.selectClassData, OnSelectListener { position, text ->
                fragment.requireView().findViewById<TextView>(R.id.tvGrade).text=text
                fragment.selectModel.selectTeacherData.clear()
                fragment.requireView().findViewById<TextView>(R.id.tvTeacherX).text=""
                fragment.requireView().findViewById<TextView>(R.id.tvTeacherY).text=""
                fragment.teacherXId = ""
                fragment.teacherYId = ""
                // position indexes the same list the dialog was built from, e.g. position 1 takes
                // the second entry's class_id.
                fragment.gradeId=(fragment.selectModel.selectClassData[position] as SelectClassBean).class_id.toString()
                fragment.classDialog.dismiss()
            })
        }else{
            fragment.selectModel.selectClass(0,fragment.scId,false).subscribe(Consumer<Unit>{
                if(fragment.selectModel.selectClassData.size>0) {
                    fragment.showClzDialog(fragment.selectModel.selectClassData, OnSelectListener { position, text ->
                        fragment.requireView().findViewById<TextView>(R.id.tvGrade).text=text
                        fragment.gradeId=(fragment.selectModel.selectClassData[position] as SelectClassBean).class_id.toString()
                        fragment.selectModel.selectTeacherData.clear()
                        fragment.requireView().findViewById<TextView>(R.id.tvTeacherX).text=""
                        fragment.requireView().findViewById<TextView>(R.id.tvTeacherY).text=""
                        fragment.teacherXId = ""
                        fragment.teacherYId = ""
                        fragment.classDialog.dismiss()
                    })
                }else{
                    ToastUtils.showShort("此校区暂无班级数据")
                }
            },Consumer<Throwable> {  }).add(fragment.mCompositeDisposable)
        }
    }
}

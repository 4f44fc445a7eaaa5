/*
 * Selection listener for the first teacher field: the chosen row's text goes into tvTeacherX, its
 * teacher_id into fragment.teacherXId, and the teacher dialog closes; position must index
 * selectTeacherData.
 */
package net.dravelor.lixing.ui.train.org

import android.widget.TextView
import com.lxj.xpopup.interfaces.OnSelectListener
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectTeacherBean

internal class OrgAddCourseFragmentInitBind8Listener(private val parent: TeacherXClickConsumer) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {
        parent.fragment.requireView().findViewById<TextView>(R.id.tvTeacherX).text=text
        parent.fragment.teacherXId=(parent.fragment.selectModel.selectTeacherData[position]as SelectTeacherBean).teacher_id.toString()
        parent.fragment.teacherDialog.dismiss()
    }
}

/*
 * Consumer for a Unit emission that reads selectModel.selectTeacherData afterwards: with entries
 * it opens the teacher dialog, whose pick fills tvTeacherX and teacherXId and closes the dialog,
 * the same steps as OrgAddCourseFragmentInitBind8Listener; with none it toasts that this class has
 * no teacher data.
 */
package net.dravelor.lixing.ui.train.org

import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.interfaces.OnSelectListener
import io.reactivex.functions.Consumer
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectTeacherBean

internal class OrgAddCourseFragmentInitBind8Subscriber(private val parent: TeacherXClickConsumer) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        if(parent.fragment.selectModel.selectTeacherData.size>0) {
            parent.fragment.showTeacherDialog(parent.fragment.selectModel.selectTeacherData, OnSelectListener { position, text ->
                parent.fragment.requireView().findViewById<TextView>(R.id.tvTeacherX).text=text
                parent.fragment.teacherXId=(parent.fragment.selectModel.selectTeacherData[position]as SelectTeacherBean).teacher_id.toString()
                parent.fragment.teacherDialog.dismiss()
            })
        }else{
            ToastUtils.showShort("此班级暂无老师数据")
        }
    }
}

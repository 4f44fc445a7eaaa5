/*
 * Lets the user rate a course item, named by the "id" argument, with a teacher name and up to five
 * toggled rating views, then posts it through GradeSetModel. initUI wires the clicks, reads the id
 * and shows the current time. Tapping tvPost checks that a name is entered, then sends the name,
 * the checked count and a per-view JSON map. A response with error 0 pops back to the previous
 * screen. Every Rx subscription is collected in mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_fam_course_remark.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.RemarkRatBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.GradeSetModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamCourseRemarkFragment :BaseCompatFragment(){
    override fun getLayoutId(): Int = R.layout.fragment_fam_course_remark
    private val model: GradeSetModel by viewModel()
    private var time =""
    private var id =""
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // A missing argument or bundle becomes an empty string, so the emptiness check below
        // catches both cases.
        id = arguments?.getString("id").orEmpty()
        if(StringUtil.isEmpty(id)){ToastUtils.showShort("数据错误");findNavController().popBackStack()}
        time = TimeUtils.getNowString()
        tvTime.text = time
    }
    private fun initBind() {
        // Both click streams are throttled and collected in mCompositeDisposable together with the
        // nested request subscription.
        add(iv_back.clicksThrottleFirst().subscribe {findNavController().popBackStack()}, mCompositeDisposable)
        add(tvPost.clicksThrottleFirst().subscribe{
            if(StringUtil.isEmpty(editText2.string())){
                ToastUtils.showShort("请输入老师姓名")
                return@subscribe
            }
            if(StringUtil.isEmpty(editText2.string())){
                time = TimeUtils.getNowString()
            }
            LogUtils.e("getContent()=${getContent()}")
            // The request carries the checked count as a string and the per-view flags as JSON.
            // For example, with ivRat1 to ivRat3 checked it sends "3" and a RemarkRatBean built
            // from 1, 1, 1, 0, 0.
            add(model.getFamAddRemark(editText2.string(),getCount().toString(),id,getContent()).subscribe({
                // Only error == 0 counts as success. Any other value leaves the user on the form
                // so they can retry.
                if(it.error==0){
                    ToastUtils.showShort("评价成功")
                    findNavController().popBackStack()
                }else{
                    ToastUtils.showShort("评价失败，请重试")
                }
            },{}),mCompositeDisposable)
        }, mCompositeDisposable)
    }

    /**
     * Counts the checked views on their own, not as a contiguous star run, so the result is always
     * 0 to 5. For example, only ivRat2 and ivRat5 checked gives 2.
     */
    internal fun getCount(): Int {
        var count = 0
        if (ivRat1.isChecked) {
            count++
        }
        if (ivRat2.isChecked) {
            count++
        }
        if (ivRat3.isChecked) {
            count++
        }
        if (ivRat4.isChecked) {
            count++
        }
        if (ivRat5.isChecked) {
            count++
        }
        return count
    }

    /**
     * Maps each view to 1 or 0 in fixed order ivRat1..ivRat5 and serializes the bean with Gson.
     * Unlike getCount, this keeps which views were checked, not just how many.
     */
    internal fun getContent(): String {
        val c1 = if (ivRat1.isChecked) 1 else 0
        val c2 = if (ivRat2.isChecked) 1 else 0
        val c3 = if (ivRat3.isChecked) 1 else 0
        val c4 = if (ivRat4.isChecked) 1 else 0
        val c5 = if (ivRat5.isChecked) 1 else 0
        val bean = RemarkRatBean( c1,  c2,  c3,  c4,  c5)
        return GsonUtils.toJson(bean)
    }

    private val onClickListener = View.OnClickListener {  }

    override fun lazyLoadData() {

    }
}

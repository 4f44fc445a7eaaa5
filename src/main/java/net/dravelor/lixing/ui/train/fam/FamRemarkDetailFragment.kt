/*
 * Shows one remark, loaded by the id passed in the fragment arguments. The name and time go into
 * text views, the star count becomes a row of icons, and the JSON content becomes a string of
 * labels. initUI wires the back button and stores the id, and lazyLoadData then uses that id to
 * load the remark; with no id it shows a toast and leaves the screen instead. Every subscription
 * is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.RemarkRatBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.GradeSetModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamRemarkDetailFragment : BaseCompatFragment() {

    private val model: GradeSetModel by viewModel()
    /**
     * Remark id from the arguments. It stays empty when the "id" key is missing, and lazyLoadData
     * then pops back instead of loading.
     */
    private var id_2=""

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        id_2=arguments?.getString("id")?:""
    }

    override fun lazyLoadData() {
        if (StringUtil.isNotEmpty(id_2)) {
            model.getFamSeeRemark(id_2).subscribe({
                // Views are filled only when error is 0; any other code leaves the screen as it
                // is.
                if (it.error == 0) {
                    requireView().findViewById<TextView>(R.id.tvName).text = it.data.name
                    requireView().findViewById<TextView>(R.id.tvTime).text = it.data.create_time
                    createRat(it.data.star)
                    createContent(it.data.content)
                }
            }, {

            }).add(mCompositeDisposable)
        } else {
            ToastUtils.showShort("数据错误")
            findNavController().popBackStack()
        }

    }

    private fun initBind() {
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
    }

    // Adds one star icon per rating point
    private fun createRat(num: Int) {
        (1..num).forEach {
            // A num of 0 or less gives an empty range and adds no icons. A num of 3 appends three
            // icons to llLay, each with 8 px of right padding.
            ImageView(mContext).apply {
                setPadding(0, 0, 8, 0)
                setImageResource(R.mipmap.ic_red_rat)
            }.also {
                requireView().findViewById<LinearLayout>(R.id.llLay).addView(it)
            }

        }
    }

    // Content is JSON of rated aspects; each flagged aspect adds its label
    private fun createContent(content: String) {
        // Blank or whitespace-only content skips parsing and clears the text. Otherwise each field
        // equal to 1 appends its label and a semicolon in a fixed order. For example, appearance=1
        // and attitude=1 give the first label followed by the fifth.
        var content2=if(StringUtil.isNotEmpty(content.trim())){
            val keys=GsonUtils.fromJson(content,RemarkRatBean::class.java)
            var s=""
            if(keys.appearance==1){
                s+="教练上课仪容仪表;"
            }
            if(keys.environment==1){
                s+="教练上课精神面貌、状态及课堂氛围;"
            }
            if(keys.major==1){
                s+="教练专业度、篮球技术动作、规范性;"
            }
            if(keys.complete==1){
                s+="课堂流程以及课程完成度;"
            }
            if(keys.attitude==1){
                s+="教练对孩子的责任和耐心;"
            }
            s
        }else{
            ""
        }
        requireView().findViewById<TextView>(R.id.tvContent).text = content2
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fam_remark_detail
    }
}

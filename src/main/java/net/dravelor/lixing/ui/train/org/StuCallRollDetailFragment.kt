/*
 * Shows one roll-call session: a header with course, date, time, teacher and counts, plus a list
 * of students with their attendance status. `initUI` must run before `lazyLoadData`, because it
 * sets `id_2` from the arguments and creates the `lateinit` adapter. The adapter is bound to the
 * list returned by `model.getOrgCallRollDetailData()`. After each `getOrgCallRollDetail(id_2)`
 * response, `notifyDataSetChanged` redraws the rows from whatever that list holds at that point.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_stu_call_roll_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.OrgCallRollItem
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.CallRollViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.util.RecycleDivider

class StuCallRollDetailFragment: BaseCompatFragment() {

    private val model:CallRollViewModel by viewModel()
    private lateinit var mAdapter: MyAdapter
    /**
     * An empty string means no session id was passed; `lazyLoadData` then makes no request.
     */
    private var id_2 = ""

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // A missing arguments bundle or a missing "id" key both give "".
        id_2 = arguments?.getString("id")?:""
        // The adapter keeps this list, and later redraws read from it.
        mAdapter = MyAdapter(R.layout.item_stu_call_roll_detail, model.getOrgCallRollDetailData()
        )
        mRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecycler.addItemDecoration(RecycleDivider(context, 0))
        mRecycler.adapter = mAdapter
    }
    override fun lazyLoadData() {
        if(StringUtil.isNotEmpty(id_2)){
            add(model.getOrgCallRollDetail(id_2).subscribe({
                if(it.error==0){
                    tvTitles.text = it.data.course_name
                    // For example, a `week_day` of "周三" gives the date followed by "(周三)".
                    tvWeek.text = it.data.date+"("+it.data.week_day+")"
                    tvTime.text = it.data.start_time+"-"+it.data.end_time
                    tvTeacher.text = "上课老师："+it.data.teacher_name
                    tvCourse.text = "${it.data.lesson_index}课时"
                    // For example, `student_list_count` 20 and `point_to_count` 18 give
                    // "学员共20名，签到18名".
                    tvStudent.text = "学员共"+it.data.student_list_count+"名，签到"+it.data.point_to_count+"名"
                }else{
                    ToastUtils.showShort(it.message.toString())
                }
                // This runs for both the success and error branches, so the list is refreshed even
                // when the header is not filled.
                mAdapter.notifyDataSetChanged()
            },{

            }),mCompositeDisposable)
        }
    }
    private class MyAdapter(layout: Int, mData: MutableList<OrgCallRollItem>) : BaseQuickAdapter<OrgCallRollItem, BaseViewHolder>(layout, mData) {

        /**
         * Types 0 and 2 both show "旷课" on a red background, 1 shows "已到" on gray, and 3 shows "请假"
         * on blue.
         */
        override fun convert(helper: BaseViewHolder, item: OrgCallRollItem) {
            helper.setText(R.id.tvText,item.student_name)
            if(item.type==0){
                helper.setText(R.id.tvStatus,"旷课")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_red_6)
            }else if(item.type==1){
                helper.setText(R.id.tvStatus,"已到")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_gray_6)
            }else if(item.type==2){
                helper.setText(R.id.tvStatus,"旷课")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_red_6)
            }else if(item.type==3){
                helper.setText(R.id.tvStatus,"请假")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_blue_6)
            }
            // The avatar is loaded as a circle for every row, whatever its type.
            GlideUtils.getInstance().LoadContextCircleUser(mContext,item.avatar,helper.getView(R.id.ivImage))
        }
    }
    private fun initBind(){
        add(iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        },mCompositeDisposable)
    }

    override fun getLayoutId(): Int = R.layout.fragment_stu_call_roll_detail
}

/*
 * Shows the details of one tutor course. It reads a course id from the fragment arguments, asks
 * GradeSetModel for that course's detail, fills the header text views and lists the course's
 * lessons in a four-column grid. The fragment and its nested adapter share mList: the fragment
 * refills it from the response and notifies the adapter, which formats each lesson's date and
 * time. Subscriptions join mCompositeDisposable, and an error response leaves the screen.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import java.text.SimpleDateFormat
import java.util.Calendar
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.LessonBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.GradeSetModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TcGradeDetailsFragment : BaseCompatFragment() {
    private val model: GradeSetModel by viewModel()
    private lateinit var mAdapter: MyAdapter
    /**
     * This same list instance is handed to MyAdapter, so it must be changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private var mList = ArrayList<LessonBean>()
    private var courseId = ""

    override fun getLayoutId(): Int = R.layout.fragment_org_grade_details

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Without an "id" argument courseId stays empty, which skips the request below and leaves
        // only the static layout on screen.
        courseId = arguments?.getString("id")?:""
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        // The adapter is built before the request, so the grid starts empty until the response
        // arrives.
        mAdapter = MyAdapter(R.layout.item_add_course_time_x, mList)
        requireView().findViewById<RecyclerView>(R.id.detailsRecycler).layoutManager =
            GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.detailsRecycler).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.detailsRecycler).adapter = mAdapter
        if(StringUtil.isNotEmpty(courseId)){
            model.getTcCourseDetail(courseId).subscribe({
                // An error of 0 means success; any other value shows the message as a toast, logs
                // it and pops back.
                if (it.error==0){
                    requireView().findViewById<TextView>(R.id.tvTitle).text = it.data.course_name
                    requireView().findViewById<TextView>(R.id.tvTime).text = "课程时间："+it.data.start_date+" - "+it.data.end_date
                    requireView().findViewById<TextView>(R.id.tvPeriod).text = "上课课时："+it.data.count+"节"
                    requireView().findViewById<TextView>(R.id.tvTeacher).text = "任课老师："+it.data.teacher_name
                    requireView().findViewById<TextView>(R.id.tvAddress).text = "上课地点："+it.data.address
                    requireView().findViewById<TextView>(R.id.tvPrice).text = "￥"+it.data.charge_price
                    requireView().findViewById<TextView>(R.id.tvContent).text = it.data.description

                    // A null or empty lesson_list leaves mList untouched, so the grid keeps
                    // whatever it already showed.
                    if (StringUtil.isListNotEmpty(it.data?.lesson_list)) {
                        mList.clear()
                        mList.addAll(it.data.lesson_list!!)
                        mAdapter.notifyDataSetChanged()
                    }
                }else{
                    ToastUtils.showShort(it.message)
                    LogUtils.e("message=${it.message}")
                    findNavController().popBackStack()
                }
            },{
                ToastUtils.showShort(it.message)
            }).add(mCompositeDisposable)
        }

    }

    override fun lazyLoadData() {

    }

    class MyAdapter(layoutId: Int, data: List<LessonBean>) :
        BaseQuickAdapter<LessonBean, BaseViewHolder>(layoutId, data) {
        override fun convert(helper: BaseViewHolder, item: LessonBean) {
            if(StringUtil.isNotEmpty(item.date)) {
                // Calendar.MONTH counts from zero, hence the +1 below. The day has no zero
                // padding, so the seventh day of the third month shows as "3:7".
                val date = TimeUtils.string2Date(item.date, SimpleDateFormat("yyyy-MM-dd"))
                val cal = Calendar.getInstance()
                cal.time = date
                helper.setText(
                    R.id.tvCDay,
                    (cal.get(Calendar.MONTH)+1).toString() + ":" +  cal.get(Calendar.DATE)
                )
            }else{
                // An empty or null date is passed through as it stands.
                helper.setText(R.id.tvCDay,item.date)
            }
            helper.setText(
                R.id.tvCTime, item.time
            )


        }
    }
}

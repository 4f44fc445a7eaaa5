/*
 * This fragment shows one course's details. It reads the "id" argument, fetches the course through
 * GradeSetModel.getCourseDetail, and fills the title, time range, lesson count, teacher, address,
 * price and description views. The course's lessons are listed in a four-column grid by MyAdapter,
 * which shares mList. The list is therefore refilled in place and followed by
 * notifyDataSetChanged. A non-zero error code shows the server message and pops back.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

class OrgGradeDetailsFragment : BaseCompatFragment() {

    private val model by viewModel<GradeSetModel>()

    private lateinit var mAdapter: MyAdapter
    /**
     * This is empty when the argument is missing, in which case no request is made and the views
     * keep their layout defaults.
     */
    private var id = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_org_grade_details
    }

    /**
     * Intentionally empty, because all loading happens in initUI.
     */
    override fun lazyLoadData() {

    }

    /**
     * This is the same instance passed to MyAdapter, so it must be cleared and refilled rather
     * than reassigned for the grid to see the changes.
     */
    private var mList = arrayListOf<LessonBean>()

    override fun initUI(view: View, savedInstanceState: Bundle?) {

        id = arguments?.getString("id") ?: ""

        requireView().findViewById<ImageView>(R.id.iv_back)
                .clicksThrottleFirst()
                .subscribe {
                    findNavController().popBackStack()
                }
                .add(mCompositeDisposable)

        mAdapter = MyAdapter(R.layout.item_add_course_time_x, mList)
        requireView().findViewById<RecyclerView>(R.id.detailsRecycler).apply {
            // Nested scrolling is turned off, which points to the grid being laid out inside a
            // scrolling parent.
            layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = mAdapter
        }


        if (StringUtil.isNotEmpty(id)) {
            model.getCourseDetail(id)
                    .subscribe({ ful ->
                        if (ful.error == 0) {
                            requireView().findViewById<TextView>(R.id.tvTitle).text = ful.data.course_name
                            requireView().findViewById<TextView>(R.id.tvTime).text = "课程时间：${ful.data.start_date} - ${ful.data.end_date}"
                            requireView().findViewById<TextView>(R.id.tvPeriod).text = "上课课时：${ful.data.count}节"
                            requireView().findViewById<TextView>(R.id.tvTeacher).text = "任课老师：${ful.data.teacher_name}"
                            requireView().findViewById<TextView>(R.id.tvAddress).text = "上课地点：${ful.data.address}"
                            requireView().findViewById<TextView>(R.id.tvPrice).text = "￥${ful.data.charge_price}"
                            requireView().findViewById<TextView>(R.id.tvContent).text = ful.data.description

                            // The lesson list is replaced only when the response holds lessons; an
                            // empty or null list leaves the current items as they are.
                            if (StringUtil.isListNotEmpty(ful.data?.lesson_list)) {
                                mList.clear()
                                mList.addAll(ful.data.lesson_list!!)
                                mAdapter.notifyDataSetChanged()
                            }
                        } else {
                            ToastUtils.showShort(ful.message)
                            // A server-side error leaves the screen.
                            findNavController().popBackStack()
                        }
                    }, {
                        // A failed request only shows the exception message and keeps the screen
                        // open.
                        ToastUtils.showShort(it.message)
                    })
                    .add(mCompositeDisposable)
        }

    }


    /**
     * Binds each LessonBean to a cell that shows the month and day of its date along with its time
     * text.
     */
    class MyAdapter(layoutResId: Int, data: List<LessonBean>) :
            BaseQuickAdapter<LessonBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: LessonBean) {
            if (StringUtil.isNotEmpty(item.date)) {
                // The date is parsed as yyyy-MM-dd and shown as month:day without padding.
                // Calendar.MONTH starts at zero, hence the +1; for example, month index 2 with day
                // 7 shows "3:7".
                val date = TimeUtils.string2Date(item.date, SimpleDateFormat("yyyy-MM-dd"))
                val calendar = Calendar.getInstance()
                calendar.time = date
                helper.setText(R.id.tvCDay, "${calendar[Calendar.MONTH] + 1}:${calendar[Calendar.DAY_OF_MONTH]}")
            } else {
                // An empty date is written unchanged instead of being parsed.
                helper.setText(R.id.tvCDay, item.date)
            }
            helper.setText(R.id.tvCTime, item.time)
        }
    }

}

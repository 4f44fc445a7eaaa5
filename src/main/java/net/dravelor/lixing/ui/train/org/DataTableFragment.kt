/*
 * Shows organization statistics per teacher, with a header of totals, filtered by month, campus,
 * job and teacher. The filter state lives in scId, jobId, tcId and searchDate. Each picker writes
 * its field and then calls doNet, which asks DataStatModel for stats with all four values and
 * refreshes the totals and the list. Picker options come from OrgSelectModel's lists: each is
 * fetched on first open, gets a "全部" entry prepended at index 0, and is then reused until a campus
 * pick clears it. Tapping a row opens the teacher detail screen with that row's teacher_id.
 */
package net.dravelor.lixing.ui.train.org

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import java.text.SimpleDateFormat
import java.util.Calendar
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.DataStatItem
import net.dravelor.lixing.bean.SelectJobBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.DataStatModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.widget.DatePartDialog
import net.dravelor.lixing.ui.widget.JobsPartDialog
import net.dravelor.lixing.ui.widget.SchoolPartDialog
import net.dravelor.lixing.ui.widget.TeacherPartDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class DataTableFragment : BaseCompatFragment() {
    private val model: DataStatModel by viewModel()
    private val selectModel: OrgSelectModel by viewModel()
    override fun getLayoutId(): Int = R.layout.fragment_data_table

    /**
     * Filter values passed to getDataStat. The three ids start as "0", and searchDate stays empty
     * until a month is picked.
     */
    private var scId = "0"
    private var jobId = "0"
    private var tcId = "0"
    private var searchDate = ""
    private lateinit var mAdapter: MAdapter
    /**
     * These are assigned only when the matching show*Dialog runs. The selection listeners dismiss
     * through these fields, which works because a listener can only fire from a popup that was
     * already assigned and shown.
     */
    private lateinit var mDialog: DatePartDialog
    private lateinit var scDialog: SchoolPartDialog
    private lateinit var jobDialog: JobsPartDialog
    private lateinit var teacherDialog: TeacherPartDialog
    
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Calendar.MONTH is zero-based, so January gives 0+1 and the label reads "1月".
        val month = Calendar.getInstance().get(Calendar.MONTH)+1
        this.view!!.findViewById<TextView>(R.id.tvMonth).text = "${month}月"
        initBind()
        // The adapter is handed model.orgStatData, and doNet only calls notifyDataSetChanged, so
        // the rows shown are whatever that list holds at refresh time.
        mAdapter = MAdapter(R.layout.item_test, model.orgStatData)
        this.view!!.findViewById<RecyclerView>(R.id.mRecycler).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // The header is inflated against the RecyclerView's parent with attachToRoot false. It
        // takes layout params from that parent, while the adapter does the attaching.
        val headerView = LayoutInflater.from(mContext).inflate(R.layout.head_data_stat,this.view!!.findViewById<RecyclerView>(R.id.mRecycler).parent as ViewGroup,false)
        // Clearing first keeps exactly one header on the adapter.
        mAdapter.removeAllHeaderView()
        mAdapter.addHeaderView(headerView)
        this.view!!.findViewById<RecyclerView>(R.id.mRecycler).adapter = mAdapter
        // position indexes model.orgStatData directly. The row's teacher_id is passed as a string
        // under the key "id".
        mAdapter.setOnItemClickListener { _, _, position ->
            val arg = bundleOf(
                    "id" to (model.orgStatData[position].teacher_id.toString())
                )
                findNavController().navigate(
                    R.id.action_dataTableFragment_to_orgTeacherDetailFragment,
                    arg
                )
        }
    }

    /**
     * The first load runs with the starting filters: ids "0" and an empty searchDate.
     */
    override fun lazyLoadData() {
        doNet()
    }

    @SuppressLint("SetTextI18n")
    private fun initBind(){
        // 过去十二个月的月份，每月两项
        val mDate = arrayListOf(1,1,2,2,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10,11,11,12,12)
        //返回
        view!!.findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe{
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        //录入
        view!!.findViewById<TextView>(R.id.tvAdd).clicksThrottleFirst().subscribe{
            findNavController().navigate(R.id.action_dataTableFragment_to_teacherAddFragment)
        }.add(mCompositeDisposable)
        view!!.findViewById<LinearLayout>(R.id.llMonth).clicksThrottleFirst().subscribe{
            showDateDialog(mDate, OnSelectListener { position, text ->
                val calendar = Calendar.getInstance()
                // mDate lists each month twice. Even positions keep the current year and odd
                // positions use the previous one. For example, position 4 gives mDate 3 and
                // (4+1)%2 = 1, which is this year's March. Position 5 gives mDate 3 and 6%2 = 0,
                // which is last year's March.
                calendar[Calendar.YEAR] = if (((position+1)%2)==1) calendar[Calendar.YEAR] else calendar[Calendar.YEAR]-1
                // keep the chosen month from rolling over on long days
                calendar[Calendar.DAY_OF_MONTH] = 1
                // Calendar months are zero-based, so mDate value 3 (March) becomes 2 here. Only
                // year and month reach searchDate through the "yyyy-MM" pattern.
                calendar[Calendar.MONTH] = mDate[position]-1
                view!!.findViewById<TextView>(R.id.tvMonth).text = "${mDate[position]}月"
                // searchDate becomes the four-digit year, a dash and the two-digit month. The
                // popup is then closed and the stats are reloaded.
                searchDate = TimeUtils.date2String(calendar.time,SimpleDateFormat("yyyy-MM"))
                mDialog.dismiss()
                doNet()
            })
        }.add(mCompositeDisposable)
        //校区选择
        view!!.findViewById<LinearLayout>(R.id.llSchool).clicksThrottleFirst().subscribe {
            // The cached campus list is reused. It is fetched only while empty.
            if(selectModel.selectSchoolData.size>0){
                showScDialog(selectModel.selectSchoolData,
                    OnSelectListener { position, text ->
                        view!!.findViewById<TextView>(R.id.tvSchool).text = text
                        // position indexes the same list given to the dialog, so index 0 is the
                        // prepended "全部" entry.
                        scId = selectModel.selectSchoolData[position].school_id.toString()
                        // Clearing the dependent caches makes the teacher and job pickers fetch
                        // again on their next open. The teacher fetch then uses the new scId. The
                        // labels revert to their placeholders, and tcId and jobId become empty
                        // strings.
                        selectModel.selectClassData.clear()
                        selectModel.selectTeacherData.clear()
                        selectModel.selectJobData.clear()
                        view!!.findViewById<TextView>(R.id.tvTeacher).text = "老师"
                        view!!.findViewById<TextView>(R.id.tvJobs).text = "岗位"
                        tcId = ""
                        jobId = ""
                        scDialog.dismiss()
                        doNet()
                    })
            }else{
                // On success, "全部" is inserted at index 0 before the dialog opens. On failure
                // nothing is shown and the list stays empty, so the next tap fetches again.
                selectModel.selectSchool(0, false).subscribe({
                    selectModel.selectSchoolData.add(0, SelectSchoolBean(0, "全部", "全部"))
                    if(selectModel.selectSchoolData.size>0){
                        showScDialog(selectModel.selectSchoolData,
                            OnSelectListener { position, text ->
                                view!!.findViewById<TextView>(R.id.tvSchool).text = text
                                scId = selectModel.selectSchoolData[position].school_id.toString()
                                selectModel.selectClassData.clear()
                                selectModel.selectJobData.clear()
                                selectModel.selectTeacherData.clear()
                                view!!.findViewById<TextView>(R.id.tvTeacher).text = "老师"
                                view!!.findViewById<TextView>(R.id.tvJobs).text = "岗位"
                                tcId = ""
                                jobId = ""
                                scDialog.dismiss()
                                doNet()
                            })
                    }
                }, {

                }).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)

        //岗位选择
        view!!.findViewById<LinearLayout>(R.id.llJobs).clicksThrottleFirst().subscribe{
            // The job list is cached the same way as the campus list and refetched only while
            // empty.
            if(selectModel.selectJobData.size>0){
                showJobDialog(selectModel.selectJobData,
                    OnSelectListener { position, text ->
                        view!!.findViewById<TextView>(R.id.tvJobs).text = text
                        jobId = selectModel.selectJobData[position].id.toString()
                        jobDialog.dismiss()
                        doNet()
                    }
                )
            }else{
                // selectJob is called without scId, so the fetched jobs do not depend on the
                // chosen campus. Clearing after a campus pick only forces another fetch.
                selectModel.selectJob(0,false).subscribe({
                    selectModel.selectJobData.add(0, SelectJobBean(0, "全部"))
                    if(selectModel.selectJobData.size>0){
                        showJobDialog(selectModel.selectJobData,
                            OnSelectListener { position, text ->
                                view!!.findViewById<TextView>(R.id.tvJobs).text = text
                                jobId = selectModel.selectJobData[position].id.toString()
                                jobDialog.dismiss()
                                doNet()
                            }
                        )
                    }else{
                        ToastUtils.showShort("暂无岗位数据")
                    }
                },{}).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)
        //老师
        view!!.findViewById<LinearLayout>(R.id.llTeacher).clicksThrottleFirst().subscribe{
            // The teacher picker is blocked only when scId is blank. In that case a toast asks for
            // a campus first.
            if(scId.trim().isEmpty()){
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }

            // The cached teachers belong to the campus chosen when they were fetched. A campus
            // pick empties this list, so the branch below runs again.
            if(selectModel.selectTeacherData.size>0){
                showTcDialog(selectModel.selectTeacherData,
                    OnSelectListener { position, text ->
                        view!!.findViewById<TextView>(R.id.tvTeacher).text = text
                        tcId = selectModel.selectTeacherData[position].teacher_id.toString()
                        teacherDialog.dismiss()
                        doNet()
                    }
                )
            }else{
                // Teachers are requested for the current scId, and "全部" is prepended with id 0
                // before the dialog opens.
                selectModel.selectTeacher(0, scId, "",false).subscribe({
                    selectModel.selectTeacherData.add(0,SelectTeacherBean(0,"全部",""))
                    if(selectModel.selectTeacherData.size>0){
                        showTcDialog(selectModel.selectTeacherData,
                            OnSelectListener { position, text ->
                                view!!.findViewById<TextView>(R.id.tvTeacher).text = text
                                tcId = selectModel.selectTeacherData[position].teacher_id.toString()
                                teacherDialog.dismiss()
                                doNet()
                            }
                        )
                    }else{
                        ToastUtils.showShort("此校区暂无老师数据")
                    }
                },{}).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)
    }
    @SuppressLint("SetTextI18n")
    private fun doNet(){
        // The four filters are sent in the order campus, job, teacher, month.
        model.getDataStat(scId, jobId, tcId,searchDate).subscribe({
            // The totals are written only when error is 0. Otherwise the header keeps its earlier
            // values.
            if(it.error==0){
                view!!.findViewById<TextView>(R.id.t_complete_lesson).text = it.data.complete_lesson_total.toString()
                // Cancellations show as actual/all: 2 actual out of 5 reads "2/5".
                view!!.findViewById<TextView>(R.id.t_course_cancel_all).text = "${it.data.course_cancel_actual_total}/${it.data.course_cancel_all_total}"
                view!!.findViewById<TextView>(R.id.t_follow_student_count).text = it.data.follow_student_total.toString()
                view!!.findViewById<TextView>(R.id.t_add_student_count).text = it.data.add_student_count_total.toString()
                view!!.findViewById<TextView>(R.id.t_continue_student_count).text = it.data.continue_student_count_total.toString()
                view!!.findViewById<TextView>(R.id.t_loss_count).text = it.data.loss_count_total.toString()
                view!!.findViewById<TextView>(R.id.t_comment_star).text = it.data.comment_star_total.toString()
                view!!.findViewById<TextView>(R.id.t_grow_up_build).text = it.data.grow_up_build_total.toString()
                view!!.findViewById<TextView>(R.id.t_leave_count).text = it.data.leave_count_total.toString()
            }
            // This runs after every response that reaches onNext, including ones with a nonzero
            // error. A failed request goes to the empty callback, which leaves the header and list
            // untouched.
            mAdapter.notifyDataSetChanged()
        },{

        }).add(mCompositeDisposable)
    }

    private fun showDateDialog(data: List<Int>, listener: OnSelectListener) {
        // Each call builds a new popup anchored at llMonth and replaces the field. The back key
        // does not close it; touching outside does.
        mDialog = XPopup.Builder(mContext)
            .atView(view!!.findViewById<LinearLayout>(R.id.llMonth))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(DatePartDialog(mContext,data,listener)) as DatePartDialog
        // Because the popup was just built, this toggle normally takes the show branch.
        if(mDialog.isShow()) mDialog.dismiss() else mDialog.show()
    }

    private fun showScDialog(data: List<SelectSchoolBean>, listener: OnSelectListener) {
        // Same pattern as showDateDialog, anchored at llSchool. scDialog is replaced on every
        // open.
        scDialog = XPopup.Builder(mContext)
            .atView(view!!.findViewById<LinearLayout>(R.id.llSchool))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(SchoolPartDialog(mContext,data,listener)) as SchoolPartDialog
        if(scDialog.isShow()) scDialog.dismiss() else scDialog.show()
    }
    private fun showTcDialog(data: List<SelectTeacherBean>, listener: OnSelectListener) {
        // Same pattern, anchored at llTeacher. The listener closes it through teacherDialog.
        teacherDialog = XPopup.Builder(mContext)
            .atView(view!!.findViewById<LinearLayout>(R.id.llTeacher))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(TeacherPartDialog(mContext,data,listener)) as TeacherPartDialog
        if(teacherDialog.isShow()) teacherDialog.dismiss() else teacherDialog.show()
    }
    private fun showJobDialog(data: List<SelectJobBean>, listener: OnSelectListener) {
        // Same pattern, anchored at llJobs. The listener closes it through jobDialog.
        jobDialog = XPopup.Builder(mContext)
            .atView(view!!.findViewById<LinearLayout>(R.id.llJobs))
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .asCustom(JobsPartDialog(mContext,data,listener)) as JobsPartDialog
        if(jobDialog.isShow()) jobDialog.dismiss() else jobDialog.show()
    }
    /**
     * Binds one DataStatItem per row, showing that teacher's values for the same metrics the
     * header totals. helper is nullable in this signature, so every ?. call is skipped when it is
     * null.
     */
    class MAdapter(layoutResId: Int, data: List<DataStatItem>): BaseQuickAdapter<DataStatItem, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: DataStatItem) {
            helper?.setText(R.id.teacher_name,item.teacher_name)
            helper?.setText(R.id.complete_lesson,item.complete_lesson.toString())
            // Uses the same actual/all format as the header total, for example "1/3".
            helper?.setText(R.id.course_cancel_all,"${item.course_cancel_actual}/${item.course_cancel_all}")
            helper?.setText(R.id.follow_student_count,item.follow_student_count.toString())
            helper?.setText(R.id.add_student_count,item.add_student_count.toString())
            helper?.setText(R.id.continue_student_count,item.continue_student_count.toString())
            helper?.setText(R.id.loss_count,item.loss_count.toString())
            helper?.setText(R.id.comment_star,item.comment_star.toString())
            helper?.setText(R.id.grow_up_build,item.grow_up_build.toString())
            helper?.setText(R.id.leave_count,item.leave_count.toString())
        }

    }

}

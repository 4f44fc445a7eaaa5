/*
 * Shows one lesson's roll-call detail for a teacher and lets them mark single students, change the
 * lesson's teacher, open batch signing or finish the roll call. initUI reads the "id" argument and
 * binds an adapter to the view model's student list. onViewStateRestored then calls doNet, which
 * fills the header, stores lessonId and refreshes the list. Every later action sends or forwards
 * that lessonId, so each one depends on a successful load first. Status and teacher changes reload
 * through doNet on success, and every subscription is added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.OnSelectListener
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.OrgCallRollItem
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.CallRollViewModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.ChangeTeacherDialog
import net.dravelor.lixing.ui.widget.RollOverDialog
import net.dravelor.lixing.util.RecycleDivider
import org.koin.androidx.viewmodel.ext.android.viewModel

class TcCallRollDetailFragment : BaseCompatFragment() {

    /**
     * Assigned in showTeacherDialog before the popup is shown, so the onSelect callbacks that
     * dismiss it always find it set.
     */
    lateinit var teacherDialog: ChangeTeacherDialog

    val model: CallRollViewModel by viewModel()
    val selectModel: OrgSelectModel by viewModel()

    /**
     * Detail id from the navigation argument. While it is empty, onViewStateRestored skips doNet
     * and the screen stays unloaded.
     */
    private var id_2: String = ""
    /**
     * Empty until doNet succeeds; it then holds data.id from the response.
     */
    var lessonId: String = ""
    private var courseId: String = ""
    private lateinit var mAdapter: MyAdapter
    /**
     * Set by the teacher dialog's selection just before doChangeTeacher reads it.
     */
    var newTcId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_tc_call_roll_detail
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()

        // Read after initBind, which only registers click streams, so no handler needs it yet.
        id_2 = arguments?.getString("id") ?: ""

        // The adapter holds the view model's own list object, so it renders whatever that list
        // holds once notifyDataSetChanged runs in doNet.
        mAdapter = MyAdapter(R.layout.item_stu_call_roll_detail, model.orgCallRollDetailData)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).addItemDecoration(RecycleDivider(context, RecyclerView.HORIZONTAL))
        requireView().findViewById<RecyclerView>(R.id.mRecycler).adapter = mAdapter
        mAdapter.onItemClickListener = itemClickListener
        mAdapter.onItemChildClickListener = itemChildClickListener
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after initUI has set id_2. Any later restore of the view state runs doNet again and
        // reloads the data.
        if (StringUtil.isNotEmpty(id_2)) {
            doNet()
        }
    }

    private fun initBind() {

        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvChange).clicksThrottleFirst().subscribe {

            // Uses the cached teacher list when it is already filled and fetches it only when it
            // is empty.
            if (selectModel.selectTeacherData.size > 0) {
                showTeacherDialog(selectModel.selectTeacherData, object : OnSelectListener {
                    override fun onSelect(position: Int, text: String) {
                        // position indexes the same list the dialog was built from, so it picks
                        // the chosen teacher's teacher_id.
                        newTcId = selectModel.selectTeacherData.get(position).teacher_id.toString()
                        teacherDialog.dismiss()
                        doChangeTeacher()
                    }
                })
            } else {
                // After the fetch, the list is checked again. An empty result shows a toast, and
                // the empty error handler drops failures without feedback.
                selectModel.selectTcTeacher(0, "", "", false).subscribe({

                    LogUtils.e("selectTeacherData=" + selectModel.selectTeacherData)
                    if (selectModel.selectTeacherData.size > 0) {
                        showTeacherDialog(selectModel.selectTeacherData, object : OnSelectListener {
                            override fun onSelect(position: Int, text: String) {
                                newTcId = selectModel.selectTeacherData.get(position).teacher_id.toString()
                                teacherDialog.dismiss()
                                doChangeTeacher()
                            }
                        })
                    } else {
                        ToastUtils.showShort("此班级暂无其他老师数据")
                    }
                }, {

                }).add(mCompositeDisposable)
            }

        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvOver).clicksThrottleFirst().subscribe {
            // Requests the end of the roll call for lessonId. A non-zero error code or a failed
            // request leaves the screen unchanged.
            model.getTcRollOver(lessonId).subscribe({
                if (it.error == 0) {
                    // Back and outside touches cannot close this popup, so its selection callback
                    // is the only way out, and that callback pops this screen.
                    val view = XPopup.Builder(mContext)
                            .enableDrag(false)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(RollOverDialog(mContext, count = it.data.already_take_count, listener = object : OnSelectListener {
                                override fun onSelect(position: Int, text: String) {
                                    findNavController().popBackStack()
                                }
                            }))
                    view.show()
                }
            }, {

            }).add(mCompositeDisposable)
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.goBatch).clicksThrottleFirst().subscribe {

            // Batch signing needs the loaded lessonId, passed as the "id" argument. Before a
            // successful load, only a toast appears.
            if (StringUtil.isNotEmpty(lessonId)) {
                val bundle = bundleOf("id" to lessonId)
                findNavController().navigate(R.id.action_tcCallRollDetailFragment_to_tcRollBatchFragment, bundle)
            } else {
                ToastUtils.showShort("数据错误")
            }

        }.add(mCompositeDisposable)
    }

    fun doChangeTeacher() {
        // Returns without any message while no lesson is loaded. A missing teacher selection
        // produces a toast instead.
        if (StringUtil.isEmpty(lessonId)) return
        if (StringUtil.isEmpty(newTcId)) {
            ToastUtils.showShort("请选择老师")
            return
        }
        // A zero error code reloads through doNet so the header shows the new teacher name. Any
        // other code only shows a toast.
        model.getTcChangeTeacher(lessonId, newTcId).subscribe({
            if (it.error == 0) {
                ToastUtils.showShort("修改成功")
                doNet()
            } else {
                ToastUtils.showShort("修改失败，请重试")
            }
        }, {

        }).add(mCompositeDisposable)
    }

    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ -> }

    private val itemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            // The menu opens only for the status badge and only for students whose type is 0.
            // Students already marked cannot be changed here.
            if (view.id == R.id.tvStatus && model.orgCallRollDetailData[position].type == 0) {
                val stuId = model.orgCallRollDetailData[position].id.toString()
                XPopup.Builder(mContext).
                        hasShadowBg(false).
                        popupPosition(PopupPosition.Left).
                        atView(view).
                        asAttachList(arrayOf(" 已到 ", " 请假 ", " 旷课 "),
                                intArrayOf()
                        ) { position, text ->
                            val type:String = when (position) {
                                // Menu positions map to the adapter's type codes. For example,
                                // position 1, the second label, sends "3", which convert later
                                // shows as that same label. Position 2 sends "2".
                                0 -> "1"
                                1 -> "3"
                                2 -> "2"
                                else -> "0"
                            }
                            // On success the whole detail is reloaded, so the row redraws with its
                            // new type and the header counts change.
                            model.getTcSingleSign(lessonId, stuId, type).subscribe({
                                if(it.error==0){
                                    doNet()
                                }else{
                                    ToastUtils.showShort("修改失败")
                                }
                            },{

                            }).add(mCompositeDisposable)
                        }.show()
            }
        }
    }

    /**
     * Any non-zero error code or failed request shows a toast and leaves the screen. In both cases
     * the fields set from earlier data are kept.
     */
    fun doNet() {
        model.getTcCallRollDetail(id_2).subscribe({
            if (it.error == 0) {
                lessonId = it.data.id.toString()
                courseId = it.data.course_id.toString()
                requireView().findViewById<TextView>(R.id.tvTitles).text = it.data.course_name
                // Joins the date and weekday, so a date D with weekday W reads "D(W)".
                requireView().findViewById<TextView>(R.id.tvWeek).text = it.data.date + "(" + it.data.week_day + ")"
                requireView().findViewById<TextView>(R.id.tvTime).text = it.data.start_time + "-" + it.data.end_time
                requireView().findViewById<TextView>(R.id.tvTeacher).text = "上课老师：" + it.data.teacher_name
                requireView().findViewById<TextView>(R.id.tvCourse).text = it.data.lesson_index.toString() + "课时"
                // Shows the total number of students and the number signed in, both taken directly
                // from the response.
                requireView().findViewById<TextView>(R.id.tvStudent).text = "学员共" + it.data.student_list_count + "名，签到" + it.data.point_to_count + "名"
            } else {
                ToastUtils.showShort(it.message.toString())
                findNavController().popBackStack()
            }
            // Also runs after an error code, once popBackStack has been requested, so the list
            // view matches the model's list either way.
            mAdapter.notifyDataSetChanged()
        }, {
            ToastUtils.showShort("数据错误")
            findNavController().popBackStack()
        }).add(mCompositeDisposable)
    }

    /**
     * Binds each OrgCallRollItem to a row with name, status badge and avatar.
     */
    private class MyAdapter(layoutResId: Int, data: List<OrgCallRollItem>) :
            BaseQuickAdapter<OrgCallRollItem, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: OrgCallRollItem) {

            // Registers the badge for child clicks. Without this, itemChildClickListener would
            // never receive tvStatus.
            helper.addOnClickListener(R.id.tvStatus)
                    .setText(R.id.tvText, item.student_name)
            // Only types 0 to 3 set the badge text and drawable. Types 0 and 2 share the red
            // background.
            if (item.type == 0) {
                helper.setText(R.id.tvStatus, "未签到")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_red_6)
            } else if (item.type == 1) {
                helper.setText(R.id.tvStatus, "已到")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_gray_6)
            } else if (item.type == 2) {
                helper.setText(R.id.tvStatus, "旷课")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_red_6)
            } else if (item.type == 3) {
                helper.setText(R.id.tvStatus, "请假")
                helper.getView<TextView>(R.id.tvStatus).background = mContext.resources.getDrawable(R.drawable.shape_bg_blue_6)
            }

            GlideUtils.getInstance().LoadContextCircleUser(mContext, item.avatar, helper.getView(R.id.ivImage))
        }
    }

    fun showTeacherDialog(data: List<SelectTeacherBean>, listener: OnSelectListener) {
        val view = XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .popupPosition(PopupPosition.Right) //右边
                .hasStatusBarShadow(true) //启用状态栏阴影
                .asCustom(ChangeTeacherDialog(mContext, data, listener))
        // The builder returns the custom popup passed to asCustom, which is stored so the
        // selection callbacks can dismiss it.
        teacherDialog = view as ChangeTeacherDialog
        view.show()
    }

    /**
     * Loading goes through doNet from onViewStateRestored, so this hook does nothing.
     */
    override fun lazyLoadData() {

    }

}

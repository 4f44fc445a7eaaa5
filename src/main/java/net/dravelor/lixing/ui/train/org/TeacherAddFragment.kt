/*
 * A form screen for adding a teacher: it collects an avatar, name, sex, birth date, address,
 * phone, campus, job, join date, class and enabled state, then checks them and sends them. The
 * pickers write their choices into the string id fields and the view texts, and goAdd reads those
 * same fields and views back when the confirm button is tapped. The campus must be chosen before a
 * class, and choosing a campus clears the class and job choices. Submitting is two network steps
 * in order: the avatar file is uploaded first, and the teacher is added only with the upload's
 * returned save path.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.yanzhenjie.album.Album
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectClassBean
import net.dravelor.lixing.bean.SelectJobBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.DataStatModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.BottomSheetDialog
import net.dravelor.lixing.ui.widget.ClassCheckDialog
import net.dravelor.lixing.ui.widget.JobsCheckDialog
import net.dravelor.lixing.ui.widget.SchoolCheckDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class TeacherAddFragment : BaseCompatFragment() {
    /**
     * Rebuilt on every date-field tap by initTimePickerView, so it always writes into the TextView
     * that was tapped last.
     */
    private lateinit var pickerView: TimePickerView
    /**
     * Holds the most recent popup created by showPopup, so it serves both the sex picker and the
     * enabled-state picker.
     */
    lateinit var sexDialog: BottomSheetDialog
    lateinit var scDialog: SchoolCheckDialog
    lateinit var classDialog: ClassCheckDialog
    lateinit var jobsDialog: JobsCheckDialog
    val model: DataStatModel by viewModel()
    val selectModel: OrgSelectModel by viewModel()
    private val uploadModel: UploadViewModel by viewModel()

    /**
     * The selection fields hold the picked ids as strings; an empty string means nothing is chosen
     * yet, and goAdd rejects the form on that.
     */
    var scId = ""
    var gradeId = ""
    var jobsId = ""
    /**
     * A local file path from the album, not a server URL; the file is uploaded only when the form
     * is submitted.
     */
    var imgUrl = ""
    /**
     * sexId and stateId are "1" for the first option and "2" for the second.
     */
    var sexId = ""
    var stateId = ""

    override fun getLayoutId(): Int = R.layout.fragment_teacher_add

    override fun lazyLoadData() {
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
    }

    /**
     * Each click stream is throttled so rapid taps fire once, and each subscription is added to
     * mCompositeDisposable, which ties it to the fragment's disposables.
     */
    private fun initBind() {
        (requireView().findViewById(R.id.iv_back) as ImageView).clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvConfirm) as TextView).clicksThrottleFirst().subscribe {
            goAdd()
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.llImg) as LinearLayout).clicksThrottleFirst().subscribe {
            Album.image(this) // 选择图片。
                .singleChoice() // 单选。
                .camera(true) // 支持相机拍照。
                .columnCount(4) // 每行显示数量。
                .onResult { result ->
                    if (StringUtil.isListNotEmpty(result)) {
                        // Only the path is kept and the circular preview is shown here; nothing is
                        // sent until confirm.
                        imgUrl = result[0].path
                        GlideUtils.getInstance().LoadContextCircleUser(
                            mContext,
                            result[0].path,
                            requireView().findViewById(R.id.ivImg) as ImageView
                        )
                    }
                }
                .onCancel {
                }
                .start()
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvSex) as TextView).clicksThrottleFirst().subscribe {
            showPopup(arrayListOf("男", "女")) { position, text ->
                (requireView().findViewById(R.id.tvSex) as TextView).text = text
                // Maps the list position to an id, so position 0 ("男") gives "1" and position 1
                // ("女") gives "2".
                sexId = if (position == 0) "1" else "2"
                if (sexDialog.isShow) {
                    sexDialog.dismiss()
                }
            }
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvBirth) as TextView).clicksThrottleFirst().subscribe {
            // The picker is rebuilt with this field as its target before showing, so a confirmed
            // date lands here rather than in the join-time field.
            initTimePickerView(requireView().findViewById(R.id.tvBirth))
            pickerView.show()
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvSchool) as TextView).clicksThrottleFirst().subscribe {
            // The campus list is cached in selectModel; it is fetched with selectSchool(0, false)
            // only when the list is empty, and the dialog opens only if the fetch returns at least
            // one campus.
            if (selectModel.selectSchoolData.size > 0) {
                showScDialog(selectModel.selectSchoolData) { position, text ->
                    (requireView().findViewById(R.id.tvSchool) as TextView).text = text
                    // The position indexes the same list the dialog was built from, so the label
                    // and the id refer to the same campus.
                    scId = selectModel.selectSchoolData[position].school_id.toString()
                    // Changing the campus invalidates the class and job choices. For example,
                    // after picking campus A and a class, picking campus B leaves gradeId and
                    // jobsId empty, so goAdd stops at "请选择岗位" until a new job and class are
                    // chosen, and the next taps reload both lists.
                    selectModel.selectClassData.clear()
                    selectModel.selectJobData.clear()
                    (requireView().findViewById(R.id.tvGrade) as TextView).text = ""
                    (requireView().findViewById(R.id.tvJobs) as TextView).text = ""
                    jobsId = ""
                    gradeId = ""
                    scDialog.dismiss()
                }
            } else {
                selectModel.selectSchool(0, false).subscribe(
                    {
                        if (selectModel.selectSchoolData.size > 0) {
                            showScDialog(selectModel.selectSchoolData) { position, text ->
                                (requireView().findViewById(R.id.tvSchool) as TextView).text = text
                                scId = selectModel.selectSchoolData[position].school_id.toString()
                                selectModel.selectClassData.clear()
                                selectModel.selectJobData.clear()
                                (requireView().findViewById(R.id.tvGrade) as TextView).text = ""
                                (requireView().findViewById(R.id.tvJobs) as TextView).text = ""
                                jobsId = ""
                                gradeId = ""
                                scDialog.dismiss()
                            }
                        }
                    },
                    {
                    }).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvJobs) as TextView).clicksThrottleFirst().subscribe {
            // Same cache-then-fetch pattern as the campus field, but selectJob is called without
            // the campus id.
            if (selectModel.selectJobData.size > 0) {
                showJobDialog(selectModel.selectJobData) { position, text ->
                    (requireView().findViewById(R.id.tvJobs) as TextView).text = text
                    jobsId = selectModel.selectJobData[position].id.toString()
                    jobsDialog.dismiss()
                }
            } else {
                selectModel.selectJob(0, false).subscribe(
                    {
                        if (selectModel.selectJobData.size > 0) {
                            showJobDialog(selectModel.selectJobData) { position, text ->
                                (requireView().findViewById(R.id.tvJobs) as TextView).text = text
                                jobsId = selectModel.selectJobData[position].id.toString()
                                jobsDialog.dismiss()
                            }
                        } else {
                            ToastUtils.showShort("此校区暂无班级数据")
                        }
                    },
                    {
                    }).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvJoinTime) as TextView).clicksThrottleFirst()
            .subscribe {
                initTimePickerView(requireView().findViewById(R.id.tvJoinTime))
                pickerView.show()
            }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvGrade) as TextView).clicksThrottleFirst().subscribe {
            // The class list is fetched per campus, so a class cannot be picked until scId is set.
            if (scId.trim().isEmpty()) {
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }
            if (selectModel.selectClassData.size > 0) {
                showClzDialog(selectModel.selectClassData) { position, text ->
                    (requireView().findViewById(R.id.tvGrade) as TextView).text = text
                    gradeId = selectModel.selectClassData[position].class_id.toString()
                    classDialog.dismiss()
                }
            } else {
                // Loads the classes for the chosen campus; the cache is cleared whenever the
                // campus changes.
                selectModel.selectClass(0, scId, false).subscribe(
                    {
                        if (selectModel.selectClassData.size > 0) {
                            showClzDialog(selectModel.selectClassData) { position, text ->
                                (requireView().findViewById(R.id.tvGrade) as TextView).text = text
                                gradeId = selectModel.selectClassData[position].class_id.toString()
                                classDialog.dismiss()
                            }
                        } else {
                            ToastUtils.showShort("此校区暂无班级数据")
                        }
                    },
                    {
                    }).add(mCompositeDisposable)
            }
        }.add(mCompositeDisposable)

        (requireView().findViewById(R.id.tvState) as TextView).clicksThrottleFirst().subscribe {
            // Reuses showPopup, so sexDialog now refers to this state popup and the dismiss below
            // closes it.
            showPopup(arrayListOf("启用", "禁用")) { position, text ->
                (requireView().findViewById(R.id.tvState) as TextView).text = text
                stateId = if (position == 0) "1" else "2"
                if (sexDialog.isShow) {
                    sexDialog.dismiss()
                }
            }
        }.add(mCompositeDisposable)
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast. Only when
     * every check passes does it start the upload, and then the add request.
     */
    private fun goAdd() {
        if (StringUtil.isEmpty(imgUrl.trim())) {
            ToastUtils.showShort("请上传头像")
            return
        }
        if (StringUtil.isEmpty(requireView().findViewById<EditText>(R.id.tvName).string())) {
            ToastUtils.showShort("请输入真实姓名")
            return
        }
        if (StringUtil.isEmpty(sexId.trim())) {
            ToastUtils.showShort("请选择性别")
            return
        }
        if (StringUtil.isEmpty(requireView().findViewById<TextView>(R.id.tvBirth).string())) {
            ToastUtils.showShort("请选择出生日期")
            return
        }
        if (StringUtil.isEmpty(requireView().findViewById<EditText>(R.id.etAddress).string())) {
            ToastUtils.showShort("请填写地址")
            return
        }
        // The phone number must pass RegexUtils.isMobileExact; an empty field fails this check
        // too.
        if (!RegexUtils.isMobileExact(requireView().findViewById<EditText>(R.id.tvPhone).string())) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        if (StringUtil.isEmpty(scId.trim())) {
            ToastUtils.showShort("请选择校区")
            return
        }
        if (StringUtil.isEmpty(jobsId.trim())) {
            ToastUtils.showShort("请选择岗位")
            return
        }
        if (StringUtil.isEmpty(requireView().findViewById<TextView>(R.id.tvJoinTime).string())) {
            ToastUtils.showShort("请选择入职时间")
            return
        }
        if (StringUtil.isEmpty(gradeId.trim())) {
            ToastUtils.showShort("请选择班级")
            return
        }
        if (StringUtil.isEmpty(stateId.trim())) {
            ToastUtils.showShort("请选择启用状态")
            return
        }
        // The avatar is uploaded first, because the add request needs the server's save_path
        // rather than the local path.
        uploadModel.getSingleUpload(File(imgUrl)).subscribe(
            {
                // An error value of 0 means success; any other value shows the server message and
                // nothing is added.
                if (it.error == 0) {
                    // The view texts are read again at this point, so the values sent are the ones
                    // on screen when the upload answers.
                    model.getOrgTcAdd(
                        scId,
                        gradeId,
                        jobsId,
                        requireView().findViewById<EditText>(R.id.tvName).string(),
                        requireView().findViewById<TextView>(R.id.tvJoinTime).string(),
                        requireView().findViewById<TextView>(R.id.tvBirth).string(),
                        requireView().findViewById<EditText>(R.id.etAddress).string(),
                        requireView().findViewById<EditText>(R.id.tvPhone).string(),
                        it.data.save_path,
                        sexId,
                        stateId
                    ).subscribe(
                        {
                            if (it.error == 0) {
                                ToastUtils.showShort("添加成功")
                                // Leaves the screen only after the add request succeeds; on
                                // failure the form stays filled in.
                                findNavController().popBackStack()
                            } else {
                                ToastUtils.showShort("${it.message}")
                            }
                        },
                        {
                        }).add(mCompositeDisposable)
                } else {
                    ToastUtils.showShort("${it.message}")
                }
            },
            {
                // Covers upload failures such as network errors, showing the throwable's message.
                ToastUtils.showShort("${it.message}")
            }).add(mCompositeDisposable)
    }

    /**
     * Builds a bottom-sheet list popup that cannot be dragged away or closed with back, stores it
     * in sexDialog so the caller's listener can dismiss it, and shows it.
     */
    fun showPopup(data: List<String>, listener: OnSelectListener) {
        val popupWindowView1 = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(BottomSheetDialog(mContext, data, listener))
        sexDialog = popupWindowView1 as BottomSheetDialog
        sexDialog.show()
    }

    /**
     * Builds a year-month-day picker that opens on the current date and allows dates from 60 years
     * before now up to now. On confirm it writes the date into the given view as yyyy-MM-dd.
     */
    private fun initTimePickerView(tv: TextView) {
        val selectedDate = Calendar.getInstance()
        // Adding zero to each field leaves the calendar at the current moment.
        selectedDate.add(Calendar.YEAR, 0)
        selectedDate.add(Calendar.MONTH, 0)
        selectedDate.add(Calendar.DATE, 0)

        val startDate = Calendar.getInstance()
        // Lower bound of the range, for example 60 years back from the current year, so older
        // dates cannot be picked.
        startDate.add(Calendar.YEAR, -60)
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 0)
        pickerView = TimePickerBuilder(
            mContext
        ) { date, view ->
            tv.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确认")
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("")
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setTitleColor(resources.getColor(R.color.red_tv_f53))
            .setSubmitColor(resources.getColor(R.color.red_tv_f53))
            .setCancelColor(resources.getColor(R.color.black_tv_63))
            .setTitleBgColor(0xFFFFFFFF.toInt())
            .setBgColor(0xFFFFFFFF.toInt())
            .setTextXOffset(20, 0, -20, 1, 1, 1)
            .setDividerColor(resources.getColor(R.color.default_bg))
            .setTextColorCenter(resources.getColor(R.color.black_tv_63))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(false)
            .build()
    }

    /**
     * Shows the campus list in a popup that neither back press nor an outside touch closes. The
     * listeners passed in from initBind close it through scDialog, which is set here before show.
     */
    fun showScDialog(
        data: MutableList<SelectSchoolBean>,
        listener: OnSelectListener
    ) {
        val popupWindowView1 = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SchoolCheckDialog(mContext, data, listener))
        scDialog = popupWindowView1 as SchoolCheckDialog
        scDialog.show()
    }

    /**
     * Same as showScDialog for classes; classDialog is assigned before show so the selection
     * listener can dismiss it.
     */
    fun showClzDialog(
        data: MutableList<SelectClassBean>,
        listener: OnSelectListener
    ) {
        val popupWindowView1 = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(ClassCheckDialog(mContext, data, listener))
        classDialog = popupWindowView1 as ClassCheckDialog
        classDialog.show()
    }

    /**
     * Same pattern for jobs; jobsDialog must be set here because the job listeners in initBind
     * call jobsDialog.dismiss().
     */
    fun showJobDialog(
        data: MutableList<SelectJobBean>,
        listener: OnSelectListener
    ) {
        val popupWindowView1 = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(JobsCheckDialog(mContext, data, listener))
        jobsDialog = popupWindowView1 as JobsCheckDialog
        jobsDialog.show()
    }
}

/*
 * Shows student counts (follow-up, new, studying, renewal) for one campus and tutor, and links to
 * pages that list those students. Each click arrives as a throttled Rx stream, and every
 * subscription is collected in mCompositeDisposable. The school and tutor popups write scId and
 * tcId, and getStatistic sends these two values to load the counts. Picking a campus resets the
 * tutor and clears the cached teacher list, so the next tutor tap fetches teachers for the new
 * campus.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.android.synthetic.main.fragment_stu_manage.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.ui.widget.SchoolPartDialog
import net.dravelor.lixing.ui.widget.TeacherPartDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

class StuManageFragment : BaseCompatFragment() {

    private val model: StuManageViewModel by lazy {
        getViewModel(StuManageViewModel::class)
    }
    /**
     * Caches the fetched school and teacher lists between taps, so each list is requested only
     * while its cache is empty.
     */
    val selectModel: OrgSelectModel by lazy {
        getViewModel(OrgSelectModel::class)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_manage
    }

    override fun lazyLoadData() {

    }

    override fun getVisible(): Int {
        return View.GONE
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
    }

    /**
     * Runs on every view creation, including a return from a pushed destination, so the counts are
     * reloaded with the current scId and tcId.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getStatistic()
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        tv_add.clicksThrottleFirst().subscribe {
            findNavController().navigate(
                R.id.action_stuManageFragment_to_stuAddSCFragment
            )
        }.add(mCompositeDisposable)
        llFollow.clicksThrottleFirst().subscribe {
            findNavController().navigate(
                R.id.action_stuManageFragment_to_stuFollowFragment
            )
        }.add(mCompositeDisposable)
        // The new, studying and renewal rows all open the same destination and differ only in the
        // type argument: 1, 2 or 3.
        llNew.clicksThrottleFirst().subscribe {
            goStuType(1)
        }.add(mCompositeDisposable)
        llReading.clicksThrottleFirst().subscribe {
            goStuType( 2)
        }.add(mCompositeDisposable)
        llRenewal.clicksThrottleFirst().subscribe {
            goStuType( 3)
        }.add(mCompositeDisposable)
        // On the first tap the school list is fetched. If it is non-empty, an entry with school_id
        // 0 is inserted at index 0, so dialog positions match list indexes. For example, 3 fetched
        // schools give a list of 4, and position 2 is the second fetched school. Choosing the
        // inserted entry sets scId to "0".
        llMonth.clicksThrottleFirst(200).subscribe {
            if (selectModel!!.selectSchoolData.isEmpty()) {
                selectModel!!.selectSchool(0, false).subscribe({
                    if (selectModel!!.selectSchoolData.size > 0) {
                        selectModel!!.selectSchoolData.add(0, SelectSchoolBean(0, "全部", "全部"))
                        showScDialog(selectModel!!.selectSchoolData, OnSelectListener { position, text ->
                            tvSchool.text = text
                            scId = "${selectModel!!.selectSchoolData[position].school_id}"
                            // Clearing the teacher cache makes the next tutor tap request teachers
                            // for the newly chosen campus.
                            selectModel!!.selectClassData.clear()
                            selectModel!!.selectTeacherData.clear()
                            tvTutor.text ="全部"
                            tcId = ""
                            scDialog.dismiss()
                            getStatistic()
                        })

                    }

                }, {

                })
            } else {
                showScDialog(selectModel!!.selectSchoolData, OnSelectListener { position, text ->
                    tvSchool.text = text
                    scId = "${selectModel!!.selectSchoolData[position].school_id}"
                    selectModel!!.selectTeacherData.clear()
                    tvTutor.text ="全部"
                    tcId = ""
                    scDialog.dismiss()
                    getStatistic()
                })
            }
        }.add(mCompositeDisposable)
        llTutor.clicksThrottleFirst(200).subscribe {
            // Only a blank scId is rejected. Because scId starts as "0", the tutor list can be
            // opened before any campus has been picked.
            if(scId.trim().isEmpty()){
                ToastUtils.showShort("请先选择校区")
                return@subscribe
            }
            // The teacher list is requested for scId, and an entry with teacher_id 0 is added at
            // the front. When the result is empty, a toast is shown and the cache stays empty, so
            // the next tap asks again.
            if (selectModel!!.selectTeacherData.isEmpty()) {
                selectModel.selectTeacher(0,scId,"",false).subscribe({
                    if(selectModel.selectTeacherData.size>0){
                        selectModel.selectTeacherData.add(0,SelectTeacherBean(0,"全部","全部"))
                        showTcDialog(selectModel.selectTeacherData, OnSelectListener { position, text ->
                            tvTutor.text = text
                            tcId ="${selectModel.selectTeacherData[position].teacher_id}"
                            tcDialog.dismiss()
                            getStatistic()
                        })
                    }else{
                        ToastUtils.showShort("此校区暂无老师数据")
                    }

                },{

                }).add(mCompositeDisposable)
            } else {
                showTcDialog(selectModel!!.selectTeacherData, OnSelectListener { position, text ->
                    tvTutor.text = text
                    tcId ="${selectModel.selectTeacherData[position].teacher_id}"
                    tcDialog.dismiss()
                    getStatistic()
                })
            }

        }.add(mCompositeDisposable)
    }

    /**
     * These values are sent as text to getStuStatistics. Both start as "0", and picking a campus
     * sets tcId to an empty string.
     */
    var scId = "0"
    var tcId = "0"
    /**
     * If error is 0, the four count TextViews are filled from data. Otherwise the server message
     * is shown, and a failed request shows the throwable's message.
     */
    fun getStatistic(){
        model.getStuStatistics(scId,tcId).subscribe({
         if(it.error==0){
             tvFollow.text = "${it.data.follow_up_total}"
             tvNew.text = "${it.data.add_total}"
             tvReading.text = "${it.data.is_study_total}"
             tvRenewal.text = "${it.data.renew_total}"
         }else{
             ToastUtils.showShort("${it.message}")
         }
        },{
            ToastUtils.showShort("${it.message}")
        }).add(mCompositeDisposable)
    }

    /**
     * Passes the type as the "type" argument to the student list destination.
     */
    private fun goStuType(type: Int) {
        var bundle = Bundle();
        bundle.putInt("type", type)
        findNavController().navigate(
            R.id.action_stuManageFragment_to_stuRenewFragment,
            bundle
        )
    }

    /**
     * Holds the most recent school popup so that the selection listener can dismiss it. The
     * listener only runs after showScDialog has assigned this field.
     */
    lateinit var scDialog: SchoolPartDialog
    fun showScDialog(
        data: List<SelectSchoolBean>,
        listener: OnSelectListener
    ) {
        // The popup is anchored to llMonth, has drag disabled and ignores the back button, so the
        // user must choose an entry to close it.
        scDialog = XPopup.Builder(mContext)
            .atView(llMonth)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(
                SchoolPartDialog(
                    mContext,
                    data,
                    listener
                )
            ) as SchoolPartDialog
        scDialog.show()
    }

    lateinit var tcDialog: TeacherPartDialog
    fun showTcDialog(
        data: List<SelectTeacherBean>,
        listener: OnSelectListener
    ) {
        // Built like the school popup and also anchored to llMonth. tcDialog keeps it so the tutor
        // listener can dismiss it after a pick.
        tcDialog = XPopup.Builder(mContext)
            .atView(llMonth)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(
                TeacherPartDialog(
                    mContext,
                    data,
                    listener
                )
            ) as TeacherPartDialog
        tcDialog.show()
    }
}

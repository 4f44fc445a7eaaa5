/*
 * Shows one teacher's details, fetched by the "id" argument, and lets the user switch that teacher
 * between enabled and disabled. lazyLoadData loads the details, fills the views and records the
 * enable value in type. initBind wires the back button and the state row. The state row opens the
 * bottom sheet built by showTypeDialog, and a selection there calls goEnable, which updates the
 * label and type only when the server reports success. Every subscription is added to
 * mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener

import kotlinx.android.synthetic.main.fragment_teacher_info.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.DataStatModel
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.ui.widget.BottomSheetDialog

class OrgTeacherDetailFragment : BaseCompatFragment() {

    private val model: DataStatModel by viewModel()

    /**
     * A missing argument becomes an empty string, which lazyLoadData treats as bad data and
     * answers by popping back.
     */
    private val id: String by lazy {
        arguments?.getString("id") ?: ""
    }

    private lateinit var typeDialog: BottomSheetDialog

    /**
     * Stays at -1 until details load, so the state row ignores taps until then; afterwards it
     * holds the server's enable value, and goEnable replaces it after each successful change.
     */
    var type = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_info
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()

    }

    override fun lazyLoadData() {
        if (StringUtil.isNotEmpty(id)) {
            model.getOrgTcDetail(id)
                .subscribe({ ful ->
                    if (ful.error == 0) {
                        tvTitles.text = ful.data.name + "的资料"
                        tvNick.text = ful.data.name
                        GlideUtils.getInstance().LoadContextCircleUser(mContext, ful.data.avatar, ivImg)
                        // Only sex 2 picks the girl icon; any other value, including unknown ones,
                        // shows the boy icon.
                        ivSex.setImageResource(if (ful.data.sex == 2) R.mipmap.org_info_girl else R.mipmap.org_info_boy)
                        tvTime.text = ful.data.birth_date
                        tvSchool.text = ful.data.school_name
                        tvClass.text = ful.data.class_name
                        tvJobs.text = "岗位："+ful.data.position
                        tvIndDate.text ="入职时间："+ful.data.entry_date
                        tvPhone.text = ful.data.phone
                        etAddress.text = ful.data.address
                        // Storing enable here unlocks the state row.
                        type = ful.data.enable
                        // Only 1 shows the enabled label; 0 and any other value show the disabled
                        // one.
                        val strings = if(ful.data.enable==1) "启用" else "禁用"
                        tvState.text ="状态："+strings

                    } else {
                        ToastUtils.showShort(ful.message.toString())
                    }

                }, {
                }).add(mCompositeDisposable)

        } else {
            ToastUtils.showShort("数据错误")
            findNavController().popBackStack()
        }
    }

    private fun initBind() {
        // Order matters, because the listener maps index 0 to enable=1 and index 1 to enable=0.
        val arrayListOf = arrayListOf<String>("启用", "禁用")
        iv_back.clicks().throttleFirst(100, TimeUnit.MILLISECONDS).subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        llState.clicksThrottleFirst(500)
            .subscribe {
                // The state can only be changed once the details have been loaded
                if (type >= 0) {
                    // Example: type is 0 and the user picks position 0, so goEnable(1, text) sends
                    // "1". Picking the state that is already current only shows a toast, and the
                    // dialog is dismissed in every branch.
                    showTypeDialog(arrayListOf, OnSelectListener { position, text ->
                        if (position == 0) {
                            if (type == 1) {
                                ToastUtils.showShort("当前已是启用状态")
                            } else {
                                goEnable(1, text)
                            }
                        } else if (position == 1) {
                            if (type == 0) {
                                ToastUtils.showShort("当前已是禁用状态")
                            } else {
                                goEnable(0, text)
                            }
                        }
                        typeDialog.dismiss()
                    })
                }
            }.add(mCompositeDisposable)


    }

    fun showTypeDialog(data: MutableList<String>, listener: OnSelectListener) {
        // A new dialog replaces typeDialog on each open. Back presses and outside touches cannot
        // close it, so the listener must dismiss it.
        typeDialog =
            XPopup.Builder(mContext).popupAnimation(PopupAnimation.TranslateFromBottom)
                .enableDrag(false).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(BottomSheetDialog(mContext, data, listener)) as BottomSheetDialog
        typeDialog.show()
    }

    fun goEnable(enable: Int, text: String) {
        // The enable value is sent as a string. On success, the chosen text becomes the label and
        // type is updated, so the next selection compares against the new state. On an error code,
        // the server message is shown and type is left unchanged.
        model.getOrgTcEnable(id, enable.toString()).subscribe({ ful ->
            if (ful.error == 0) {
                ToastUtils.showShort("修改成功")
                tvState.text = "状态："+text
                type = enable
            } else {
                ToastUtils.showShort(ful.message.toString())
            }
        }, {
        }).add(mCompositeDisposable)
    }

}

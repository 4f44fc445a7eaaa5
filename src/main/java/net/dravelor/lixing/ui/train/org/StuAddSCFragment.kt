/*
 * Shows a form for adding a campus by name and address. The back control pops the navigation
 * stack. The add control checks both text fields, then calls `model.getAddSchool` and reports the
 * result in a toast. Both click streams and the request are registered in `mCompositeDisposable`
 * through `add`.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_stu_add_sc.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.StuManageViewModel

class StuAddSCFragment: BaseCompatFragment() {

    private val model:StuManageViewModel by viewModel()

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
    }

    override fun lazyLoadData() {
    }

    private fun initBind(){

        add(iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        },mCompositeDisposable)

        add(tv_add.clicksThrottleFirst().subscribe {
            // The name is checked before the address, so when both are blank only the name prompt
            // appears and no request is sent.
            if (etName.string().isEmpty()) {
                ToastUtils.showShort("请填写校区名称")
                return@subscribe
            }
            if (etAddress.string().isEmpty()) {
                ToastUtils.showShort("请填写校区地址")
                return@subscribe
            }

            // The request subscription goes into the same `mCompositeDisposable` as the click
            // stream that started it.
            add(model.getAddSchool(etName.string(), etAddress.string()).subscribe({
                if (it.error == 0) {
                    ToastUtils.showShort("添加成功")
                    // Fields are cleared only when `error` is 0, so on a failure or network error
                    // the typed values stay for another attempt.
                    etName.setText("")
                    etAddress.setText("")
                } else {
                    ToastUtils.showShort("添加失败，请重试！")
                }
            }, {
                ToastUtils.showShort("网络错误！")
            }), mCompositeDisposable)
        },mCompositeDisposable)
    }

    override fun getVisible(): Int {
        return View.GONE
    }

    override fun getLayoutId(): Int = R.layout.fragment_stu_add_sc


}

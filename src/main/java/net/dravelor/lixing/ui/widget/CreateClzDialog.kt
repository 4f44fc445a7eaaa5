/*
 * Full-screen form that creates a class for scId. It checks that a name and a head count were
 * typed, then sends them with type through ClzManageModel.getClzAdd. On success it tells the
 * listener and closes. When type is 1 the title reads "create group class", and any other value
 * titles it "create one-to-one".
 */
package net.dravelor.lixing.ui.widget

import android.content.Context

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.utils.StringUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_create_clz.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.ClzManageModel

class CreateClzDialog(context: Context, var scId: String, var type: Int, val model: ClzManageModel,
                      var listener: OnSelectListener) : FullScreenPopupView(context) {
    /**
     * Never changed in this class, so the listener always receives -1 here.
     */
    private var lastPos = -1

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        tvPTitle.text = if (type == 1) "创建集体班" else "创建一对一"
        ivDismiss.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        tvPConfirm.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // An empty field shows a toast and returns before any request is made. The head count
            // is sent as the typed text, with no numeric check.
            if (!StringUtil.isNotEmpty(etName.string()))
                return@subscribe ToastUtils.showShort("请输入班级名称")
            if (!StringUtil.isNotEmpty(etNum.string()))
                return@subscribe ToastUtils.showShort("请输入班级人数")
            model.getClzAdd(scId, etName.string(), type.toString(), etNum.string()).subscribe({
                // An error value of 0 means the class was created. Any other code, or a failed
                // request, shows the failure toast and leaves the form open so the user can try
                // again.
                if(it.error == 0){
                    ToastUtils.showShort("创建成功")
                    // The listener gets -1 and empty text, which serve only as a signal that the
                    // class was created.
                    listener.onSelect(lastPos, "")
                    dismiss()
                }else {
                    ToastUtils.showShort("创建失败")
                }
            }, {
                ToastUtils.showShort("创建失败")
            })
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_create_clz
    }

}

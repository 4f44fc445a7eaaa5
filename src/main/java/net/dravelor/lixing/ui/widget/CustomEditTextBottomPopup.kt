/*
 * Bottom sheet with a text box. Its send button hands the typed text to the listener at index 0
 * and then closes the sheet.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context

import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import kotlinx.android.synthetic.main.dialog_edit_bottom.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.string

class CustomEditTextBottomPopup (context: Context, var listener: OnSelectListener): BottomPopupView(context){

    override fun getImplLayoutId() = R.layout.dialog_edit_bottom

    /**
     * Empties the comment box so that the next showing of this popup starts blank.
     */
    fun getClearComment(){
        et_comment.text.clear()
    }
    override fun onCreate() {
        super.onCreate()
    }
    override fun onShow() {
        super.onShow()
        // Throttled so that a double tap sends only once. The text is read at the moment of the
        // tap.
        tvSend.clicksThrottleFirst().subscribe {
           listener.onSelect(0, et_comment.string())
            dismiss()
        }
    }
    override fun onDismiss() {
        super.onDismiss()
    }
}

/*
 * Join-team form where tapping the role or sex field opens a bottom-sheet picker, and the picked
 * text is written back into that field. Each throttled click calls showPopup, which builds a new
 * BottomSheetDialog through XPopup, stores it in dialog and shows it. The select listeners then
 * dismiss that stored dialog. Separately, every ACTION_DOWN is tested against the focused
 * EditText's bounds to hide the soft keyboard.
 */
package net.dravelor.lixing.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.hq.hlibrary.base.BaseCompatActivity
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_join_team.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ui.widget.BottomSheetDialog

class JoinTeamActivity : BaseCompatActivity() {
    /**
     * Always the most recently shown picker; it is assigned in showPopup before show(), so a
     * listener reading it sees the open one.
     */
    private lateinit var dialog: BottomSheetDialog
    lateinit var mList:List<String>
    override fun initView(savedInstanceState: Bundle?) {
        initRxBind()

    }
    private fun initRxBind() {
        mList = arrayListOf(
            "PG 控球后卫",
            "SG 得分后卫",
            "PF 大前锋",
            "SF小前锋",
            "C 中锋"
        )
        tvRole.run {
            // throttleFirst lets the first click through and drops further clicks for two seconds,
            // so a quick double tap opens only one picker.
            clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe{
                    showPopup(mList, OnSelectListener { position, text ->
                        tvRole.text=text
                        if (dialog.isShow)
                        dialog.dismiss()

                    })
                }
        }
        tvSex.run {
            clicks()
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe{
                    showPopup(arrayListOf(
                        "男",
                        "女"
                    ), OnSelectListener { position, text ->
                        tvSex.text=text
                        if (dialog.isShow)
                            dialog.dismiss()

                    })
                }
        }

    }
    fun showPopup(data:List<String>,listener: OnSelectListener){
        // Dragging, back presses and outside taps are all disabled for the sheet, so closing it is
        // left to the select listeners.
        dialog = XPopup.Builder(this)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BottomSheetDialog(this, data, listener)) as BottomSheetDialog
        dialog.show()
    }

    // 点击EditText之外的地方隐藏软键盘
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View?
            v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager ?: return super.dispatchTouchEvent(ev)
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        // Non-down events go straight to the window and fall back to onTouchEvent when nothing
        // consumes them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    // 判断是否需要隐藏软键盘
    private fun isShouldHideInput(
        v: View?,
        event: MotionEvent
    ): Boolean {
        if (v != null && v is EditText) {
            val l =
                intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Example: an EditText at left 10, top 100, sized 200 by 50, has right 210 and bottom
            // 150. A touch at (50, 120) is inside, so the keyboard stays. A touch at (50, 160) is
            // outside, so it hides. A touch exactly on an edge counts as outside.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }
    override fun getLayoutId(): Int = R.layout.activity_join_team

    override fun onErrorViewClick(v: View?) {

    }
}

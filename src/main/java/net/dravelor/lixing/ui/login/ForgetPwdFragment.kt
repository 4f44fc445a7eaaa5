/*
 * Password-reset screen that checks the phone number, asks LoginModel for a verification code and
 * starts a resend countdown. The reset button checks the phone and the two password fields, then
 * calls forgetPwd with the code. Results come back through two LiveData fields observed here and
 * are shown as toasts. A successful reset pops this fragment off the navigation stack. Both click
 * subscriptions go into mCompositeDisposable.
 */
package net.dravelor.lixing.ui.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_forget_pwd.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ForgetPwdFragment : BaseCompatFragment(), View.OnClickListener {
    private lateinit var model: LoginModel
    override fun getVisible(): Int = View.GONE

    override fun getLayoutId(): Int = R.layout.fragment_forget_pwd

    override fun lazyLoadData() {
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // The model is scoped to this fragment, so its LiveData lives only as long as this
        // fragment does.
        model = ViewModelProviders.of(this)[LoginModel::class.java]
        requireView().iv_back.setOnClickListener(this)
        // The phone is checked for emptiness first, then for format. The countdown starts as soon
        // as the request is made, before any result arrives.
        requireView().tv_get_code.clicksThrottleFirst().subscribe {
            if (StringUtil.isEmpty(requireView().et_user.text.toString())) {
                ToastUtils.showShort("手机号不能为空")
                return@subscribe
            }

            if (!RegexUtils.isMobileExact(requireView().et_user.text.toString())) {
                ToastUtils.showShort("请输入正确的手机号")
                return@subscribe
            }
            model.getSendCode(requireView().et_user.text.toString().trim(), "2")
            timer()
        }.add(mCompositeDisposable)

        // An error value of 0 means the code was sent; any other value, including null, counts as
        // failure.
        model.restBean.observe(this, Observer {
            // A null result or a result without a message shows a generic message.
            when(it?.error){
                0 -> ToastUtils.showShort("验证码发送成功")
                else -> ToastUtils.showShort(it?.message ?: "验证码发送失败")
            }
        })

        requireView().tv_register.clicksThrottleFirst().subscribe {
            if (StringUtil.isEmpty(requireView().et_user.text.toString())) {
                ToastUtils.showShort("手机号不能为空")
                return@subscribe
            }

            // Both password fields must be filled. The comparison below uses trimmed text, so "abc
            // " and "abc" count as equal.
            if (StringUtil.isEmpty(requireView().et_pwd.text.toString()) || StringUtil.isEmpty(requireView().et_pwd_re.text.toString())) {
                ToastUtils.showShort("请输入密码")
                return@subscribe
            }

            if (requireView().et_pwd.text.toString().trim() != requireView().et_pwd_re.text.toString().trim()) {
                ToastUtils.showShort("确认密码需一致")
                return@subscribe
            }

            if (!RegexUtils.isMobileExact(requireView().et_user.text.toString())) {
                ToastUtils.showShort("请输入正确的手机号")
                return@subscribe
            }
            // Phone, password and code are all sent trimmed.
            model.forgetPwd(requireView().et_user.text.toString().trim(), requireView().et_pwd.text.toString().trim(),requireView().et_code.text.toString().trim())
        }.add(mCompositeDisposable)

        // Only error 0 pops the back stack and returns to the previous screen; any other result
        // leaves the form as it is.
        model.forgetBean.observe(this, Observer {
            when(it?.error){
                0 -> {
                    ToastUtils.showShort("设置密码成功")
                    findNavController().popBackStack()
                }
                else -> ToastUtils.showShort(it?.message ?: "设置密码失败")
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the back icon is handled; clicks with other ids do nothing.
            requireView().iv_back.id -> findNavController().popBackStack()
        }
    }

    @SuppressLint("CheckResult")
    private fun timer() {
        // interval(0, 1 s) emits 0, 1, 2 and so on, take(59) stops after 0..58, and the map turns
        // these into 59..1. The label counts down from "59s" to "1s", and then onComplete
        // re-enables the button.
        val total = 59L // 总时间/S
        val counts = 1L
        Flowable.interval(0, counts, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .take(total)
            .map(object : Function<Long, Long> {
                override fun apply(aLong: Long): Long {
                    return total - aLong
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onComplete() {
                    // Uses view? because the fragment's view may be gone by the time the countdown
                    // ends.
                    view?.tv_get_code?.text = "点击重发"
                    view?.tv_get_code?.isEnabled = true
                    view?.tv_get_code?.setTextColor(Color.parseColor("#ff254d"))

                }

                // The button is disabled as soon as the countdown is subscribed, before the first
                // tick. Requesting Long.MAX_VALUE lets every tick through.
                override fun onSubscribe(s: Subscription?) {
                    requireView().tv_get_code?.isEnabled = false
                    requireView().tv_get_code?.setTextColor(Color.parseColor("#c8c8c8"))
                    s?.request(java.lang.Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                    view?.tv_get_code?.text = "${aLong.toString()}s后重发"
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }
            })
    }
}

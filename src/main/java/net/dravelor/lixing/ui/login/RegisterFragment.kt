/*
 * Runs the registration screen inside navigation by reusing an activity layout, hiding the views
 * that belong only to that activity. initUI wires throttled clicks to input checks and LoginModel
 * calls, and observes the model's LiveData to report results. Tapping "get code" checks the phone
 * number, asks the model to send a code and starts a countdown on that button. Tapping "register"
 * checks the fields and calls doRegister. A successful registration pops the back stack. Click
 * subscriptions go into mCompositeDisposable.
 */
package net.dravelor.lixing.ui.login

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_register.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ui.activity.WebActivity

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class RegisterFragment : BaseCompatFragment() {

    /**
     * Assigned in initUI before any click handler or observer can read it.
     */
    private lateinit var model: LoginModel
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // activity_register holds RegisterActivity's views too: this screen shows its own instead
        for (id in intArrayOf(R.id.ivBack, R.id.constraintLayout2, R.id.llTy, R.id.tvRegister)) view.findViewById<View>(id).visibility = View.GONE
        view.findViewById<View>(R.id.registerFragmentViews).visibility = View.VISIBLE
        // Scoped to this fragment, so restBean and registerBean belong to this fragment instance
        // and not to a shared activity model.
        model = ViewModelProviders.of(this).get(LoginModel::class.java)

        //用户协议
        tv_deal
            .clicksThrottleFirst()
            .subscribe {
                val bundle = Bundle()
                bundle.putString("url", "http://www.company.example/index/index/xieyi")
                bundle.putString("title", "用户协议")
                gotoAct(bundle, WebActivity::class.java)
            }.add(mCompositeDisposable)
        //返回键
        iv_back
            .clicksThrottleFirst()
            .subscribe {
                NavHostFragment.findNavController(this).popBackStack()
            }.add(mCompositeDisposable)
        //获取验证码
        tv_get_code
            .clicksThrottleFirst()
            .subscribe {
                // The checks use the untrimmed text, but the request below sends the trimmed
                // value.
                if (StringUtil.isEmpty(et_user.text.toString())) {
                    ToastUtils.showShort("手机号不能为空")
                } else if (!RegexUtils.isMobileExact(et_user.text.toString())) {
                    ToastUtils.showShort("请输入正确的手机号")
                } else {
                    model.getSendCode(et_user.text.toString().trim(), "1")
                    // The countdown starts as soon as the request is issued, without waiting for
                    // restBean, so it runs even when sending later fails.
                    timer()
                }
            }.add(mCompositeDisposable)
        model.restBean.observe(this, Observer {
            // Only error == 0 counts as success; a null result reaches the else branch, which
            // shows a generic message when none is given.
            if (it != null && it.error == 0) {
                ToastUtils.showShort("验证码发送成功")
            } else {
                ToastUtils.showShort(it?.message ?: "验证码发送失败")
            }
        })
        //执行注册
        tv_register
            .clicksThrottleFirst()
            .subscribe {
                // Order of checks: phone empty, name empty, password empty, then phone format. The
                // verification code is not checked and may be sent empty.
                if (StringUtil.isEmpty(et_user.text.toString())) {
                    ToastUtils.showShort("手机号不能为空")
                } else if (StringUtil.isEmpty(et_name.text.toString())) {
                    ToastUtils.showShort("真实姓名必须填写")
                } else if (StringUtil.isEmpty(et_pwd.text.toString())) {
                    ToastUtils.showShort("请输入密码")
                } else if (!RegexUtils.isMobileExact(et_user.text.toString())) {
                    ToastUtils.showShort("请输入正确的手机号")
                } else {
                    model.doRegister(
                        et_user.text.toString().trim(), et_name.text.toString().trim(),
                        et_pwd.text.toString().trim(), et_code.text.toString().trim()
                    )
                }
            }.add(mCompositeDisposable)
        model.registerBean.observe(this, Observer {
            if (it != null && it.error == 0) {
                ToastUtils.showShort("注册成功")
                // Returns to the previous destination only on success. Failures keep the user on
                // the form.
                NavHostFragment.findNavController(this).popBackStack()
            } else {
                ToastUtils.showShort(it?.message ?: "注册失败")
            }
        })
    }

    /**
     * interval starts at 0 and take(59) keeps ticks 0 to 58, so the map yields 59 down to 1. For
     * example, tick 2 shows "57s". onComplete then restores the button.
     */
    private fun timer() {
        Flowable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .take(59)
            .map { aLong: Long -> 59 - aLong }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    // onSubscribe runs before the first tick, so the button is disabled at once
                    // and repeat taps cannot start a second countdown. Safe calls are used because
                    // the synthetic view can be null once the fragment's view is gone.
                    tv_get_code?.isEnabled = false
                    tv_get_code?.setTextColor(Color.parseColor("#c8c8c8"))
                    // An unbounded request lets every tick through without further requests.
                    s?.request(java.lang.Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                    tv_get_code?.text = "${aLong}s后重发"
                }

                override fun onComplete() {
                    tv_get_code?.text = "点击重发"
                    tv_get_code?.isEnabled = true
                    tv_get_code?.setTextColor(Color.parseColor("#ff254d"))
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }
            })
    }

    override fun getLayoutId(): Int {
        // This layout is shared with RegisterActivity, which is why initUI hides that activity's
        // views.
        return R.layout.activity_register
    }

    override fun getVisible(): Int {
        return View.GONE
    }

    /**
     * Left empty because all setup happens in initUI.
     */
    override fun lazyLoadData() {
    }
}

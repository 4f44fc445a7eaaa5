/*
 * Runs the phone-and-password login screen inside a navigation graph. initUI wires the links and
 * the throttled login button and observes LoginModel.loginBean. doLogin validates the inputs,
 * registers the phone as a JPush alias through TagAliasOperatorHelper, then asks the model to log
 * in. The reply arrives later through loginBean: success stores the profile in the UserInfo
 * preferences and opens Main2Activity, and failure shows a toast.
 */
package net.dravelor.lixing.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ui.activity.Main2Activity
import net.dravelor.lixing.ui.activity.WebActivity
import net.dravelor.lixing.ui.recevier.TagAliasOperatorHelper

class LoginFragment : BaseCompatFragment(), View.OnClickListener {
    private var registrationID: String? = null

    internal var alias: String? = null
    internal var action = -1
    internal var isAliasAction: Boolean = false

    private lateinit var model: LoginModel
    override fun getVisible(): Int = View.GONE
    override fun lazyLoadData() {

    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // activity_login holds LoginActivity's views too: this screen shows its own instead
        for (id in intArrayOf(R.id.constraintLayout2, R.id.tvForget, R.id.cdDl, R.id.llRegister)) view.findViewById<View>(id).visibility = View.GONE
        view.findViewById<View>(R.id.loginFragmentViews).visibility = View.VISIBLE
        registrationID = JPushInterface.getRegistrationID(mApplication)
        // The model is scoped to this fragment, so it and its repository's LiveData survive
        // configuration changes but are not shared with other fragments.
        model = ViewModelProviders.of(this).get(LoginModel::class.java)
        requireView().findViewById<TextView>(R.id.tv_forget).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_register).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvYhxy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvYszc).setOnClickListener(this)
        // Login taps go through this throttled click stream, not onClick, which is why tv_login
        // has no branch in the when below; the subscription is added to mCompositeDisposable.
        requireView().findViewById<TextView>(R.id.tv_login).clicksThrottleFirst().subscribe {
            doLogin()
        }.add(mCompositeDisposable)
        // The observer is bound to viewLifecycleOwner, so it is dropped with the view and its
        // findViewById calls only run while the view exists.
        model.loginBean.observe(viewLifecycleOwner, Observer {
            // A null result or any nonzero error shows the server message, or a fixed fallback
            // text when there is no result at all.
            if (it == null || it.error != 0) {
                ToastUtils.showShort(it?.message ?: "登录失败")
            } else {
                // On success the inputs are cleared and the profile fields are written to
                // UserInfo, with isLogin written last, all before gotoAct starts the next screen.
                requireView().findViewById<EditText>(R.id.et_user).setText("")
                requireView().findViewById<EditText>(R.id.et_pwd).setText("")
                SPUtils.getInstance("UserInfo").put("userImg", it.data.avatar)
                SPUtils.getInstance("UserInfo").put("isBackReg", it.data.is_backreg)
                SPUtils.getInstance("UserInfo").put("userCell", it.data.phone)
                SPUtils.getInstance("UserInfo").put("uId", it.data.id)
                SPUtils.getInstance("UserInfo").put("userNick", it.data.nickname)
                SPUtils.getInstance("UserInfo").put("userType", it.data.type)
                SPUtils.getInstance("UserInfo").put("isLogin", true)
                gotoAct(Main2Activity::class.java)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each branch compares the clicked id with the id of the view found in this layout,
            // which is its R.id value; a null view or an unmatched id does nothing.
            requireView().findViewById<TextView>(R.id.tv_forget).id -> {
                // The NavController is found from the clicked view's hierarchy, so the action id
                // must exist in the graph that hosts this fragment.
                Navigation.findNavController(requireView().findViewById<TextView>(R.id.tv_forget))
                    .navigate(R.id.action_LoginFragment_to_ForgetPwdFragment)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_register).id -> {
                Navigation.findNavController(requireView().findViewById<LinearLayout>(R.id.ll_register)).navigate(R.id.action_LoginFragment_to_RegisterFragment)
            }
            requireView().findViewById<TextView>(R.id.tvYhxy).id -> {
                // Both document links open WebActivity, passing a url and a title in the extras
                // Bundle.
                gotoAct(Bundle().apply {
                    putString("url", "http://www.sample-host.example/index/index/xieyi")
                    putString("title", "用户协议")
                }, WebActivity::class.java)

            }
            requireView().findViewById<TextView>(R.id.tvYszc).id -> {
                gotoAct(Bundle().apply {
                    putString("url", "http://www.sample-host.example/index/index/yishi")
                    putString("title", "隐私政策")
                }, WebActivity::class.java)

            }
        }

    }

    fun doLogin() {
        // The checks run in order: phone empty, password empty, then phone format. Each failure
        // shows a toast and returns before any push or network call.
        if (StringUtil.isEmpty(requireView().findViewById<EditText>(R.id.et_user).text.toString())) {
            ToastUtils.showShort("手机号不能为空")
            return
        }
        if (StringUtil.isEmpty(requireView().findViewById<EditText>(R.id.et_pwd).text.toString())) {
            ToastUtils.showShort("请输入密码")
            return
        }
        if (!RegexUtils.isMobileExact(requireView().findViewById<EditText>(R.id.et_user).text.toString())) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        // Register the phone number as the push alias before logging in
        alias = requireView().findViewById<EditText>(R.id.et_user).text.toString()
        if (TextUtils.isEmpty(alias)) {
            return
        }
        // These values are copied into the bean, and sequence is bumped before handleAction so
        // that this request carries a new number.
        isAliasAction = true
        action = 2
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = action
        TagAliasOperatorHelper.sequence++
        if (isAliasAction) {
            tagAliasBean.alias = alias
        }
        tagAliasBean.isAliasAction = isAliasAction
        TagAliasOperatorHelper.getInstance()
            .handleAction(
                mApplication,
                TagAliasOperatorHelper.sequence,
                tagAliasBean
            )
        // Both values are trimmed only here, after validation, and the outcome arrives later
        // through loginBean.
        val name = requireView().findViewById<EditText>(R.id.et_user).text.toString().trim()
        val pwd = requireView().findViewById<EditText>(R.id.et_pwd).text.toString().trim()
        model.doLogin(name, pwd)
    }
}

/*
 * Password reset screen where a phone number, SMS code and new password (typed twice) are checked
 * locally before the server is called. The get-code button validates the phone and asks the server
 * for a code only when its countdown has finished. On success it starts the countdown. The submit
 * button checks the phone, both passwords, their match and the code, in that order, then sends the
 * reset request and closes the screen on success.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.view.CountDownButton;

/**
 * 描述：忘记密码页面
 */
public class ForgetPwdActivity extends BaseCompatActivity implements View.OnClickListener {

    private ConstraintLayout constraintLayout2;
    private EditText etUser;
    private View view2;
    private EditText etCode;
    private CountDownButton tvGetCode;
    private View view4;
    private EditText etPwd;
    private View view3;
    private EditText etPwdRe;
    private View view5;
    private TextView tvRegister;

    private void findViews() {
        constraintLayout2 = (ConstraintLayout) findViewById(R.id.constraintLayout2);
        etUser = (EditText) findViewById(R.id.etUser);
        view2 = (View) findViewById(R.id.view2);
        etCode = (EditText) findViewById(R.id.etCode);
        tvGetCode = (CountDownButton) findViewById(R.id.tvGetCode);
        view4 = (View) findViewById(R.id.view4);
        etPwd = (EditText) findViewById(R.id.etPwd);
        view3 = (View) findViewById(R.id.view3);
        etPwdRe = (EditText) findViewById(R.id.etPwdRe);
        view5 = (View) findViewById(R.id.view5);
        tvRegister = (TextView) findViewById(R.id.tvRegister);

        // The activity is the single click listener for both buttons, and onClick routes by view
        // id.
        tvGetCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // findViews has to run inside initView, before any click can reach onClick, because it
        // binds the fields and attaches the listeners.
        setTitle("忘记密码");

        findViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode:
                // The number must be non-empty and pass RegexUtils.isMobileExact before a code can
                // be requested. Otherwise a toast is shown and nothing is sent.
                if (StringUtil.isEmpty(etUser.getText().toString()) || !RegexUtils.isMobileExact(etUser.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // While the countdown is still running, the tap is ignored without any message, so
                // at most one code request runs per countdown.
                if (tvGetCode.isFinish()) {
                    send_code();
                }
                break;
            case R.id.tvRegister:
                // The checks stop at the first failure with its own toast. The order is phone
                // format, then both password fields non-empty, then equality, then the
                // verification code.
                if (StringUtil.isEmpty(etUser.getText().toString()) || !RegexUtils.isMobileExact(etUser.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                if (StringUtil.isEmpty(etPwd.getText().toString()) || StringUtil.isEmpty(etPwdRe.getText().toString())) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                // The two fields are compared exactly, so a difference only in case or in spaces
                // still fails.
                if (!etPwd.getText().toString().equals(etPwdRe.getText().toString())) {
                    ToastUtils.showShort("两次输入的密码不一致");
                    return;
                }
                if (StringUtil.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }

                forgetPwd();
                break;
        }
    }

    /**
     * Sends the phone with "status" set to "2". The countdown starts only when the server answers
     * with error code 0, so a rejected or failed send leaves the button usable at once.
     */
    private void send_code() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", etUser.getText().toString());
        map.put("status", "2");

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().send_code(map)).subscribe(new Consumer<BaseBean>() {


            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                } else {
                    ToastUtils.showShort("发送成功");
                    tvGetCode.start();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + throwable.toString());
                // A network failure is shown to the user as the throwable's text, as well as being
                // logged.
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    /**
     * The phone, the first password field and the code are sent as entered. The repeat field was
     * only used for the local match check.
     */
    private void forgetPwd() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", etUser.getText().toString() + "");
        map.put("password", etPwd.getText().toString() + "");
        map.put("code", etCode.getText().toString());

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().forgetPwd(map)).subscribe(new Consumer<BaseBean>() {


            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                // Error code 0 means the reset succeeded, and the activity finishes. Any other
                // code shows the server's message and keeps the form filled for another try.
                if (baseBean.getError() == 0) {
                    ToastUtils.showShort("密码修改成功");
                    finish();
                } else {
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is only logged and the dialog hidden, so the user gets no
                // message and the form stays as it was.
                LogUtils.e("memberSearchBean:" + throwable.toString());
                hideWaitDialog();

            }
        }));
    }

}

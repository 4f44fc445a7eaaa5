/*
 * Handles account sign-up from a phone number, a name, a password and an SMS code. Tapping the
 * code button validates the phone and, if the countdown is idle, calls send_code. send_code starts
 * the countdown only after the server answers with error 0. Tapping register checks the fields in
 * order and then calls register, which posts them and closes the screen on error 0. Both requests
 * show a wait dialog that each of their callbacks hides.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.view.CountDownButton;

public class RegisterActivity extends BaseCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView textView, textView2;
    private ConstraintLayout constraintLayout2;
    private EditText etUser;
    private View view2;
    private EditText etName;
    private View view5;
    private EditText etPwd;
    private View view3;
    private EditText etCode;
    private CountDownButton tvGetCode;
    private View view4;
    private LinearLayout llTy;
    private TextView tvDeal;
    private TextView tvRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        findViews();
    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        textView = findViewById(R.id.textView);
        textView2 = findViewById(R.id.textView2);
        constraintLayout2 = findViewById(R.id.constraintLayout2);
        etUser = findViewById(R.id.etUser);
        view2 = findViewById(R.id.view2);
        etName = findViewById(R.id.etName);
        view5 = findViewById(R.id.view5);
        etPwd = findViewById(R.id.etPwd);
        view3 = findViewById(R.id.view3);
        etCode = findViewById(R.id.etCode);
        tvGetCode = findViewById(R.id.tvGetCode);
        view4 = findViewById(R.id.view4);
        llTy = findViewById(R.id.llTy);
        tvDeal = findViewById(R.id.tvDeal);
        tvRegister = findViewById(R.id.tvRegister);

        // Only these four views receive clicks; the other lookups just bind fields.
        tvDeal.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tvDeal:
                bundle = new Bundle();
                bundle.putString("url", "http://www.sports-club.example/index/index/xieyi");
                bundle.putString("title", "用户协议");
                gotoAct(bundle, WebActivity.class);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvGetCode:
                // The phone must be non-empty and pass RegexUtils.isMobileExact before any request
                // is made.
                if (!StringUtil.isEmpty(etUser.getText().toString()) && RegexUtils.isMobileExact(etUser.getText().toString())) {
                    // isFinish is false while the countdown runs, so taps during it send nothing
                    // and show no message.
                    if (tvGetCode.isFinish()) {
                        send_code();
                    }
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                    // return and break both end onClick here, because nothing follows the switch.
                    return;
                }
                break;
            case R.id.tvRegister:
                // Checks stop at the first failure: with a valid phone but empty name and
                // password, only the name prompt shows. The code field is checked for content
                // only, not for whether a code was actually requested.
                if (!StringUtil.isEmpty(etUser.getText().toString()) && RegexUtils.isMobileExact(etUser.getText().toString())) {
                    if (StringUtil.isEmpty(etName.getText().toString())) {
                        ToastUtils.showShort("请输入真实姓名");
                        return;
                    } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtils.showShort("请输入验证码");
                        return;
                    } else {
                        register();
                    }
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                break;
        }
    }

    private void send_code() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", etUser.getText().toString());
        params.put("status", "1");
        // The countdown is not started until the reply arrives, so a failed send leaves the button
        // ready for another try.
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().send_code(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                } else {
                    ToastUtils.showShort("发送成功");
                    // Starting the countdown here, only after success, is what lets isFinish block
                    // resends for its duration.
                    tvGetCode.start();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    private void register() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", "" + etUser.getText().toString());
        map.put("password", "" + etPwd.getText().toString());
        map.put("code", etCode.getText().toString());
        // The name field is sent under the nickname key, and phone and password are sent exactly
        // as typed, without trimming.
        map.put("nickname", etName.getText().toString());
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().register(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        // On success the screen closes without passing any result back; any other
                        // error code shows the server's message and keeps the form filled in.
                        if (baseBean.getError() == 0) {
                            ToastUtils.showShort("注册成功");
                            finish();
                        } else {
                            ToastUtils.showShort(baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures are only logged before the dialog is hidden; unlike
                        // send_code, no toast is shown.
                        LogUtils.e("memberSearchBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }
}

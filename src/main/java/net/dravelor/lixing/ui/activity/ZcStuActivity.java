/*
 * A teacher uses this form (name, phone, password) to register a student account. onClick
 * validates the fields in order and calls register only when all pass. register sends the fields
 * with the signed-in user's id and closes the screen on success. A wait dialog covers the request
 * and is hidden on both the success and the error path.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;

/**
 * 注册新学员: a teacher opens an account for a student who has none yet (user/register_by_teacher),
 * so the student can then be added to a class.
 */
public class ZcStuActivity extends BaseCompatActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private EditText etPwd;
    private TextView tvSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zc_stu;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("注册新学员");
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        etPwd = findViewById(R.id.etPwd);
        tvSubmit = findViewById(R.id.tvSubmit);
        // Only the submit button gets this listener, but onClick still checks the id before
        // acting.
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSubmit) {
            // checked in form order; only the first missing field is reported
            if (StringUtil.isEmpty(etName.getText().toString().trim())) {
                // The name is trimmed before the check, so a name of spaces only counts as empty.
                // The phone is checked untrimmed against RegexUtils' exact mobile pattern.
                ToastUtils.showShort("请输入学员真实姓名");
            } else if (!RegexUtils.isMobileExact(etPhone.getText().toString())) {
                ToastUtils.showShort("请输入正确的手机号");
            } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
                // The password is not trimmed, so a password of spaces alone passes this check.
                ToastUtils.showShort("请输入密码");
            } else {
                register();
            }
        }
    }

    private void register() {
        HashMap<String, String> map = new HashMap<>();
        // the teacher who registers the student
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // Phone and password are sent exactly as typed. Only the nickname is trimmed, matching how
        // it was validated.
        map.put("phone", etPhone.getText().toString());
        map.put("password", etPwd.getText().toString());
        map.put("nickname", etName.getText().toString().trim());
        // The dialog is shown before the request starts, so each callback below must hide it.
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().register_by_teacher(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        // the form stays filled on a refusal, so it can be corrected
                        if (baseBean.getError() == 0) {
                            ToastUtils.showShort("注册成功");
                            // On error 0 the screen closes and the form is discarded.
                            finish();
                        } else {
                            ToastUtils.showShort(baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        // A failed request shows the throwable's toString, which is its class name
                        // followed by its message.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }
}

/*
 * Lets the user change their password and then logs them out. The confirm button's listener checks
 * the three input fields in a fixed order and calls change_pwd only when all checks pass.
 * change_pwd sends the user id with the old and new password. On success it clears the stored user
 * info, opens LoginActivity and finishes all activities; on a server error or a failed request the
 * screen stays open and shows a toast.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.common.UserInfo;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;

/**
 * 修改密码
 */
public class UpdataPassWordActivity extends BaseCompatActivity {
    private EditText etYuan;
    private EditText etNew;
    private EditText etNew1;
    private TextView tvQd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updata_pass_word;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("修改密码");
        findViews();
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void findViews() {
        etYuan = (EditText) findViewById(R.id.etYuan);
        etNew = (EditText) findViewById(R.id.etNew);
        etNew1 = (EditText) findViewById(R.id.etNew1);
        tvQd = (TextView) findViewById(R.id.tvQd);
        tvQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first failing one shows its toast and returns.
                // Input is not trimmed, so spaces count: "12345" fails the six-character minimum,
                // while "123456" passes it.
                if ("".equals(etYuan.getText().toString())) {
                    ToastUtils.showShort("请输入原始密码!");
                    return;
                }
                if ("".equals(etNew.getText().toString())) {
                    ToastUtils.showShort("请输入新密码!");
                    return;
                }
                if (etNew.getText().toString().length() < 6) {
                    ToastUtils.showShort("密码长度不能小于6位!");
                    return;
                }
                if ("".equals(etNew1.getText().toString())) {
                    ToastUtils.showShort("请再次输入新密码!");
                    return;
                }
                // A case-sensitive comparison; "Abc123" and "abc123" count as different.
                if (!etNew.getText().toString().equals(etNew1.getText().toString())) {
                    ToastUtils.showShort("两次输入的密码不一致!");
                    return;
                }
                change_pwd();
            }
        });

    }

    private void change_pwd() {
        final Map<String, String> map = new HashMap<>();
        SPUtils spUtils = SPUtils.getInstance("UserInfo");
        String userId = spUtils.getString("uId");
        map.put("userId", userId);
        map.put("old_pwd", ""+etYuan.getText().toString());
        // Sends the repeated entry, which the click checks have already made equal to etNew.
        map.put("pwd", ""+etNew1.getText().toString());
        showWaitDialog();
        Observable<BaseBean> observable =
                RetrofitUtil.getInstance()
                        .getServices()
                        .change_pwd(map);
        Disposable disposable = RetrofitUtil.askNet(observable)
                .subscribe(new Consumer<BaseBean>() {
                               @Override
                               public void accept(BaseBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("baseBean:" + baseBean.toString());
                                   // A non-zero error shows the server's message and keeps the
                                   // user logged in.
                                   if (baseBean.getError() != 0) {
                                       ToastUtils.showShort(baseBean.getMessage());
                                   } else {
                                       ToastUtils.showShort("修改密码成功");
                                       //登出
                                       UserInfo userInfo = new UserInfo();
                                       userInfo.clear();
                                       gotoAct(LoginActivity.class);
                                       ActivityUtils.finishAllActivities();
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed request only closes the dialog and shows the
                                // throwable's text; the password fields keep what was typed.
                                hideWaitDialog();
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        });
        addRxDestroy(disposable);
    }

}

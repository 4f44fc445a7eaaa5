/*
 * Binds a child account to the signed-in user with the child's phone number and an SMS code.
 * Tapping cdYzm checks the phone field and, when no countdown is running, calls send_code, which
 * starts the countdown only after the server accepts. Tapping tvQd checks the phone and code
 * fields and calls bindChild. On success, bindChild opens UntyingChildActivity with the child's
 * avatar and nickname, posts UntyingChildEvent so that MyChildListActivity reloads, and finishes
 * this screen.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.BindChildBean;
import net.dravelor.lixing.match.bean.UntyingChildEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.view.CountDownButton;

import org.greenrobot.eventbus.EventBus;

public class MyChildBindActivity extends BaseCompatActivity implements View.OnClickListener {
    private EditText etYuan,etYzm;
    private CountDownButton cdYzm;
    private TextView tvQd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_child_bind;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void findViews() {
        etYuan= (EditText) findViewById(R.id.etYuan);
        etYzm= (EditText) findViewById(R.id.etYzm);
        cdYzm= (CountDownButton) findViewById(R.id.cdYzm);
        tvQd= (TextView) findViewById(R.id.tvQd);
        // Both views share the single onClick below, which tells them apart by reference.
        cdYzm.setOnClickListener(this);
        tvQd.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        setTitle("我的孩子");
    }

    @Override
    public void onClick(View view) {
        if (view == cdYzm) {
            // While the countdown is running, taps are ignored, so a new code cannot be requested
            // until isFinish() is true again.
            if (cdYzm.isFinish()) {
                if ("".equals(etYuan.getText().toString())) {
                    ToastUtils.showShort("请输入孩子注册手机账号!");
                } else if (etYuan.getText().toString().length() < 11) {
                    ToastUtils.showShort("手机号码小于11位");
                }else {
                    send_code();
                }
            }
        } else if (view == tvQd) {
            // The same phone checks are repeated here because the user can edit the number after
            // the code was sent.
            if ("".equals(etYuan.getText().toString())) {
                ToastUtils.showShort("请输入孩子注册手机账号!");
            } else if (etYuan.getText().toString().length() < 11) {
                ToastUtils.showShort("手机号码小于11位");
            }else if ("".equals(etYzm.getText().toString())) {
                ToastUtils.showShort("请输入验证码!");
            }else {
                bindChild();
            }
        }
    }

    /**
     * Sends userId, the fixed status value "5" and the typed phone number to the send_code
     * endpoint.
     */
    private void send_code() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("status", "5");
        params.put("phone", etYuan.getText().toString());
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().send_code(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                // The countdown starts only when error is 0, so a rejected send leaves the button
                // usable for another try.
                if (baseBean.getError() == 0) {
                    ToastUtils.showShort("发送成功");
                    // 开始倒计时
                    cdYzm.start();
                } else {
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            // A network failure shows the exception text itself as the toast.
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    /**
     * Sends userId, the phone number and the typed code to bindChild2.
     */
    private void bindChild() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("phone", etYuan.getText().toString());
        params.put("code", etYzm.getText().toString());
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().bindChild2(params)).subscribe(new Consumer<BindChildBean>() {
            @Override
            public void accept(BindChildBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                // On success, the response's avatar and nickname are passed in the bundle under
                // "img" and "name", the keys UntyingChildActivity reads.
                if (baseBean.getError() == 0) {
                    Bundle bundle=new Bundle();
                    bundle.putString("img", baseBean.getData().getAvatar());
                    bundle.putString("name", baseBean.getData().getNickname());
                    gotoAct(bundle,UntyingChildActivity.class);
                    // The event makes MyChildListActivity reset to page 1 and reload. finish()
                    // removes this form, so going back from the next screen skips it.
                    EventBus.getDefault().post(new UntyingChildEvent());
                    finish();
                } else {
                    // Covers a wrong code or a phone with no account, as reported by the server's
                    // message.
                    ToastUtils.showShort(baseBean.getMessage());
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
}

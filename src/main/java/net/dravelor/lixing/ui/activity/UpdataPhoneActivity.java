/*
 * Shows the signed-in user's stored phone number masked, sends a verification code to that number
 * and checks the code the user types; a correct code opens UpdataPhoneActivity2, where the new
 * number is entered. The number comes from the "userCell" entry of the "UserInfo" preferences, and
 * both requests read it there rather than from the masked text. The screen registers with the
 * default EventBus in initView and unregisters in onDestroy, so the UpPhoneEvent posted after a
 * successful change on the second screen finishes this one too.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.bean.UpPhoneEvent;
import net.dravelor.lixing.ui.view.CountDownButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdataPhoneActivity extends BaseCompatActivity implements View.OnClickListener {
    private TextView etYuan,tvQd;
    private EditText etYzm;
    private CountDownButton cdYzm;

    private void findViews() {
        etYuan=findViewById(R.id.etYuan);
        etYzm=findViewById(R.id.etYzm);
        cdYzm=findViewById(R.id.cdYzm);
        tvQd=findViewById(R.id.tvQd);

        cdYzm.setOnClickListener(this);
        tvQd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The send button acts only once its countdown has finished, so a new code cannot be
        // requested while the previous countdown is still running.
        if(v==cdYzm){
            if(cdYzm.isFinish()){
                send_code();
            }
        }else if(v==tvQd){
            // Only an empty code is rejected here; anything else is left for the server to judge
            // in check_phone.
            if("".equals(etYzm.getText().toString())){
                ToastUtils.showShort("请输入验证码!");
            }else{
                check_phone();
            }
        }
    }

    /**
     * 发送验证码到原手机号
     */
    private void send_code() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", SPUtils.getInstance("UserInfo").getString("userCell"));
        // Status "3" is sent for the current number, while the second screen sends "4" for the new
        // one.
        params.put("status","3");
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().send_code(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                // The wait dialog is hidden before the result is inspected, so it closes on both
                // the error and the success branch.
                hideWaitDialog();
                LogUtils.e("baseBean:"+baseBean.toString());
                // A non-zero error means the server refused the request; its message is shown and
                // the countdown is not started, so the button stays usable for a retry.
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                } else {
                    ToastUtils.showShort("发送成功");
                    cdYzm.start();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:"+throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    /**
     * 验证码验证
     */
    private void check_phone() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", SPUtils.getInstance("UserInfo").getString("userCell"));
        params.put("yz_code", etYzm.getText().toString());
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().check_phone(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:"+baseBean.toString());
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                } else {
                    // The flow moves on only after the server accepts the code; this activity
                    // stays open until the UpPhoneEvent arrives.
                    gotoAct(UpdataPhoneActivity2.class);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:"+throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updata_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("更换手机号");
        findViews();
        // Appending "" hands getStarMobile a String even if the stored value is null; an 11-digit
        // value such as 13812345678 shows as 138****5678.
        etYuan.setText(getStarMobile(SPUtils.getInstance("UserInfo").getString("userCell")+""));

        // The isRegistered check keeps the subscriber from being registered twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upPhoneEvent(UpPhoneEvent upPhoneEvent) {
        // Any non-null UpPhoneEvent closes the screen, because the event carries no data that is
        // checked.
        if(upPhoneEvent!=null){
            finish();
        }
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 手机号码加星
     */
    private String getStarMobile(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.length() >= 11) {//普通手机号码
                // Characters at indexes 3 to 6 are replaced: for 13812345678, substring(0,3) is
                // "138" and substring(7) is "5678". Shorter non-empty strings are returned
                // unchanged, and null or empty input gives "".
                return str.substring(0, 3) + "****" + str.substring(7, str.length());
            }
            return str;
        }
        return "";
    }
}

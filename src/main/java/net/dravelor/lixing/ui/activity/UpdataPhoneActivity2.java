/*
 * Second step of changing the phone number: the user types the new number, requests a code sent to
 * it, then submits the number and the code together. A successful change writes the new number
 * into the "userCell" preference and posts UpPhoneEvent, so the first step, which subscribes to
 * it, finishes. It then closes this screen. This activity only posts to EventBus and never
 * registers itself.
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

public class UpdataPhoneActivity2 extends BaseCompatActivity implements View.OnClickListener {
    /**
     * etYuan here is the input for the new number; it is read by the validation in onClick and by
     * both requests.
     */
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
        if(v==cdYzm){
            // As on the first screen, nothing happens while the countdown runs; the number checks
            // then run before any request is made.
            if(cdYzm.isFinish()){
                if("".equals(etYuan.getText().toString())){
                    ToastUtils.showShort("请输入新手机号码!");
                }else if(etYuan.getText().toString().length()<11){
                    ToastUtils.showShort("手机号码小于11位");
                }else{
                    send_code();
                }
            }
        }else if(v==tvQd){
            // Submitting repeats the number checks because the field can be edited after the code
            // was sent; the code itself is only checked for being empty.
            if("".equals(etYuan.getText().toString())){
                ToastUtils.showShort("请输入新手机号码!");
            }else if(etYuan.getText().toString().length()<11){
                ToastUtils.showShort("手机号码小于11位");
            }else if("".equals(etYzm.getText().toString())){
                ToastUtils.showShort("请输入验证码!");
            }else{
                change_phone();
            }
        }
    }

    /**
     * 发送验证码到新手机号
     */
    private void send_code() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", etYuan.getText().toString());
        // Status "4" is used for the new number, against "3" for the current one on the first
        // screen.
        params.put("status","4");
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().send_code(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:"+baseBean.toString());
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                } else {
                    ToastUtils.showShort("发送成功");
                    // The countdown starts only on a zero error, so a refused request leaves the
                    // button ready to retry.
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
     * 更换手机号
     */
    private void change_phone() {
        HashMap<String, String> params = new HashMap<>();
        // userId is the current user's id from the "uId" preference, not the phone number.
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("phone", etYuan.getText().toString());
        params.put("code", etYzm.getText().toString());
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().change_phone(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:"+baseBean.toString());
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                } else {
                    ToastUtils.showShort("修改成功");
                    // The new number is stored before the event is posted and the screen closes,
                    // so later reads of "userCell" see it.
                    SPUtils.getInstance("UserInfo").put("userCell", etYuan.getText().toString());
                    // UpdataPhoneActivity finishes on this event, so both steps of the flow leave
                    // the back stack.
                    EventBus.getDefault().post(new UpPhoneEvent());
                    finish();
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
        return R.layout.activity_updata_phone2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("更换手机号");
        findViews();
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * 手机号码加星
     */
    private String getStarMobile(String str) {
        // Masks a number of 11 or more characters the same way as the first screen, e.g.
        // 13912345678 becomes 139****5678. Shorter input is returned as is, and null or empty
        // input gives "".
        if (!TextUtils.isEmpty(str)) {
            if (str.length() >= 11) {//普通手机号码
                return str.substring(0, 3) + "****" + str.substring(7, str.length());
            }
            return str;
        }
        return "";
    }
}

/*
 * Shows the settings screen: it fills in the stored phone number in masked form, routes taps on
 * five rows to password change, phone change, cache clearing, logout or an update check, and keeps
 * the phone text current through an EventBus subscription. The update check asks the server for
 * the newest version code and compares it with the installed versionCode read in findViews. A
 * newer build is handed to AllenVersionChecker with a custom dialog. EventBus registration in
 * initView is paired with unregistration in onDestroy, which also cancels any version-check work
 * still running.
 */
package net.dravelor.lixing.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.functions.Consumer;

import net.dravelor.lixing.R;
import net.dravelor.lixing.common.UserInfo;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AppUpdataBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.bean.Exitevent;
import net.dravelor.lixing.ui.bean.UpPhoneEvent;
import net.dravelor.lixing.ui.view.BaseDialog;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.widget.BottomExitDialog;
import net.dravelor.lixing.util.CacheUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseCompatActivity implements View.OnClickListener {
    private RelativeLayout layoutTitle;
    private ImageView ivSearch;
    private TextView tvPhone;
    private LinearLayout llExit,llUpPassWord,llClean,llCheckVersion,llUpPhone;
    /**
     * Set by sendRequest on each update check that finds a newer build; null until then.
     */
    private DownloadBuilder builder;

    @Override
    protected int getLayoutId() {
  return R.layout.fragment_setting;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
          findViews();
           setTitle("设置");
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
    private void findViews() {
        layoutTitle = findViewById(net.dravelor.lixing.R.id.layoutTitle);
        ivSearch = findViewById(R.id.iv_search);
        tvPhone = findViewById(R.id.tv_phone);
        llExit = findViewById(R.id.ll_exit);
        llUpPassWord = findViewById(R.id.llUpPassWord);
        llClean = findViewById(R.id.llClean);
        llCheckVersion = findViewById(R.id.llCheckVersion);
        llUpPhone = findViewById(R.id.llUpPhone);
        llExit.setOnClickListener(this);
        llUpPassWord.setOnClickListener(this);
        llClean.setOnClickListener(this);
        llCheckVersion.setOnClickListener(this);
        llUpPhone.setOnClickListener(this);
        // Reads the phone number from the UserInfo preferences; upPhoneEvent repeats the same read
        // after a phone change.
        String mobile = SPUtils.getInstance("UserInfo").getString("userCell")+"";
        tvPhone.setText(getStarMobile(mobile));
        PackageInfo packInfo = null;
        PackageManager packageManager = this.getPackageManager();
        try {
            // Flag 0 asks only for the basic package info, which carries versionName and
            // versionCode.
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            String version = packInfo.versionName;
            // If the package lookup fails, this field keeps its default 0, so any positive server
            // version counts as newer.
            currentVersionCode = packInfo.versionCode;
            Log.e("SetActivity", "版本号   " + currentVersionCode+"版本名:   "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * Installed versionCode, compared in appUpdate against the server's newest version.
     */
    private int currentVersionCode;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llUpPassWord:
                gotoAct(UpdataPassWordActivity.class);
                break;
            case R.id.ll_exit:
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.enableDrag(false).asCustom(new BottomExitDialog(this, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Logout order: clear the stored user, notify other subscribers, close
                        // every open activity, then start the login screen. Starting LoginActivity
                        // after finishAllActivities keeps it out of that sweep.
                        new UserInfo().clear();
                        EventBus.getDefault().post(new Exitevent());
                        ActivityUtils.finishAllActivities();
                        gotoAct(LoginActivity.class);
                        finish();
                    }
                })).show();
                break;
            case R.id.llClean:

                // Cache and watermark files are removed only when the user confirms the hint
                // dialog.
                new BaseHintDialog(this, "是否清除缓存?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        CacheUtil.clearAllCache(SetActivity.this);
                        CacheUtil.cleanWatermark(SetActivity.this);
                    }
                }).show();

                break;
            case R.id.llCheckVersion:
                appUpdate();
                break;
            case R.id.llUpPhone:
                gotoAct(UpdataPhoneActivity.class);
                break;
        }
    }
    private  void  appUpdate(){
        //获取版本号
         showWaitDialog();
        // Sends the stored uId to the update endpoint; the subscription goes through addRxDestroy
        // so it is tied to this activity's destruction.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().appUpdate(SPUtils.getInstance("UserInfo").getString("uId"))).subscribe(new Consumer<AppUpdataBean>() {
            @Override
            public void accept(AppUpdataBean bean) throws Exception {
                LogUtils.e("MyInfoBean:" + bean.toString());
                if (bean.getError() == 0) {
                    // Example: installed versionCode 12 and newVersion 13 opens the download
                    // dialog, while 12 against 12 only shows the up-to-date toast.
                    if (bean.getNewVersion() > currentVersionCode) {
                        sendRequest(bean);
                    }else {
                        ToastUtils.showShort("当前已是最新版本");
                    }
                } else {
                    ToastUtils.showShort(bean.getMessage());
                }
 // Runs after every branch of the reply, and the error consumer below also hides the dialog, so
 // both a reply and a failure close the wait dialog.
 hideWaitDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("MyInfoBean:" + throwable.toString());
                ToastUtils.showShort(throwable.getMessage());
                 hideWaitDialog();
            }
        }));
    }
    /**
     * Builds a download-only mission from the server data, swaps in the custom dialog and starts
     * it against this activity.
     */
    private void sendRequest(AppUpdataBean ring) {

        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(crateUIData(ring));
         builder.setCustomVersionDialogListener(createCustomDialogOne());
        builder.executeMission(this);

    }


    private CustomVersionDialogListener createCustomDialogOne() {
        // The library calls this with the version data; the returned dialog inflates dialog_app_up
        // and puts the update description from the bundle into tv_msg.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.dialog_app_up);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent());
            return baseDialog;
        };
    }

    private UIData crateUIData(AppUpdataBean ring) {
        UIData uiData = UIData.create();
        // The title is left empty; only the download URL and the update text from the server bean
        // feed the dialog.
        uiData.setTitle( "");
        uiData.setDownloadUrl(ring.getApk_url());
        uiData.setContent(ring.getApk_update_desc());
        return uiData;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upPhoneEvent(UpPhoneEvent aa) {
        // Re-reads and re-masks the stored number when an UpPhoneEvent arrives on the main thread.
        if( aa!=null){
            String mobile = SPUtils.getInstance("UserInfo").getString("userCell")+"";
            tvPhone.setText(getStarMobile(mobile));
        }
    }
    /**
     * Masks the middle four digits of numbers with 11 or more characters: "13812345678" becomes
     * "138****5678" (chars 0 to 2, four stars, then everything from index 7). Shorter input is
     * returned unchanged, and empty or null input gives an empty string.
     */
    private String getStarMobile(String phone) {

        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        if (phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }

        return phone;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any download or check the version checker is still running, so it does not
        // outlive this screen.
        AllenVersionChecker.getInstance().cancelAllMission();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

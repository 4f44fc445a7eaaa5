/*
 * Login screen that also checks the server for a newer app build. On start it registers for
 * EventBus, reads the installed version code and calls appUpdate, which runs again on every
 * onRestart. login validates the two fields, posts them, saves the returned profile in the
 * "UserInfo" preferences and moves to the main screen. appUpdate compares the server's version
 * with the installed one. If the server's is newer, it asks for storage permissions and offers a
 * dialog that installs an already-downloaded file or starts DownAPKService once. If not, it
 * deletes the file for that version. The click flag prevents repeated downloads, and an
 * UpFailEvent resets it.
 */
package net.dravelor.lixing.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allenliu.versionchecklib.utils.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.DownAPKService;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AppUpdataBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.bean.LoginBean;
import net.dravelor.lixing.ui.bean.event.UpFailEvent;
import net.dravelor.lixing.ui.view.UpApkDialog;
import net.dravelor.lixing.util.GetApkDir;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */
public class LoginActivity extends BaseCompatActivity implements View.OnClickListener {


    private TextView textView;
    private TextView textView2;
    private ConstraintLayout constraintLayout2;
    private ImageView imageView2;
    private EditText etUser;
    private View view2;
    private ImageView imageView3;
    private EditText etPwd;
    private View view3;
    private TextView tvForget;
    private CardView cdDl;
    private TextView tvLogin;
    private LinearLayout llRegister;
    private TextView tvYhxy;
    private TextView tvYszc;
    private ImageView imageView;
    /**
     * Created anew on each update check that finds a newer version.
     */
    private UpApkDialog upApkDialog;
    /**
     * The latest successful update response, read later by the dialog's click handler.
     */
    private AppUpdataBean appUpdataBean;
    /**
     * Path of the package file for the server's version, set before the version comparison so both
     * branches use it.
     */
    private File file;
    /**
     * 0 means no download requested yet, and 1 means DownAPKService was started. upFailEvent sets
     * it back to 0.
     */
    private int click = 0;
    /**
     * Stays 0 if the package lookup fails, so any server version above 0 then counts as newer.
     */
    private int currentVersionCode;


    private void findViews() {
        textView = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        constraintLayout2 = (ConstraintLayout) findViewById(R.id.constraintLayout2);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        etUser = (EditText) findViewById(R.id.etUser);
        view2 = (View) findViewById(R.id.view2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        etPwd = (EditText) findViewById(R.id.etPwd);
        view3 = (View) findViewById(R.id.view3);
        tvForget = (TextView) findViewById(R.id.tvForget);
        cdDl = (CardView) findViewById(R.id.cdDl);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        llRegister = (LinearLayout) findViewById(R.id.llRegister);
        tvYhxy = (TextView) findViewById(R.id.tvYhxy);
        tvYszc = (TextView) findViewById(R.id.tvYszc);
        imageView = (ImageView) findViewById(R.id.imageView);


        tvForget.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        llRegister.setOnClickListener(this);
        tvYhxy.setOnClickListener(this);
        tvYszc.setOnClickListener(this);
    }

    //在这里执行业务逻辑
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        findViews();
        // Checking first avoids registering twice. onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        /**
         * 获取版本号
         */
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            currentVersionCode = pi.versionCode;
            Log.e("SetActivity", "版本号   " + currentVersionCode + "版本名:   " + versionName);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        appUpdate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                login();
                break;
            case R.id.tvForget:
                gotoAct(ForgetPwdActivity.class);
                break;
            case R.id.llRegister:
                gotoAct(RegisterActivity.class);
                break;
            case R.id.tvYhxy:
                // Both agreement entries open WebActivity with a "url" and a "title" extra.
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.league-app.example/index/index/xieyi");
                bundle.putString("title", "用户协议");
                gotoAct(bundle, WebActivity.class);
                break;
            case R.id.tvYszc:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "http://www.league-app.example/index/index/yishi");
                bundle1.putString("title", "隐私政策");
                gotoAct(bundle1, WebActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onErrorViewClick(View errorView) {

    }

    /**
     * 登陆
     */
    private void login() {
        // Both checks return early with a toast, so no request is sent while either field is
        // empty.
        if (StringUtil.isEmpty(etUser.getText().toString())) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        if (StringUtil.isEmpty(etPwd.getText().toString())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", etUser.getText().toString() + "");
        map.put("password", etPwd.getText().toString() + "");
        // The wait dialog is hidden in both the success and the failure callback.
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().login(map))
                .subscribe(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean bean) throws Exception {
                        hideWaitDialog();
                        if (bean.getError() == 0) {
                            // These "UserInfo" keys are read elsewhere: uId, for example, feeds
                            // the league search and the update check.
                            SPUtils.getInstance("UserInfo").put("userImg", bean.getData().getAvatar());
                            SPUtils.getInstance("UserInfo").put("isBackReg", bean.getData().getIs_backreg());
                            SPUtils.getInstance("UserInfo").put("userCell", bean.getData().getPhone());
                            SPUtils.getInstance("UserInfo").put("uId", bean.getData().getId());
                            SPUtils.getInstance("UserInfo").put("userNick", bean.getData().getNickname());
                            SPUtils.getInstance("UserInfo").put("userType", bean.getData().getType());
                            SPUtils.getInstance("UserInfo").put("isLogin", true);
                            gotoAct(Main2Activity.class);                                //跳转主页
                            // Finishing removes the login screen, so back from the main screen
                            // does not return here.
                            finish();
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A network failure only logs and hides the wait dialog, and the user sees
                        // no message.
                        LogUtils.e("memberSearchBean:" + e.toString());
                        hideWaitDialog();
                    }
                }));
    }


    /**
     * 升级app
     */
    private void appUpdate() {
        showWaitDialog();
        // Sends whatever uId is stored, which before any login is whatever the preference returns
        // for a missing key.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().appUpdate(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<AppUpdataBean>() {
                    @Override
                    public void accept(AppUpdataBean bean) throws Exception {
                        LogUtils.e("MyInfoBean:" + bean.toString());
                        if (bean.getError() == 0) {
                            file = new File(GetApkDir.initAPKDir(LoginActivity.this, "" + bean.getNewVersion()));
                            appUpdataBean = bean;
                            // Example: installed code 5 and server version 6 takes the prompt
                            // branch, while a server version of 5 takes the delete branch.
                            if (appUpdataBean.getNewVersion() > currentVersionCode) {
                                AndPermission.with(LoginActivity.this)
                                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                upApkDialog = new UpApkDialog(LoginActivity.this, appUpdataBean, new UpApkDialog.ClickListener() {
                                                    @Override
                                                    public void click() {
                                                        // A file already on disk for this version is
                                                        // installed directly and is not downloaded again.
                                                        if(file!=null&&file.exists()){
                                                            AppUtils.installApk(LoginActivity.this, file);
                                                        }else {
                                                            // The first tap starts the download with the package
                                                            // URL and version. Later taps only toast, until an
                                                            // UpFailEvent resets click to 0.
                                                            if(click==0){
                                                                Intent intent = new Intent(LoginActivity.this, DownAPKService.class);
                                                                intent.putExtra("apk_url", appUpdataBean.getApk_url());
                                                                intent.putExtra("newVersion", appUpdataBean.getNewVersion() + "");
                                                                startService(intent);
                                                                click = 1;
                                                            }else {
                                                                ToastUtils.showShort("更新包下载中...");
                                                            }

                                                        }
                                                    }
                                                });
                                                upApkDialog.show();
                                            }
                                        })
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                Toast.makeText(LoginActivity.this, "请开启文件读写权限", Toast.LENGTH_LONG).show();
                                                // On denial the app's system settings page opens so
                                                // the user can grant storage access by hand.
                                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        })
                                        .start();
                            } else {
                                AndPermission.with(LoginActivity.this)
                                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .onGranted(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // When no newer version exists, a leftover package
                                                // for the server's version is removed.
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        })
                                        .onDenied(new Action() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                Toast.makeText(LoginActivity.this, "请开启文件读写权限", Toast.LENGTH_LONG).show();
                                            }
                                        })
                                        .start();
                            }
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }
                        // Runs right after the permission request starts, not after the user
                        // answers it.
                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtils.e("MyInfoBean:" + e.toString());
                        ToastUtils.showShort(e.getMessage());
                        hideWaitDialog();
                    }
                }));

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checking on restart means coming back from settings or the installer triggers the
        // whole update flow again.
        appUpdate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upFailEvent(UpFailEvent event) {
        // Lets the next tap in the update dialog start the download service again after a failed
        // download.
        click = 0;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Serves as the app's main screen: four tab fragments shown in the fl_main container, plus an
 * app-update check against the server. Each tab row click switches the shown fragment, recolours
 * the labels through select and swaps the four tab icons. appUpdate runs from initView and again
 * from onRestart. When the server reports a higher version than the installed one, it requests
 * storage permissions and opens an UpApkDialog that either installs an already downloaded package
 * or starts DownAPKService. The shared click flag allows one download per failure, and EventBus
 * delivers the events that reset it or close the screen.
 */
package net.dravelor.lixing.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.utils.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.DownAPKService;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.AppUpdataBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.bean.Exitevent;
import net.dravelor.lixing.ui.bean.event.UpFailEvent;
import net.dravelor.lixing.ui.fragment.HighlightFragment;
import net.dravelor.lixing.ui.fragment.HomeFragment1;
import net.dravelor.lixing.ui.fragment.MineFragment;
import net.dravelor.lixing.ui.fragment.MsgFragment;
import net.dravelor.lixing.ui.view.UpApkDialog;
import net.dravelor.lixing.util.GetApkDir;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main2Activity extends BaseActivitytoFragment implements View.OnClickListener {

    /**
     * Tab indices: they match the keys put into fragments in initView, the indices passed to
     * changeTab and select in onClick, and the positions in textViews and imageViews.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FORE = 3;

    private FrameLayout flMain;

    private LinearLayout llShou,llJj,llXx,llMy;
    private ImageView ivShou,ivJj,ivXx,ivMy;
    private TextView tvShou,tvJj,tvXx,tvMy;
    /**
     * Both lists are filled in tab order (home, Jj, Xx, My), so a tab index can be used directly
     * as the list position in select.
     */
    private List<TextView> textViews;
    private List<ImageView> imageViews;

    /**
     * One instance per tab, created with the activity and registered once in initView under keys 0
     * to 3, so switching tabs reuses these objects.
     */
    private HomeFragment1 homeFragment1 = new HomeFragment1();
    private HighlightFragment highlightFragment = new HighlightFragment();
    private MsgFragment msgFragment = new MsgFragment();
    private MineFragment mineFragment = new MineFragment();

    // 上次按返回键的时间，用于再按一次退出
    private long mExitTime;
    /**
     * Download guard: 0 lets a dialog tap start DownAPKService; it becomes 1 once the service is
     * started. Only UpFailEvent sets it back to 0, so later taps just show a toast until a failure
     * is reported.
     */
    private int click = 0;

    private UpApkDialog upApkDialog;
    private AppUpdataBean appUpdataBean;
    /**
     * Where the package for the server's newest version is expected; reset on every successful
     * update response and read when the dialog is tapped.
     */
    private File file;
    /**
     * Read from PackageInfo in initView. If the lookup fails it stays 0, so any positive server
     * version counts as newer.
     */
    private int currentVersionCode;       //当前版本号
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * Must run before any tab click or select call, because both rely on the bound views and the
     * two lists built here.
     */
    private void findViews() {

        flMain = findViewById(R.id.fl_main);

        llShou = findViewById(R.id.llShou);
        ivShou = findViewById(R.id.ivShou);
        tvShou = findViewById(R.id.tvShou);

        llJj = findViewById(R.id.llJj);
        ivJj = findViewById(R.id.ivJj);
        tvJj = findViewById(R.id.tvJj);

        llXx = findViewById(R.id.llXx);
        ivXx = findViewById(R.id.ivXx);
        tvXx = findViewById(R.id.tvXx);

        llMy = findViewById(R.id.llMy);
        ivMy = findViewById(R.id.ivMy);
        tvMy = findViewById(R.id.tvMy);

        llShou.setOnClickListener(this);
        llJj.setOnClickListener(this);
        llXx.setOnClickListener(this);
        llMy.setOnClickListener(this);

        textViews= new ArrayList<>();
        imageViews = new ArrayList<>();
        textViews.add(tvShou);
        textViews.add(tvJj);
        textViews.add(tvXx);
        textViews.add(tvMy);

        imageViews.add(ivShou);
        imageViews.add(ivJj);
        imageViews.add(ivXx);
        imageViews.add(ivMy);

        ivShou.setClickable(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViews();

        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        fragments.put(0, homeFragment1);
        fragments.put(1, highlightFragment);
        fragments.put(2, msgFragment);
        fragments.put(3, mineFragment);
        setFragmentContentId(R.id.fl_main);
        // Only the fragment is chosen here; select(0) is not called, so labels and icons keep
        // their layout values until the first tab click.
        defaultFragment(PAGE_ONE);

        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Captured before appUpdate runs at the end of initView, because the update response
            // compares the server version against this value.
            currentVersionCode = packageInfo.versionCode;
            Log.e("SetActivity", "版本号   "+currentVersionCode+"版本名:   "+versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appUpdate();
    }

    @Override
    public void onClick (View view){
        switch (view.getId()) {
            case R.id.llShou:
                changeTab(0);
                select(0);
                ivShou.setImageResource(R.mipmap.tab_home_pre);
                ivJj.setImageResource(R.mipmap.tab_honor_nor);
                ivXx.setImageResource(R.mipmap.tab_msg_nor);
                ivMy.setImageResource(R.mipmap.tab_mine_nor);
                break;
            case R.id.llJj:
                changeTab(1);
                select(1);
                ivShou.setImageResource(R.mipmap.tab_home_nor);
                ivJj.setImageResource(R.mipmap.tab_honor_pre);
                ivXx.setImageResource(R.mipmap.tab_msg_nor);
                ivMy.setImageResource(R.mipmap.tab_mine_nor);
                break;
            case R.id.llXx:
                changeTab(2);
                select(2);
                ivShou.setImageResource(R.mipmap.tab_home_nor);
                ivJj.setImageResource(R.mipmap.tab_honor_nor);
                ivXx.setImageResource(R.mipmap.tab_msg_pre);
                ivMy.setImageResource(R.mipmap.tab_mine_nor);
                break;
            case R.id.llMy:
                changeTab(3);
                select(3);
                ivShou.setImageResource(R.mipmap.tab_home_nor);
                ivJj.setImageResource(R.mipmap.tab_honor_nor);
                ivXx.setImageResource(R.mipmap.tab_msg_nor);
                ivMy.setImageResource(R.mipmap.tab_mine_pre);
                break;
            default:
                break;

        }
    }

    /**
     * Resets all four labels to the unselected colour, then paints the chosen one. The position
     * must be 0 to 3 or the list lookup throws.
     */
    private void select(int position) {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(Color.parseColor("#ff666666"));
        }
        textViews.get(position).setTextColor(Color.parseColor("#ffd92129"));
    }

    @Override
    public void onBackPressed() {
        // The video player manager gets the back press first; when it reports the press as
        // handled, the exit logic is skipped.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        // Worked example with mExitTime 0: a press at 10000 ms gives a difference of 10000, so a
        // toast shows and mExitTime becomes 10000. A press at 11500 gives 1500, which is at most
        // 2000, so the app exits. A press at 12500 instead would give 2500 and toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(Main2Activity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // Terminates the whole process rather than only finishing this activity.
            System.exit(0);
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitevent(Exitevent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upFailEvent(UpFailEvent event) {
        // A reported download failure re-enables the dialog tap, so the next tap starts
        // DownAPKService again.
        click = 0;
    }

    /**
     * Sends the stored "uId" from the "UserInfo" preferences to the update endpoint. The wait
     * dialog is hidden at the end of both the success and error consumers. The subscription is
     * handed to addRxDestroy.
     */
    private void appUpdate() {
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().appUpdate(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<AppUpdataBean>() {
                               @Override
                               public void accept(AppUpdataBean appUpdataBean) throws Exception {

                                   LogUtils.e("MyInfoBean:" + appUpdataBean.toString());
                                   // A non-zero error only shows the server message. No dialog or
                                   // file handling follows, but the wait dialog is still hidden
                                   // below.
                                   if (appUpdataBean.getError() != 0) {
                                       ToastUtils.showShort(appUpdataBean.getMessage());
                                   } else {
                                       // The path is built before the version comparison so both
                                       // branches use it: the newer branch installs or downloads
                                       // it, and the other branch deletes it.
                                       file = new File(GetApkDir.initAPKDir(Main2Activity.this, appUpdataBean.getNewVersion() + ""));//判断是否已下载更新包

                                       Main2Activity.this.appUpdataBean = appUpdataBean;
                                       // Example: installed code 5 with server 6 shows the update
                                       // dialog; server 5 or 4 takes the cleanup branch.
                                       if (Main2Activity.this.appUpdataBean.getNewVersion() > currentVersionCode) {
                                           AndPermission.with(Main2Activity.this)
                                                   .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                                   .onGranted(new Action() {
                                                       @Override
                                                       public void onAction(List<String> permissions) {
                                                           // The dialog is built only after both storage
                                                           // permissions are granted. A new one is created for
                                                           // each successful check, including the one onRestart
                                                           // triggers.
                                                           upApkDialog = new UpApkDialog(Main2Activity.this, Main2Activity.this.appUpdataBean, new UpApkDialog.ClickListener() {
                                                               @Override
                                                               public void click() {
                                                                   // Existence is checked at tap time, not when the
                                                                   // response arrived, so a package that finished
                                                                   // downloading after the dialog opened is installed
                                                                   // on the next tap.
                                                                   if (file != null && file.exists()) {
                                                                       AppUtils.installApk(Main2Activity.this, file);
                                                                   } else {
                                                                       if (click == 0) {
                                                                           Intent intent = new Intent(Main2Activity.this, DownAPKService.class);
                                                                           intent.putExtra("apk_url", Main2Activity.this.appUpdataBean.getApk_url());
                                                                           // The version goes over as a string, the same form
                                                                           // passed to GetApkDir.initAPKDir when building file.
                                                                           intent.putExtra("newVersion", Main2Activity.this.appUpdataBean.getNewVersion() + "");
                                                                           startService(intent);
                                                                           click = 1;
                                                                       } else {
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
                                                           Toast.makeText(Main2Activity.this, "请开启文件读写权限", Toast.LENGTH_LONG).show();
                                                           // The toast alone cannot grant anything, so this
                                                           // opens this app's system settings page where the
                                                           // user can allow storage access.
                                                           Uri packageURI = Uri.parse("package:" + getPackageName());
                                                           Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                           startActivity(intent);
                                                       }
                                                   }).start();
                                       } else {
                                           AndPermission.with(Main2Activity.this)
                                                   .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                                   .onGranted(new Action() {
                                                       @Override
                                                       public void onAction(List<String> permissions) {
                                                           // Runs when the server version is not above the
                                                           // installed one. Example: installed 6, server 6: the
                                                           // package stored for version 6 is deleted because it
                                                           // is no longer needed.
                                                           if (file != null && file.exists()) {
                                                               file.delete();
                                                           }
                                                       }
                                                   })
                                                   .onDenied(new Action() {
                                                       @Override
                                                       public void onAction(List<String> permissions) {
                                                           Toast.makeText(Main2Activity.this, "请开启文件读写权限", Toast.LENGTH_LONG).show();
                                                       }
                                                   }).start();
                                       }
                                   }
                                   hideWaitDialog();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Network or parsing failures show the throwable's message, and
                                   // the wait dialog is closed so the screen does not stay
                                   // blocked.
                                   LogUtils.e("MyInfoBean:" + throwable.toString());
                                   ToastUtils.showShort(throwable.getMessage());
                                   hideWaitDialog();
                               }
                           }));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        appUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so this destroyed activity no longer receives
        // Exitevent or UpFailEvent.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}

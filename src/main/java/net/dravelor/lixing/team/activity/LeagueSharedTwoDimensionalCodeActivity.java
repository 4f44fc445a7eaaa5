/*
 * Shows a league's share card, made of its logo, name and QR code, and lets the user save it as an
 * image or share it. initView binds the views, reads the league id and requests the QR data; the
 * reply fills the card and stores the data in bean, which sharing later reads. Saving renders
 * flLayout into a bitmap through the drawing cache and writes it as a JPEG to external storage,
 * then asks the media scanner to index the file. The wait dialog shown when Save is tapped is
 * hidden either at once, if no bitmap was made, or in saveImageToGallery's finally block.
 */
package net.dravelor.lixing.team.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.QrCodeBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.widget.ShareUtil;

/**
 * 联赛 分享二维码
 */
public class LeagueSharedTwoDimensionalCodeActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Sent as "l_id" in the QR request; it stays 0 when the intent has no extras.
     */
    private int l_id;//联赛id
    private ConstraintLayout clCode;
    private TextView tvSm;
    private ImageView imgCode;
    private LinearLayout llSave, llShare;
    /**
     * Stays null until a reply with error 0 and non-null data arrives, and until then Share does
     * nothing.
     */
    private QrCodeBean.DataBean bean;
    private GlideUtils glideUtils;
    /**
     * Built on the first Share tap that finds bean set, and reused for later taps.
     */
    private ShareUtil shareUtil;
    private ImageView imgLogo;
    private TextView tvName;
    /**
     * The container captured as the saved image, so whatever it shows ends up in the file.
     */
    private FrameLayout flLayout;

    private void findViews() {
        imgLogo = findViewById(R.id.imgLogo);
        tvName = findViewById(R.id.tvName);
        tvSm = findViewById(R.id.tvSm);
        clCode = findViewById(R.id.clCode);
        imgCode = findViewById(R.id.imgCode);
        llSave = findViewById(R.id.llSave);
        llShare = findViewById(R.id.llShare);
        flLayout = findViewById(R.id.flLayout);
        llSave.setOnClickListener(this);
        llShare.setOnClickListener(this);
        // Created here because the reply handler uses it to load the logo and the QR image.
        glideUtils = new GlideUtils();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shared_two_dimensional_code;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views and glideUtils must exist before the request is sent, since the reply handler
        // writes into them.
        findViews();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            l_id = extra.getInt("l_id");
        }
        setTitle("分享二维码");
        leagueQr_code();
    }

    /**
     * 生成或获取联赛二维码
     */
    private void leagueQr_code() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("l_id", l_id + "");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueQr_code(map))
                .subscribe(new Consumer<QrCodeBean>() {
                    @Override
                    public void accept(QrCodeBean qrCodeBean) throws Exception {
                        LogUtils.e("qrCodeBean:" + qrCodeBean.toString());
                        hideWaitDialog();
                        if (qrCodeBean.getError() == 0) {
                            bean = qrCodeBean.getData();
                            // A successful reply without data leaves the card empty and shows no
                            // message.
                            if (bean != null) {
                                tvName.setText(bean.getName());
                                glideUtils.LoadContextCircleUser(LeagueSharedTwoDimensionalCodeActivity.this, bean.getImg(), imgLogo);
                                glideUtils.LoadContextFitBitmap(LeagueSharedTwoDimensionalCodeActivity.this, bean.getQrcode(), imgCode);
                            }
                        } else {
                            // The server's own message is shown when error is not 0.
                            ToastUtils.showShort(qrCodeBean.getMessage());
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("qrCodeBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSave:
                //保存二维码
                showWaitDialog();
                // The wait dialog was just shown; when a bitmap is made, saveImageToGallery hides
                // it after writing.
                Bitmap bitmap = getCacheBitmapFromView(flLayout);
                if (bitmap != null) {
                    saveImageToGallery(bitmap);
                } else {
                    ToastUtils.showShort("保存失败");
                    hideWaitDialog();
                }
                break;
            case R.id.llShare:
                //分享
                if (shareUtil == null && bean != null) {
                    //动态分享
                    shareUtil = new ShareUtil(this, "分享二维码", "", bean.getName(), bean.getQrcode());
                }
                // Before the QR data has arrived shareUtil is still null, so the tap is ignored.
                if (shareUtil != null) {
                    shareUtil.showShare();
                }
                break;

        }
    }

    private Bitmap getCacheBitmapFromView(View view) {
        // The drawing cache is switched on only for this capture, and the copy is made before it
        // is switched off again.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            // A null cache yields null, and the caller shows "保存失败".
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 保存图片到图库
     *
     * @param bmp
     * @return status 2成功，-1未成功
     */
    public int saveImageToGallery(Bitmap bmp) {
        // Becomes 2 only after the JPEG is written and flushed; every exception path leaves -1.
        int status = -1;
        //生成路径
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Files go in the folder "lxlq_code" directly under the external storage root, and missing
        // parents are created.
        String dirName = "lxlq_code";
        File appDir = new File(root, dirName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        //获取当前系统时间，作为图片的名称
        Long nowTime = System.currentTimeMillis();
        Date date = new Date(nowTime);
        // Hours, minutes and seconds are joined by hyphens, so two saves within the same second
        // get the same name and the second overwrites the first.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        //图片名
        String fileName = format.format(date) + ".jpg";
        File file = new File(appDir, fileName);


        FileOutputStream fos = null;
        try {
            // Opening the stream creates the file, or truncates an existing one, and the bitmap is
            // then encoded as JPEG at quality 100.
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // After success the file is announced with ACTION_MEDIA_SCANNER_SCAN_FILE, so gallery
            // apps can find it.
            status = 2;
            //最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            ToastUtils.showShort("保存成功");
        } catch (FileNotFoundException e) {
            status = -1;
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
        } catch (IOException e) {
            status = -1;
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
        } finally {
            // The stream is closed and the dialog hidden in finally, so both happen on success and
            // on every failure.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            hideWaitDialog();
        }
        return status;
    }
}

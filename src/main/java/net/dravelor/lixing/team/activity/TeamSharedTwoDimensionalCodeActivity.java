/*
 * Shows a team's QR code card for the team_id in the Intent extras. The server returns a name, an
 * avatar URL and a QR image URL, which GlideUtils loads into the card views. Save renders flLayout
 * into a bitmap, writes it as a JPEG under external storage and asks the media scanner to index
 * it. Share builds a ShareUtil from the fetched name and QR URL. The bean field stays null until a
 * successful response, so Share does nothing before then.
 */
package net.dravelor.lixing.team.activity;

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

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.GetTeamQcodeBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.widget.ShareUtil;

public class TeamSharedTwoDimensionalCodeActivity extends BaseCompatActivity implements View.OnClickListener {
    private ImageView imgCode, imgLogo;
    private TextView tvName, tvSm;
    private ConstraintLayout clCode;
    private LinearLayout llSave, llShare;
    private FrameLayout flLayout;
    private GlideUtils glideUtils;
    private ShareUtil shareUtil;
    /**
     * Data from the last successful QR response; null before it arrives or when the server returns
     * none.
     */
    private GetTeamQcodeBean.DataBean bean;
    private String team_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_shared_two_dimensional_code;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void findViews() {
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSm = (TextView) findViewById(R.id.tvSm);
        clCode = (ConstraintLayout) findViewById(R.id.clCode);
        imgCode = (ImageView) findViewById(R.id.imgCode);
        llSave = (LinearLayout) findViewById(R.id.llSave);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        flLayout = (FrameLayout) findViewById(R.id.flLayout);
        llSave.setOnClickListener(this);
        llShare.setOnClickListener(this);
        glideUtils = new GlideUtils();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        Bundle bundle = getIntent().getExtras();
        // Without extras team_id stays null, and the request then sends the text "null".
        if (bundle != null) {
            team_id = bundle.getString("team_id");
        }
        setTitle("分享二维码");
        leagueQr_code();
    }

    /**
     * Hides the wait dialog on both paths. A non-zero error shows the server message; null data
     * leaves the card views empty.
     */
    private void leagueQr_code() {
        showWaitDialog();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("team_id", team_id + "");
        maps.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamGet_team_qcode(maps))
                .subscribe(new Consumer<GetTeamQcodeBean>() {
                               @Override
                               public void accept(GetTeamQcodeBean qrCodeBean) throws Exception {
                                   LogUtils.e("qrCodeBean:" + qrCodeBean.toString());
                                   hideWaitDialog();
                                   if (qrCodeBean.getError() != 0)
                                       ToastUtils.showShort(qrCodeBean.getMessage());
                                   else {
                                       bean = qrCodeBean.getData();
                                       if (bean != null) {
                                           tvName.setText(bean.getName());
                                           glideUtils.LoadContextCircleUser(TeamSharedTwoDimensionalCodeActivity.this, bean.getImg(), imgLogo);
                                           glideUtils.LoadContextFitBitmap(TeamSharedTwoDimensionalCodeActivity.this, bean.getQrcode(), imgCode);
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("qrCodeBean:" + throwable.toString());
                                   // The failure text is shown to the user as well as logged.
                                   ToastUtils.showShort(throwable.toString());
                                   hideWaitDialog();
                               }
                           }
                ));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSave:
                // This wait dialog is hidden either in the else branch below or in the finally
                // block of saveImageToGallery.
                showWaitDialog();
                Bitmap bp = getCacheBitmapFromView(flLayout);
                if (bp != null)
                    saveImageToGallery(bp);
                else {
                    ToastUtils.showShort("保存失败");
                    hideWaitDialog();
                }
                break;
            case R.id.llShare:
                if (shareUtil == null && bean != null) {
                    shareUtil = new ShareUtil(this, "分享二维码", "", bean.getName(), bean.getQrcode());
                }
                if (shareUtil != null)
                    shareUtil.showShare();
                break;
        }
    }

    // 根据传入的view获取其生成的图片
    private Bitmap getCacheBitmapFromView(View view) {
        // Enabling and building the drawing cache makes getDrawingCache return a snapshot of the
        // view as it is currently laid out.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        Bitmap createbmp = null;
        if (bitmap != null) {
            // Copied before the cache is disabled, because disabling it discards the bitmap the
            // view owns.
            createbmp = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
        }
        return createbmp;
    }

    /*
     * 保存文件、其次把文件插入到系统图库
     */
    public int saveImageToGallery(Bitmap bp) {
        String savePath;
        File filePic;
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Files go into a "lxlq_code" folder at the external storage root, which is created if it
        // does not exist.
        File appDir = new File(savePath, "lxlq_code");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        // Seconds resolution, so two saves within the same second overwrite the same file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        // Dashes instead of colons in the time part keep the formatted date usable as a file name.
        String fileName = simpleDateFormat.format(date);
        String fileName1 = fileName + ".jpg";
        filePic = new File(appDir, fileName1);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // Quality 100 is the top of the 0–100 JPEG quality range.
            bp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // list it.
            this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(filePic.getPath()))));
            ToastUtils.showShort("保存成功");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
            return -1;
        } finally {
            // Closing in finally releases the stream after success and after either early return
            // of -1.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            hideWaitDialog();
        }
        // Reached only when the try block completes without an exception.
        return 2;
    }
}

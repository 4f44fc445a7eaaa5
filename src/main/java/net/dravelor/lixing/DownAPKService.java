/*
 * Runs on the IntentService worker thread, one intent at a time. It fetches the URL with a
 * blocking OkHttp call, streams the body to a ".part" sibling of the path that
 * GetApkDir.initAPKDir gives for the version, renames that file onto the path and then asks
 * AppUtils to install it. Any exception along the way logs the error, removes the partial file and
 * posts UpFailEvent instead of installing.
 */
package net.dravelor.lixing;

import android.app.IntentService;
import android.content.Intent;

import com.allenliu.versionchecklib.utils.AppUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.dravelor.lixing.ui.bean.event.UpFailEvent;
import net.dravelor.lixing.util.GetApkDir;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the update package (extras "apk_url", "newVersion") into GetApkDir.initAPKDir and hands
 * it to the installer. A failure posts UpFailEvent, so the screens allow another try.
 */
public class DownAPKService extends IntentService {

    public DownAPKService() {
        super("DownAPKService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without an intent there is nothing to download; returning here posts no failure event.
        if (intent == null) {
            return;
        }
        String apkUrl = intent.getStringExtra("apk_url");
        String newVersion = intent.getStringExtra("newVersion");
        File file = new File(GetApkDir.initAPKDir(this, newVersion));
        // Written beside the target first, so a broken download never looks like a finished one.
        File part = new File(file.getPath() + ".part");
        try {
            // execute() blocks, which is acceptable only because onHandleIntent runs off the main
            // thread; a null apk_url makes the request builder throw, and that ends in the catch
            // like any other failure.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
            try {
                // A non-2xx status or an empty body becomes an IOException, so it takes the
                // failure path before any file is opened.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    // Copying in 8 KiB chunks keeps memory flat whatever the package size.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                // Closing the response releases the connection even when the copy throws.
                response.close();
            }
            // renameTo reports failure by returning false, so that is turned into an exception to
            // keep the installer from getting a missing file.
            if (!part.renameTo(file)) {
                throw new java.io.IOException("rename " + part);
            }
        } catch (Exception e) {
            LogUtils.e("DownAPKService:" + e.toString());
            part.delete();
            EventBus.getDefault().post(new UpFailEvent());
            return;
        }
        // Reached only after a successful rename, so the file is complete here.
        AppUtils.installApk(this, file);
    }
}

package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Background thread that downloads the live-stream watermark images one after the other into app
 * storage (getDownloadFile(context, index)). After each url, finished or failed, it sends the UI
 * handler one message: what = the url's index, arg1 = 1 when saved and 0 when not, obj = null,
 * data = {"url", "path"}. So what == urls.size() - 1 means all are done.
 * CacheUtil.cleanWatermark deletes the folder again.
 */
public class DownloadHandlerThread extends HandlerThread {

    private static final String TAG = "DownloadHandlerThread";
    private static final String DIR_NAME = "watermark";

    private final Context mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    private Handler mUiHandler;
    private List<String> mUrls = new ArrayList<>();
    private volatile boolean mQuit;

    public DownloadHandlerThread(String name, Context context) {
        super(name);
        // Only the application context is kept, so the thread does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Must be called before start().
     */
    public void setUiHandler(Handler uiHandler, List<String> urls) {
        mUiHandler = uiHandler;
        // A copy is taken, so later changes to the caller's list do not reach the loop. null means
        // nothing to download.
        mUrls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    /** The folder the images are saved in. */
    public static File getDownloadDir(Context context) {
        // External app storage can be unavailable; the internal files folder is used then.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, DIR_NAME);
    }

    /** Where the image of the url at this index is saved. */
    public static File getDownloadFile(Context context, int index) {
        // The url at index 0 is saved as watermark/watermark_0.
        return new File(getDownloadDir(context), DIR_NAME + "_" + index);
    }

    @Override
    protected void onLooperPrepared() {
        // Posted to this thread's own looper, so all downloads run off the UI thread once the
        // looper is ready.
        new Handler(getLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloadAll();
            }
        });
    }

    /**
     * Stops after the download in progress; no further messages are sent.
     */
    @Override
    public boolean quit() {
        // Set before quitting, so the loop sees it on this thread; hence volatile.
        mQuit = true;
        return super.quit();
    }

    private void downloadAll() {
        for (int i = 0; i < mUrls.size(); i++) {
            if (mQuit) {
                return;
            }
            String url = mUrls.get(i);
            File file = getDownloadFile(mContext, i);
            boolean ok = download(url, file);
            // Read once, so the null check and the send use the same handler.
            Handler ui = mUiHandler;
            // Checked again after the download, so nothing is sent once quit() was called during
            // it.
            if (ui != null && !mQuit) {
                Message msg = Message.obtain(ui, i);
                msg.arg1 = ok ? 1 : 0;
                Bundle data = new Bundle();
                data.putString("url", url);
                data.putString("path", file.getAbsolutePath());
                msg.setData(data);
                ui.sendMessage(msg);
            }
        }
    }

    private boolean download(String url, File file) {
        // An empty url still gets a message, with arg1 = 0.
        if (url == null || url.isEmpty()) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The body is written to a .tmp file first, so the final file only ever appears complete.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = mClient.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return false;
                }
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // The old file is removed first, because renameTo may fail when the target exists.
            if (file.exists() && !file.delete()) {
                return false;
            }
            return tmp.renameTo(file);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "download failed: " + url, e);
            tmp.delete();
            return false;
        }
    }
}

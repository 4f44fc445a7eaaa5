/* Stand-in for com.allenliu.versionchecklib (AllenVersionChecker), written for this project from its callers:
   one download-only mission: shows the update dialog, and on confirm downloads the apk with okhttp into the
   app's download folder and hands it to AppUtils.installApk. */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.allenliu.versionchecklib.utils.AppUtils;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A custom dialog's commit and cancel views are found by resource name; without a custom listener
 * the download starts at once, unlike the library, which shows its default update dialog. The
 * download runs on the shared OkHttpClient with no progress dialog or notification. A failed
 * download that was not cancelled gives only a toast, where the library shows a failure dialog. On
 * the main looper a finished mission is untracked and its apk goes to AppUtils.installApk.
 */
public class DownloadBuilder {

    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private Dialog dialog;
    private Call call;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    /** Shows the update dialog (or, without one, downloads at once). */
    public void executeMission(final Context context) {
        AllenVersionChecker.getInstance().track(this);
        if (customVersionDialogListener == null) {
            download(context);
            return;
        }
        dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = findByName(dialog, context, "versionchecklib_version_dialog_commit");
        View cancel = findByName(dialog, context, "versionchecklib_version_dialog_cancel");
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    download(context);
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        dialog.show();
    }

    private static View findByName(Dialog dialog, Context context, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download(final Context context) {
        final Context app = context.getApplicationContext();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(app.getFilesDir(), "download");
        }
        final File apk = new File(dir, apkName(uiData.getDownloadUrl()));
        Request request = new Request.Builder().url(uiData.getDownloadUrl()).build();
        call = AllenVersionChecker.getInstance().client().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(app, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                File result = null;
                try {
                    if (response.isSuccessful()) {
                        save(response.body(), apk);
                        result = apk;
                    }
                } catch (IOException e) {
                    apk.delete();
                } finally {
                    response.close();
                }
                finish(app, result);
            }
        });
    }

    private void finish(final Context app, final File apk) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AllenVersionChecker.getInstance().untrack(DownloadBuilder.this);
                if (apk != null) {
                    AppUtils.installApk(app, apk);
                } else if (call == null || !call.isCanceled()) {
                    Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void save(ResponseBody body, File apk) throws IOException {
        File dir = apk.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private static String apkName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(".apk") ? name : "update.apk";
    }

    /** Closes the dialog and stops the download. */
    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (call != null) {
            call.cancel();
        }
        AllenVersionChecker.getInstance().untrack(this);
    }
}

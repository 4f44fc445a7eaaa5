package net.dravelor.lixing.util;

import android.content.Context;

import java.io.File;

/**
 * Where app updates are downloaded.
 */
public class GetApkDir {

    /**
     * Path of the update package for this version, e.g. ".../files/apk/lixing_12.apk"; the folder
     * is created, the file itself is not.
     */
    public static String initAPKDir(Context context, String versionName) {
        File base = context.getExternalFilesDir(null);
        // Null when shared storage is not available; internal storage is used then.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "apk");
        if (!dir.exists()) {
            // The result is not checked; the path is returned either way.
            dir.mkdirs();
        }
        return new File(dir, "lixing_" + versionName + ".apk").getAbsolutePath();
    }
}

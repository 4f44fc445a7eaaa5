package net.dravelor.lixing.util;

import android.content.Context;

import java.io.File;

import net.dravelor.lixing.ui.util.DownloadHandlerThread;

/**
 * Clears the app's caches.
 */
public class CacheUtil {

    /**
     * Deletes everything in the internal and external cache folders (the folders stay).
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        // May be null when shared storage is not available; deleteContents skips null.
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Deletes the live-stream watermark images saved by DownloadHandlerThread.
     */
    public static void cleanWatermark(Context context) {
        File dir = DownloadHandlerThread.getDownloadDir(context);
        deleteContents(dir);
        // Unlike clearAllCache, the folder itself goes too. Failed deletes are ignored.
        dir.delete();
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptied first, since File.delete fails on a folder that still has files.
                deleteContents(file);
            }
            file.delete();
        }
    }
}

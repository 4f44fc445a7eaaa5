/*
 * Plays one short asset sound at a time through a single MediaPlayer held by the shared instance.
 * openAssetMusics first copies the asset into the cache, reusing an earlier non-empty copy, then
 * creates a fresh player for each sound. release() is the one place the player is freed and the
 * field cleared, and it runs on completion, on any failure and before a replacing sound. isPlaying
 * and release both absorb exceptions from a player in a bad state.
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays short sounds stored in assets (e.g. "speech_success", "speech_error").
 */
public class PlayMusic {

    private static final String TAG = "PlayMusic";
    private static PlayMusic instance;

    /**
     * Null while nothing is loaded; non-null from creation until completion, failure or
     * replacement.
     */
    private MediaPlayer mPlayer;

    private PlayMusic() {
    }

    public static synchronized PlayMusic getInstance() {
        if (instance == null) {
            instance = new PlayMusic();
        }
        return instance;
    }

    /**
     * Plays the asset once. With stopCurrent a sound still playing is stopped first; otherwise a
     * new sound is skipped while one plays. A sound that cannot be played is only logged.
     */
    public void openAssetMusics(Context context, String assetName, boolean stopCurrent) {
        if (mPlayer != null) {
            // A player that exists but is no longer playing, whether finished or in an error
            // state, never blocks a new sound; it is released below.
            if (!stopCurrent && isPlaying()) {
                return;
            }
            release();
        }
        try {
            // Assets may be stored compressed, so the sound is played from a copy in the cache.
            File file = copyAsset(context.getApplicationContext(), assetName);
            final MediaPlayer player = new MediaPlayer();
            // The field is set before setDataSource, so if any setup step throws, the catch's
            // release() frees this half-built player.
            mPlayer = player;
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the player that is still current may release itself, so a late
                    // completion can never free a newer sound.
                    if (mPlayer == mp) {
                        release();
                    }
                }
            });
            // prepare() is the blocking form and runs on the calling thread, before start().
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + assetName, e);
            release();
        }
    }

    private boolean isPlaying() {
        try {
            // isPlaying() throws IllegalStateException in some player states; that counts as not
            // playing, so a new sound may replace it.
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void release() {
        if (mPlayer != null) {
            try {
                // Failures while releasing are dropped, and the field is cleared either way.
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
    }

    private static File copyAsset(Context context, String assetName) throws IOException {
        File dir = new File(context.getCacheDir(), "sounds");
        File file = new File(dir, assetName);
        // A zero-length file, such as one left by an interrupted copy, is not reused and is
        // written again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        // If the folder cannot be created, the IOException reaches openAssetMusics, which logs it.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = context.getAssets().open(assetName);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The nested finally blocks close the output, then the input, even when a read or
                // write throws.
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}

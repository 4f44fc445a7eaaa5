package net.dravelor.lixing.ui.util.camera;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Scan preview used as the capturePreview view of fragment_qr_scan. There is no camera here: it
 * shows a dark area, and a scanned code arrives through {@link #onCodeScanned(String)}, the hook
 * a decoder (or a test) calls with the decoded text. While started, that text is handed to the
 * ScanCallback on the main thread, just once per start: the real preview stops decoding after a
 * hit until it is started again.
 */
public class CameraPreview extends FrameLayout {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ScanCallback mScanCallback;
    private boolean mPreviewing;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#202020"));
    }

    public void setScanCallback(ScanCallback callback) {
        mScanCallback = callback;
    }

    /**
     * Starts the preview; true when it runs (also when it already ran).
     */
    public boolean start() {
        mPreviewing = true;
        return true;
    }

    public void stop() {
        mPreviewing = false;
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    /**
     * Hook for a decoded code. Ignored while stopped; returns whether the text was delivered.
     */
    public boolean onCodeScanned(final String content) {
        if (!mPreviewing || content == null) {
            return false;
        }
        mPreviewing = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mScanCallback != null) {
                    mScanCallback.onScanResult(content);
                }
            }
        });
        return true;
    }
}

package net.dravelor.lixing.ui.util.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Scan preview used as the capturePreview view of fragment_qr_scan. There is no camera here: it
 * shows a dark area and decodes nothing, so the ScanCallback it is given is never called.
 */
public class CameraPreview extends FrameLayout {

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The preview area stays this fixed colour, as nothing draws over it.
        setBackgroundColor(Color.parseColor("#202020"));
    }

    public void setScanCallback(ScanCallback callback) {
    }

    /**
     * Starts the preview; true when it runs (also when it already ran).
     */
    public boolean start() {
        // Always reports success because there is nothing to start or fail.
        return true;
    }

    public void stop() {
    }
}

/* Stand-in for CaptureActivity of com.yzq.zxinglibrary, written for this project from its one caller,
 * ui/fragment/HomeFragment1, which starts it for a result and reads the decoded text from the
 * "codedContent" extra. A QR scanner with no camera: it shows the scan frame (line in the
 * "zxingConfig" extra's colour) and waits; what the camera decodes comes in through the stand-in
 * hook scan(text), and the screen then returns RESULT_OK with that text. Back returns
 * RESULT_CANCELED, as the real one does. */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.lang.ref.WeakReference;

public class CaptureActivity extends Activity {

    private static final String EXTRA_CONFIG = "zxingConfig";
    private static final String EXTRA_CODED_CONTENT = "codedContent";
    private static final int DEFAULT_LINE_COLOR = Color.GREEN;

    private static String pendingScan;
    private static WeakReference<CaptureActivity> showing;

    /**
     * Stand-in hook: the camera decodes a code with this text. A scanner on screen returns it at
     * once; otherwise the next scanner to come on screen does. Call on the main thread.
     */
    public static void scan(String text) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException("a decoded code has text");
        }
        pendingScan = text;
        CaptureActivity activity = showing == null ? null : showing.get();
        if (activity != null) {
            activity.deliverPendingScan();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ZxingConfig();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        int frameSize = dp(240);
        GradientDrawable frameShape = new GradientDrawable();
        frameShape.setStroke(dp(2), Color.WHITE);
        View frame = new View(this);
        frame.setBackground(frameShape);
        root.addView(frame, new FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER));

        View scanLine = new View(this);
        scanLine.setBackgroundColor(lineColor(config));
        root.addView(scanLine, new FrameLayout.LayoutParams(frameSize - dp(8), dp(2), Gravity.CENTER));

        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        hintParams.topMargin = frameSize / 2 + dp(56);
        root.addView(hint, hintParams);

        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = new WeakReference<>(this);
        deliverPendingScan();
    }

    @Override
    protected void onPause() {
        if (showing != null && showing.get() == this) {
            showing = null;
        }
        super.onPause();
    }

    private void deliverPendingScan() {
        if (pendingScan == null || isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_CODED_CONTENT, pendingScan);
        pendingScan = null;
        setResult(RESULT_OK, data);
        finish();
    }

    private int lineColor(ZxingConfig config) {
        if (config.getScanLineColor() == 0) {
            return DEFAULT_LINE_COLOR;
        }
        try {
            return getResources().getColor(config.getScanLineColor(), getTheme());
        } catch (Resources.NotFoundException e) {
            return DEFAULT_LINE_COLOR;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

package net.dravelor.lixing.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" button for SMS codes: start() counts 60 s down on the button ("59s后重发" ...), then
 * the original text comes back. isFinish() tells whether a new code may be requested.
 */
public class CountDownButton extends AppCompatTextView {

    private static final long TOTAL_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private CountDownTimer mTimer;
    private boolean mFinish = true;
    private CharSequence mNormalText;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the countdown; ignored while one runs.
     */
    public void start() {
        // Without this guard a second tap would restart the timer and store the countdown text as
        // the text to restore.
        if (!mFinish) {
            return;
        }
        mFinish = false;
        mNormalText = getText();
        mTimer = new CountDownTimer(TOTAL_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 58 400 ms left shows "59s" and the label only reaches its last
                // second when under one second remains.
                setText((millisUntilFinished + 999) / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                finishCountDown();
            }
        };
        // Set at once, because the timer's first tick may come a little later and the old label
        // would show until then.
        setText(TOTAL_MILLIS / 1000 + "s后重发");
        mTimer.start();
    }

    /**
     * True when no countdown runs.
     */
    public boolean isFinish() {
        return mFinish;
    }

    private void finishCountDown() {
        mFinish = true;
        // Falls back to "重新获取" when the button had no text of its own before start().
        setText(mNormalText == null || mNormalText.length() == 0 ? "重新获取" : mNormalText);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            // Without the cancel, ticks would keep reaching a detached view.
            mTimer.cancel();
            mTimer = null;
        }
        if (!mFinish) {
            // Resets the state so that isFinish() is true and the label is restored if the view is
            // attached again.
            finishCountDown();
        }
        super.onDetachedFromWindow();
    }
}

/*
 * Builds a centred horizontal row in code, with a hidden small spinner followed by a text, and
 * switches the two through SpringView's DragIndicator callbacks. The three texts come from the
 * subclass constructor: onPull picks the release or pull text by overLimit, onStartAnim shows the
 * spinner with the loading text, and onFinishAnim restores the starting look.
 */
package net.dravelor.lixing.ui.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dravelor.lixing.ui.springview.SpringView;

/**
 * Base of DefaultHeader and DefaultFooter: a 60dp row with a small spinner and a state text.
 */
public abstract class IndicatorView extends LinearLayout implements SpringView.DragIndicator {

    private final String mPullText;
    private final String mReleaseText;
    private final String mLoadingText;
    private final ProgressBar mProgress;
    private final TextView mText;

    protected IndicatorView(Context context, String pullText, String releaseText, String loadingText) {
        super(context);
        mPullText = pullText;
        mReleaseText = releaseText;
        mLoadingText = loadingText;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The minimum height makes the measured height at least 60dp, which SpringView's limit()
        // then uses as the pull distance.
        setMinimumHeight(dp(60));

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Kept hidden until onStartAnim, so a fresh row shows only the pull text.
        mProgress.setVisibility(View.GONE);
        LayoutParams progressLp = new LayoutParams(dp(20), dp(20));
        progressLp.rightMargin = dp(8);
        addView(mProgress, progressLp);

        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setText(pullText);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The state text shown. */
    public CharSequence getText() {
        return mText.getText();
    }

    @Override
    public void onPull(boolean overLimit) {
        // The spinner is hidden here too, so a new pull after a load never shows it.
        mProgress.setVisibility(View.GONE);
        mText.setText(overLimit ? mReleaseText : mPullText);
    }

    @Override
    public void onStartAnim() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mLoadingText);
    }

    @Override
    public void onFinishAnim() {
        // Returns to the same look the constructor set up, ready for the next pull.
        mProgress.setVisibility(View.GONE);
        mText.setText(mPullText);
    }

    /**
     * Converts dp to whole pixels, dropping any fraction, e.g. 20dp at density 1.5 gives 30px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

/* Stand-in for TxVideoPlayerController of com.xiao.nicevideoplayer, written for this project from its
 * callers (ui/fragment/HomeFragment1, HighlightFragment, ui/activity/BasketballRecipeActivity:
 * new TxVideoPlayerController(Context), setTitle, imageView). The controls over a NiceVideoPlayer:
 * the cover image and title while idle, a play / pause button, and a full-screen toggle. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {

    private final ImageView cover;
    private final TextView title;
    private final ImageView playButton;
    private final TextView fullScreenButton;
    private final TextView errorText;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x80000000);
        title.setPadding(dp(12), dp(8), dp(12), dp(8));
        title.setSingleLine(true);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = new ImageView(context);
        playButton.setOnClickListener(v -> onPlayClick());
        addView(playButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        // This stub never makes this retry text clickable, but the library's controller restarts
        // the player when it is tapped.
        errorText = new TextView(context);
        errorText.setText("视频加载失败，点击重试");
        errorText.setTextColor(Color.WHITE);
        LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        errorParams.topMargin = dp(48);
        addView(errorText, errorParams);

        fullScreenButton = new TextView(context);
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setPadding(dp(12), dp(8), dp(12), dp(8));
        fullScreenButton.setOnClickListener(v -> onFullScreenClick());
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        onPlayStateChanged(NiceVideoPlayer.STATE_IDLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The cover image, shown until playing starts. */
    public ImageView imageView() {
        return cover;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        boolean started = state == NiceVideoPlayer.STATE_PLAYING || state == NiceVideoPlayer.STATE_PAUSED;
        cover.setVisibility(started ? View.GONE : View.VISIBLE);
        title.setVisibility(started ? View.GONE : View.VISIBLE);
        playButton.setImageResource(state == NiceVideoPlayer.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        errorText.setVisibility(state == NiceVideoPlayer.STATE_ERROR ? View.VISIBLE : View.GONE);
        fullScreenButton.setVisibility(started ? View.VISIBLE : View.GONE);
        fullScreenButton.setText(player != null && player.isFullScreen() ? "退出全屏" : "全屏");
    }

    private void onPlayClick() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else if (player.isPaused()) {
            player.restart();
        } else {
            player.start();
        }
    }

    private void onFullScreenClick() {
        if (player == null) {
            return;
        }
        if (player.isFullScreen()) {
            player.exitFullScreen();
        } else {
            player.enterFullScreen();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

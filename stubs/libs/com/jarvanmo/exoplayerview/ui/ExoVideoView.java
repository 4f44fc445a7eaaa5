/* Stand-in for ExoVideoView of com.jarvanmo.exoplayerview, written for this project from its
 * callers, ui/train/fam/VideoActivity (layout fragment_video, id videoView) and the live match
 * screen: play, pause, resume, releasePlayer, setPortrait, setBackListener, setOrientationListener,
 * onKeyDown. A video player view with no decoder: it shows the address and whether it is
 * playing, paused or unplayable (no address); a tap toggles play and pause. Back in landscape
 * first turns the player to portrait (telling the orientation listener), then goes to the back
 * listener, as does its back button. */
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jarvanmo.exoplayerview.media.SimpleMediaSource;

public class ExoVideoView extends FrameLayout {

    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    /** Back and full-screen clicks; returns true if it handled the click. */
    public interface ExoClickListener {
        boolean onClick(View view, boolean isPortrait);
    }

    public interface OrientationListener {
        /** @param orientation ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE */
        void onOrientationChange(int orientation);
    }

    private enum State { IDLE, PLAYING, PAUSED, ERROR }

    private final TextView status;
    private SimpleMediaSource source;
    private State state = State.IDLE;
    private boolean portrait = true;
    private ExoClickListener backListener;
    private OrientationListener orientationListener;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onClick(v, portrait);
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        setOnClickListener(v -> {
            if (state == State.PLAYING) {
                setState(State.PAUSED);
            } else if (state == State.PAUSED) {
                setState(State.PLAYING);
            }
        });
        setState(State.IDLE);
    }

    /**
     * This stub only shows the address and the state as text and never decodes anything, unlike
     * the library's ExoVideoView, which plays the video through ExoPlayer.
     */
    public void play(SimpleMediaSource source) {
        this.source = source;
        String url = source == null ? null : source.getUrl();
        setState(url == null || url.isEmpty() ? State.ERROR : State.PLAYING);
    }

    public void pause() {
        if (state == State.PLAYING) {
            setState(State.PAUSED);
        }
    }

    public void resume() {
        if (state == State.PAUSED) {
            setState(State.PLAYING);
        }
    }

    public void releasePlayer() {
        source = null;
        setState(State.IDLE);
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setBackListener(ExoClickListener backListener) {
        this.backListener = backListener;
    }

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!portrait) {
            portrait = true;
            if (orientationListener != null) {
                orientationListener.onOrientationChange(ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return backListener != null && backListener.onClick(this, true);
    }

    private void setState(State state) {
        this.state = state;
        String url = source == null ? "" : source.getUrl();
        switch (state) {
            case PLAYING:
                status.setText("播放中\n" + url);
                break;
            case PAUSED:
                status.setText("已暂停\n" + url);
                break;
            case ERROR:
                status.setText("无法播放：没有视频地址");
                break;
            default:
                status.setText("");
                break;
        }
    }
}

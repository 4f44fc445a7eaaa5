/* Stand-in for Aliyun's AlivcLivePusher (com.alivc.live.pusher), written for this project from its
 * callers: ui/fragment/LivePushFragment, plus init, startPreview and destroy for its
 * host ui/activity/LivePushActivity (not in the first commit). A live-stream camera and pusher
 * with no camera and no network: each call moves it through idle, initialized, previewing, pushing
 * and paused and calls the listeners as the real one does; a call made in the wrong state throws
 * IllegalStateException, a bad argument IllegalArgumentException. The plain calls report before
 * returning; the ...Aysnc / ...Async ones do their work on the main looper (with Robolectric, once
 * it is idled) and report such failures to the error listener's onSDKError instead. */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class AlivcLivePusher {

    private enum State { IDLE, INITIALIZED, PREVIEWED, PUSHED, PAUSED }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private State stateBeforePause;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    /**
     * This stub only ever calls the reconnect callbacks on this listener. The real pusher also
     * reports a poor network, a lost connection and an expired push URL.
     */
    private AlivcLivePushNetworkListener networkListener;
    private String pushUrl;
    private boolean mute;

    public synchronized void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        check(state == State.IDLE, "init");
        state = State.INITIALIZED;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void startPreview(SurfaceView surfaceView) {
        if (surfaceView == null) {
            throw new IllegalArgumentException("surfaceView is null");
        }
        synchronized (this) {
            check(state == State.INITIALIZED, "startPreview");
            state = State.PREVIEWED;
        }
        AlivcLivePushInfoListener l = infoListener;
        if (l != null) {
            l.onPreviewStarted(this);
            l.onFirstFramePreviewed(this);
        }
    }

    public void startPreviewAysnc(final SurfaceView surfaceView) {
        async(() -> startPreview(surfaceView));
    }

    /** @param url an rtmp:// address, optionally with its auth_key query */
    public void startPush(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            throw new IllegalArgumentException("push url must start with rtmp://: " + url);
        }
        synchronized (this) {
            check(state == State.PREVIEWED, "startPush");
            pushUrl = url;
            state = State.PUSHED;
        }
        AlivcLivePushInfoListener l = infoListener;
        if (l != null) {
            l.onPushStarted(this);
            l.onFirstAVFramePushed(this);
        }
    }

    public void startPushAysnc(final String url) {
        async(() -> startPush(url));
    }

    /** Pauses the preview, and the push if one is running; the stream stays open. */
    public void pause() {
        synchronized (this) {
            check(state == State.PREVIEWED || state == State.PUSHED, "pause");
            stateBeforePause = state;
            state = State.PAUSED;
        }
        if (infoListener != null) {
            infoListener.onPushPauesed(this);
        }
    }

    public void resume() {
        synchronized (this) {
            check(state == State.PAUSED, "resume");
            state = stateBeforePause;
        }
        if (infoListener != null) {
            infoListener.onPushResumed(this);
        }
    }

    public void resumeAsync() {
        async(this::resume);
    }

    public void stopPush() {
        synchronized (this) {
            check(state == State.PUSHED || state == State.PAUSED && stateBeforePause == State.PUSHED,
                    "stopPush");
            state = State.PREVIEWED;
        }
        if (infoListener != null) {
            infoListener.onPushStoped(this);
        }
    }

    /** Stops and starts the push again on the same URL. */
    public void restartPush() {
        synchronized (this) {
            check(pushUrl != null && (state == State.PUSHED || state == State.PAUSED), "restartPush");
            state = State.PUSHED;
        }
        if (infoListener != null) {
            infoListener.onPushRestarted(this);
        }
    }

    public void restartPushAync() {
        async(this::restartPush);
    }

    /** Reconnects the push, to url if given, else to the current one. */
    public void reconnectPushAsync(final String url) {
        synchronized (this) {
            check(state == State.PUSHED || state == State.PAUSED, "reconnectPushAsync");
        }
        mainHandler.post(() -> {
            AlivcLivePushNetworkListener l = networkListener;
            if (l != null) {
                l.onReconnectStart(AlivcLivePusher.this);
            }
            synchronized (AlivcLivePusher.this) {
                if (state != State.PUSHED && state != State.PAUSED) {
                    if (l != null) {
                        l.onReconnectFail(AlivcLivePusher.this);
                    }
                    return;
                }
                if (url != null) {
                    pushUrl = url;
                }
            }
            if (l != null) {
                l.onReconnectSucceed(AlivcLivePusher.this);
            }
        });
    }

    public synchronized boolean isPushing() {
        return state == State.PUSHED;
    }

    public synchronized void setMute(boolean mute) {
        check(state != State.IDLE, "setMute");
        // The flag is only stored and nothing reads it, so, unlike the real pusher, no audio is
        // muted.
        this.mute = mute;
    }

    /** Takes external PCM audio to mix into the stream; with no encoder it goes nowhere. */
    public void inputStreamAudioData(byte[] data, int size, int sampleRate, int channels, long pts) {
        if (data == null || size < 0 || size > data.length || sampleRate <= 0 || channels <= 0) {
            if (errorListener != null) {
                errorListener.onSDKError(this, new AlivcLivePushError(-1, "invalid audio data"));
            }
        }
    }

    /** Releases the pusher; it goes back to idle and needs init again. */
    public synchronized void destroy() {
        state = State.IDLE;
        stateBeforePause = null;
        pushUrl = null;
        infoListener = null;
        errorListener = null;
        networkListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void async(final Runnable work) {
        mainHandler.post(() -> {
            try {
                work.run();
            } catch (IllegalStateException | IllegalArgumentException e) {
                AlivcLivePushErrorListener l = errorListener;
                if (l != null) {
                    l.onSDKError(AlivcLivePusher.this, new AlivcLivePushError(-1, e.getMessage()));
                }
            }
        });
    }

    private void check(boolean allowed, String call) {
        if (!allowed) {
            throw new IllegalStateException(call + " is not allowed in state " + state);
        }
    }
}

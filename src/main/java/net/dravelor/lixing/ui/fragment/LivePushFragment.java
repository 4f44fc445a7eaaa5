/*
 * Drives a live-streaming push screen: the host activity hands in the pusher and preview surface,
 * launch options come from the arguments bundle, and taps on the controls run on a background pool
 * that starts preview, push, pause, resume, restart or mute. Pusher callbacks update the status
 * label and an integer state (0 before pushing, 1 live, 2 paused) on the UI thread, and that state
 * decides whether leaving asks for confirmation. Lifecycle events go to a server over a WebSocket,
 * and server requests go over Retrofit. Push URLs can be signed with an MD5 auth key. Pusher
 * listeners are attached in onCreate, so setAlivcLivePusher must run before it.
 */
package net.dravelor.lixing.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.BsZbdata;
import net.dravelor.lixing.match.bean.LsZbdata;
import net.dravelor.lixing.match.bean.StopOverEvent;
import net.dravelor.lixing.match.net.ConnectSocket;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.activity.LivePushActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.view.BaseHintDialog2;
import net.dravelor.lixing.ui.widget.ShareUtil;

import okhttp3.WebSocket;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推流页面
 */
public class LivePushFragment extends BaseDialogCompatFragment implements Runnable {
    private final long REFRESH_INTERVAL = 2 * 1000;

    /**
     * Handler bound to the thread that creates the fragment; onResume posts this fragment's run to
     * it and onPause removes that post again.
     */
    private Handler mHandler = new Handler();
    private String Tag = LivePushFragment.class.getSimpleName();
    public static final String TAG = "LivePushFragment";

    /**
     * Bundle keys shared by newInstance and onCreate; is_screen, c_id and isBs use literal keys
     * instead.
     */
    private static final String URL_KEY = "url_key";
    private static final String AUDIO_ONLY_KEY = "audio_only_key";
    private static final String PRIVACY_KEY = "privacy_key";
    private ShareUtil shareUtil;
    /**
     * Match id sent to the server as c_id or m_id depending on isBs and embedded in the share
     * link; the value 0 disables sharing.
     */
    private int c_id;
    /**
     * Only the value 1 enables the share button's QR action.
     */
    private int is_screen;
    /**
     * Selects between the two request variants (mv_cut or mv_cut2), the two socket content beans
     * (BsZbdata or LsZbdata) and the share link's type 1 or 2.
     */
    private boolean isBs;

    private LivePushActivity.PauseState mStateListener = null;
    private static final String VIDEO_ONLY_KEY = "video_only_key";
    private static final String CAMERA_ID = "camera_id";
    private static final String FLASH_ON = "flash_on";
    private static final String MIX_EXTERN = "mix_extern";
    private static final String MIX_MAIN = "mix_main";
    private static final String AUTH_TIME = "auth_time";
    private static final String QUALITY_MODE_KEY = "quality_mode_key";
    private static final String ASYNC_KEY = "async_key";
    /**
     * Supplied by the host through setAlivcLivePusher, or fetched lazily from LivePushActivity on
     * the first click.
     */
    private AlivcLivePusher mAlivcLivePusher = null;
    private String mPushUrl = null;
    private SurfaceView mSurfaceView = null;
    private Button mPreviewButton;
    private Button mPushButton;
    private Button mOperaButton;
    private Button mRestartButton;
    private boolean mAsync = false;
    private boolean mAudio = false;
    private boolean mVideoOnly = false;
    private boolean isPushing = false;
    private boolean isFlash = false;
    private boolean mMixExtern = false;
    private boolean mMixMain = false;
    private int mQualityMode = 0;
    private String mAuthTime = "";
    private String mPrivacyKey = "";
    /**
     * Runs each click's work off the main thread on up to five daemon threads; shut down in
     * onDestroy.
     */
    ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(5,
            new BasicThreadFactory.Builder().namingPattern("example-schedule-pool-%d").daemon(true).build());
    /**
     * Loop flag for the PCM feeder thread; startPCM sets it and stopPcm clears it, ending the loop
     * at its next check.
     */
    private boolean audioThreadOn = false;
    private ImageView mExit;
    /**
     * Natural size of the pause/back popup, measured once in starToStop and used to centre the
     * popup above tvPlay.
     */
    int measuredHeight;
    int measuredWidth;
    TextView tvJx;
    private TextView tvPlay;
    private TextView tvCj;
    private ImageView ivTp;
    private TextView tvJc;
    private ImageView swKg;
    /**
     * 0 before the push starts, 1 while live (onPushStarted, onPushResumed), 2 while paused
     * (onPushPauesed); written only inside runnables posted to tvPlay.
     */
    private int state;
    /**
     * Mute toggle mirrored into setMute; it flips only once state is non-zero.
     */
    private boolean isSwChecked;

    /**
     * init data
     */
    public static LivePushFragment newInstance(String url_key, boolean async,
                                               boolean audio_only_key, boolean video_only_key, int camera_id,
                                               boolean flash_on, int quality_mode, String auth, String privacy, boolean mix_extern,
                                               boolean mix_main, int is_screen, int c_id, boolean isBs) {
        // Packs every launch option into the arguments bundle so they survive fragment recreation
        // and are read back in onCreate.
        LivePushFragment livePushFragment = new LivePushFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url_key);
        bundle.putBoolean(ASYNC_KEY, async);
        bundle.putBoolean(AUDIO_ONLY_KEY, audio_only_key);
        bundle.putBoolean(VIDEO_ONLY_KEY, video_only_key);
        bundle.putInt(QUALITY_MODE_KEY, quality_mode);
        bundle.putInt(CAMERA_ID, camera_id);
        bundle.putBoolean(FLASH_ON, flash_on);
        bundle.putString(AUTH_TIME, auth);
        bundle.putString(PRIVACY_KEY, privacy);
        bundle.putBoolean(MIX_EXTERN, mix_extern);
        bundle.putBoolean(MIX_MAIN, mix_main);
        bundle.putInt("is_screen", is_screen);
        bundle.putInt("c_id", c_id);
        bundle.putBoolean("isBs", isBs);
        livePushFragment.setArguments(bundle);
        return livePushFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.push_fragment;
    }

    @Override
    public void initUI(View v, Bundle savedInstanceState) {

    }


    @Override
    public void lazyLoadData() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check prevents registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            mPushUrl = getArguments().getString(URL_KEY);
            // mTempUrl starts as the unsigned URL until getAuthString replaces it.
            mTempUrl = mPushUrl;
            mAsync = getArguments().getBoolean(ASYNC_KEY, false);
            mAudio = getArguments().getBoolean(AUDIO_ONLY_KEY, false);
            mVideoOnly = getArguments().getBoolean(VIDEO_ONLY_KEY, false);
            isFlash = getArguments().getBoolean(FLASH_ON, false);
            mMixExtern = getArguments().getBoolean(MIX_EXTERN, false);
            mMixMain = getArguments().getBoolean(MIX_MAIN, false);
            // Missing int keys read back as 0 and missing booleans as false.
            mQualityMode = getArguments().getInt(QUALITY_MODE_KEY);
            mAuthTime = getArguments().getString(AUTH_TIME);
            mPrivacyKey = getArguments().getString(PRIVACY_KEY);
            isBs = getArguments().getBoolean("isBs");
            c_id = getArguments().getInt("c_id");
            is_screen = getArguments().getInt("is_screen");
        }

        // Listeners are attached only if setAlivcLivePusher ran before onCreate; a pusher fetched
        // later by the click handler gets none from here.
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setLivePushInfoListener(mPushInfoListener);
            mAlivcLivePusher.setLivePushErrorListener(mPushErrorListener);
            mAlivcLivePusher.setLivePushNetworkListener(mPushNetworkListener);
            // Picks up a push that is already running, so the local flag matches the pusher.
            isPushing = mAlivcLivePusher.isPushing();
        }
        if (mMixExtern) {
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExit = view.findViewById(R.id.exit);
        mPreviewButton = (Button) view.findViewById(R.id.preview_button);
        // A selected push button means the next tap starts the push; the opera button starts
        // unselected, meaning its next tap pauses.
        mPreviewButton.setSelected(true);
        mPushButton = (Button) view.findViewById(R.id.push_button);
        mPushButton.setSelected(true);
        mOperaButton = (Button) view.findViewById(R.id.opera_button);
        mOperaButton.setSelected(false);
        mRestartButton = (Button) view.findViewById(R.id.restart_button);
        tvPlay = view.findViewById(R.id.tvPlay);
        tvCj = view.findViewById(R.id.tvCj);
        ivTp = view.findViewById(R.id.ivTp);
        tvJc = view.findViewById(R.id.tvJc);
        swKg = view.findViewById(R.id.sw_kg);


        mExit.setOnClickListener(onClickListener);
        mPreviewButton.setOnClickListener(onClickListener);
        mPushButton.setOnClickListener(onClickListener);
        mOperaButton.setOnClickListener(onClickListener);
        mRestartButton.setOnClickListener(onClickListener);
        tvPlay.setOnClickListener(onClickListener);
        tvCj.setOnClickListener(onClickListener);
        ivTp.setOnClickListener(onClickListener);
        tvJc.setOnClickListener(onClickListener);
        swKg.setOnClickListener(onClickListener);
        // The popup is built now because the tvPlay handler only shows it when popWindow is
        // non-null.
        starToStop();
    }

    /**
     * 设置开关状态
     *
     * @param checked
     */
    private void setChecked(boolean checked) {
        // Posted to the view so the icon change and setMute run on the UI thread, even though
        // callers run on a pool thread.
        swKg.post(new Runnable() {
            @Override
            public void run() {
                if (checked) {
                    swKg.setImageResource(R.mipmap.ico_zb_kai);
                } else {
                    swKg.setImageResource(R.mipmap.ico_zb_guan);
                }
                mAlivcLivePusher.setMute(checked);
            }
        });
    }

    private void starToStop() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.layout_zb_play_stop, null, false);
        // Measured with UNSPECIFIED specs before it is ever shown, giving its natural size for
        // positioning.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredWidth = popView.getMeasuredWidth();
        measuredHeight = popView.getMeasuredHeight();
        tvJx = popView.findViewById(R.id.tvJx);
        TextView tvBack = popView.findViewById(R.id.tvBack);
        tvJx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                // The popup button's own label picks the action; onPushPauesed sets it to the
                // resume text and onPushResumed sets it back to the pause text.
                if ("暂停直播".equals(tvJx.getText().toString())) {
                    mAlivcLivePusher.pause();
                } else if ("继续直播".equals(tvJx.getText().toString())) {
                    // mAsync chooses the non-blocking resume, matching how the push was started.
                    if (mAsync) {
                        mAlivcLivePusher.resumeAsync();
                    } else {
                        mAlivcLivePusher.resume();
                    }
                }
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While live or paused, ask for confirmation first; before any push, close the
                // activity at once.
                if (state != 0) {
                    isFinish();

                } else {
                    getActivity().finish();
                }
            }
        });
        // Focusable popup sized to its content, given a fully transparent background drawable.
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    PopupWindow popWindow;

    /**
     * 根据直播状态改变图标
     *
     * @param isPlay
     */
    private void setDrawableLeft(boolean isPlay) {
        Drawable drawable;
        if (isPlay) {
            drawable = getResources().getDrawable(R.mipmap.iico_zb_finish);
        } else {
            drawable = getResources().getDrawable(R.mipmap.iico_zb_stop);
        }
        // setBounds is required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with whatever bounds the drawable already has.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPlay.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Must be called before onCreate for the info, error and network listeners to be attached.
     */
    public void setAlivcLivePusher(AlivcLivePusher mAlivcLivePusher) {
        this.mAlivcLivePusher = mAlivcLivePusher;
    }

    public void setStateListener(LivePushActivity.PauseState stateListener) {
        mStateListener = stateListener;
    }

    /**
     * If left null, the start-live tap fetches the preview view from LivePushActivity instead.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExecutorService != null) {
            if (!mExecutorService.isShutdown()) {
                // shutdown lets already queued click tasks finish but accepts no new ones.
                mExecutorService.shutdown();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showToast(final String result) {
        // Returns early when detached or given no text; the posted runnable checks again because
        // the fragment may detach before the main looper runs it.
        if (getActivity() == null || result == null) {
            return;
        }
        // Posting to the main looper lets pool threads and pusher callbacks show toasts.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast toast = Toast.makeText(LivePushFragment.this.getActivity(),
                            result, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Behaves exactly like showToast, with the same short duration and centred gravity.
     */
    private void showToastShort(final String result) {
        if (getActivity() == null || result == null) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast toast = Toast.makeText(LivePushFragment.this.getActivity(),
                            result, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    /**
     * Shows errors caught by the click handler in a one-button dialog whose button adds no action
     * of its own.
     */
    private void showDialog(final String message) {
        if (getActivity() == null || message == null) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    new BaseHintDialog2(getActivity(), "错误提示",
                            message, new BaseHintDialog2.ClickListener() {
                        @Override
                        public void click() {

                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Two buttons: the confirm button only closes the dialog, and the reconnect button asks the
     * pusher to reconnect asynchronously.
     */
    private void showNetWorkDialog(final String message) {
        if (getActivity() == null || message == null) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    new BaseHintDialog(getActivity(), "错误提示", message,
                            getString(R.string.ok), "重连",
                            new BaseHintDialog.TvCancelClickListener() {
                                @Override
                                public void click() {

                                }
                            }, new BaseHintDialog.ClickListener() {
                        @Override
                        public void click() {
                            try {
                                // An IllegalStateException from the reconnect call is swallowed so
                                // the tap cannot crash the app.
                                mAlivcLivePusher.reconnectPushAsync(null);
                            } catch (IllegalStateException e) {
                                ;
                            }
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.post(this);
        // Focus in touch mode is needed for the view's key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press acts once; returning true consumes the
                // event so the activity's default back handling does not run.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (state != 0) {
                        isFinish();

                    } else {
                        // Before any push, the server is told publish_done before the activity
                        // closes.
                        bsjs("publish_done");
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void run() {

    }

    @Override
    public void onPause() {

        super.onPause();
        mHandler.removeCallbacks(this);
    }

    private void isFinish() {
        // Shows the confirmation on the main looper because callers include pool threads.
        // Confirming while paused (state 2) closes the activity directly; while live it only sends
        // stop_over over the socket.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                new BaseHintDialog(getContext(), "正在正直播中 是否结束?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        if (state == 2) {
                            getActivity().finish();

                        } else {
                            bsjs("stop_over");
                        }
                    }
                }).show();
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id is captured as final so the pool task can switch on it.
            final int id = v.getId();

            // Lazily pulls the pusher from the host activity; if none is available the tap is
            // ignored.
            if (mAlivcLivePusher == null) {
                if (getActivity() != null) {
                    mAlivcLivePusher = ((LivePushActivity) getActivity())
                            .getLivePusher();
                }
                if (mAlivcLivePusher == null) {
                    return;
                }
            }

            // All control work runs on the pool so pusher calls stay off the UI thread; widget
            // changes inside the task are posted back to their views.
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (id) {
                            case R.id.exit:
                                if (state != 0) {
                                    isFinish();
                                } else {
                                    getActivity().finish();
                                }
                                break;
                            case R.id.opera_button:
                                // Selected means paused: an unselected button pauses, a selected
                                // one resumes, then the listener learns the new paused state and
                                // the label and selection flip on the UI thread.
                                final boolean operaBtnFlag = mOperaButton.isSelected();
                                if (!operaBtnFlag) {
                                    mAlivcLivePusher.pause();
                                } else {
                                    if (mAsync) {
                                        mAlivcLivePusher.resumeAsync();
                                    } else {
                                        mAlivcLivePusher.resume();
                                    }
                                }
                                if (mStateListener != null) {
                                    mStateListener.updatePause(!operaBtnFlag);
                                }
                                mOperaButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOperaButton.setText(operaBtnFlag ? getString(R.string.pause_button)
                                                : getString(R.string.resume_button));
                                        mOperaButton.setSelected(!operaBtnFlag);
                                    }
                                });
                                break;

                            case R.id.push_button:
                                final boolean pushBtnFlag = mPushButton.isSelected();
                                // Selected means not yet pushing: it starts with a possibly signed
                                // URL; otherwise it stops the push and the PCM feeder and resets
                                // the pause button and listener.
                                if (pushBtnFlag) {
                                    if (mAsync) {
                                        mAlivcLivePusher.startPushAysnc(getAuthString(mAuthTime));
                                    } else {
                                        mAlivcLivePusher.startPush(getAuthString(mAuthTime));
                                    }
                                    // The PCM feeder runs only when main-stream mixing is on and
                                    // external mixing is off.
                                    if (!mMixExtern && mMixMain) {
                                        startPCM(getActivity());
                                    }
                                } else {
                                    mAlivcLivePusher.stopPush();
                                    stopPcm();
                                    mOperaButton.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mOperaButton.setText(getString(R.string.pause_button));
                                            mOperaButton.setSelected(false);
                                        }
                                    });
                                    if (mStateListener != null) {
                                        mStateListener.updatePause(false);
                                    }
                                }
                                mPushButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPushButton.setText(pushBtnFlag ? getString(R.string.stop_button) :
                                                getString(R.string.start_button));
                                        mPushButton.setSelected(!pushBtnFlag);
                                    }
                                });
                                break;
                            case R.id.restart_button:
                                if (mAsync) {
                                    // mAsync again picks the non-blocking variant.
                                    mAlivcLivePusher.restartPushAync();
                                } else {
                                    mAlivcLivePusher.restartPush();
                                }
                                break;
                            case R.id.sw_kg:
                                // Mute can only be toggled once a push has started, that is, after
                                // onPushStarted set a non-zero state.
                                if (state != 0) {
                                    isSwChecked = !isSwChecked;
                                    setChecked(isSwChecked);
                                } else {
                                    showToast("直播未开始");
                                }

                                break;
                            case R.id.tvCj:

                                // Requests are allowed only while live (state 1), not while
                                // paused.
                                if (state == 1) {
                                    mv_cut();
                                } else {
                                    showToast("直播未开启");
                                }

                                break;
                            case R.id.tvPlay:
                                // The label drives the action: while live or paused it opens the
                                // pause/back popup; on the start text it starts the preview, and
                                // onPreviewStarted then starts the push.
                                if (tvPlay.getText().toString().equals("直播中") ||
                                        tvPlay.getText().toString().equals("暂停直播")) {
                                    if (popWindow != null) {
                                        final int[] location = new int[2];
                                        tvPlay.getLocationOnScreen(location);
                                        tvPlay.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Centres the popup on tvPlay, then shifts it right
                                                // by dp_20 and lifts it dp_10 above; e.g. a label at
                                                // x 100 with width 200 and a 120-wide popup gives
                                                // xDis 100 + 100 - 60 = 140.
                                                int xDis = location[0] + tvPlay.getWidth() / 2 - measuredWidth / 2;
                                                popWindow.showAtLocation(tvPlay, Gravity.NO_GRAVITY, (int) (xDis + getContext().getResources().getDimension(R.dimen.dp_20)), (int) (location[1] - measuredHeight - getContext().getResources().getDimension(R.dimen.dp_10)));
                                            }
                                        });
                                    }

                                } else if (tvPlay.getText().toString().equals("开始直播")) {
                                    // Falls back to the activity's preview view and sets the
                                    // push-buffers surface type on its holder.
                                    if (mSurfaceView == null && getActivity() != null) {
                                        mSurfaceView = ((LivePushActivity) getActivity())
                                                .getPreviewView();
                                        mSurfaceView.getHolder().setType(
                                                SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                                    }
                                    mAlivcLivePusher.startPreviewAysnc(mSurfaceView);
                                }


                                break;
                            case R.id.tvJc:
                                // Opens the tutorial page in WebActivity through the inherited
                                // gotoAct.
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "http://www.sports-live.example/index/index/jc");
                                bundle.putString("title", "视频直播赛场大屏连接教程");
                                gotoAct(bundle, WebActivity.class);
                                break;
                            case R.id.ivTp:
                                // Sharing needs screen mode 1 and a non-zero match id; the link's
                                // type is 1 when isBs and 2 otherwise, and the ShareUtil is built
                                // once and reused.
                                if (is_screen == 1 && c_id != 0) {
                                    if (shareUtil == null) {
                                        int type = isBs ? 1 : 2;
                                        shareUtil = new ShareUtil(getContext(), "分享二维码", "", "", "http://www.sports-live.example/index/live/pc?type=" + type + "&match_id=" + c_id);
                                    }
                                    if (shareUtil != null) {
                                        // showShare is posted to the UI thread because this code
                                        // runs on a pool thread.
                                        ivTp.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareUtil.showShare();
                                            }
                                        });
                                    }

                                } else {
                                    showToast("暂不支持");
                                }

                                break;


                            default:
                                break;
                        }

                    } catch (IllegalArgumentException e) {

                        // Any exception from the pusher or views becomes an error dialog instead
                        // of escaping the pool thread.
                        showDialog(e.getMessage());
                        e.printStackTrace();
                    } catch (IllegalStateException e) {

                        showDialog(e.getMessage());
                        e.printStackTrace();
                    } catch (Exception e) {

                        showDialog(e.getMessage());
                        e.printStackTrace();
                    }
                }
            });

        }
    };

    /**
     * Drives the preview-to-push chain: preview start triggers the push, and push start, pause and
     * resume update tvPlay, the popup label and state on the UI thread.
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {
        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            Log.e(Tag,"开始预览");
            // Starting the push here means a single tap on the start label both previews and
            // pushes.
            if (mAsync) {
                mAlivcLivePusher.startPushAysnc(getAuthString(mAuthTime));
            } else {
                mAlivcLivePusher.startPush(getAuthString(mAuthTime));
            }
            if (!mMixExtern && mMixMain) {
                startPCM(getActivity());
            }

        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            Log.e(Tag, "停止预览");
        }

        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            Log.e(Tag, "开始推流");
            tvPlay.post(new Runnable() {
                @Override
                public void run() {
                    tvPlay.setText("直播中");
                    setDrawableLeft(true);
                    // state changes inside the posted runnable, so click handlers see 1 only after
                    // the UI thread has run it.
                    state = 1;
                }
            });
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            Log.e(Tag, "暂停");
            tvPlay.post(new Runnable() {
                @Override
                public void run() {
                    tvJx.setText("继续直播");
                    tvPlay.setText("暂停直播");
                    setDrawableLeft(false);
                    state = 2;
                    // Pausing also notifies the server with the type stop.
                    bsjs("stop");
                }
            });
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            Log.e(Tag, "恢复");
            tvPlay.post(new Runnable() {
                @Override
                public void run() {
                    if (tvJx != null) {
                        tvJx.setText("暂停直播");
                    }
                    tvPlay.setText("直播中");
                    setDrawableLeft(true);
                    state = 1;
                }
            });
        }


        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            Log.e(Tag, "停止推流");

        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {
            Log.e(Tag, "重启成功");

        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            Log.e(Tag, "首帧渲染");

        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int countBefore, int countAfter) {
            Log.e(Tag, "丢帧, 丢帧前：" + countBefore + ", 丢帧后：" + countAfter);

        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr) {
            Log.e(Tag, "调整码率, 当前码率：" + curBr + "Kps, 目标码率：" + targetBr + "Kps");
        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps) {
            Log.e(Tag, "调整帧率, 当前帧率：" + curFps + ", 目标帧率：" + targetFps);

        }

        @Override
        public void onFirstAVFramePushed(AlivcLivePusher pusher) {

        }
    };

    /**
     * Errors are only logged; the UI is left unchanged.
     */
    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
            Log.e(Tag, "系统错误：" + error.toString());
        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
            if (error != null) {
                Log.e(Tag, "SDK错误：" + error.toString());
            }
        }
    };

    /**
     * Poor network offers the reconnect dialog; recovery and a successful reconnect show toasts;
     * the other events only log or do nothing.
     */
    AlivcLivePushNetworkListener mPushNetworkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {

            showNetWorkDialog("网络差，请退出");
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {

            showToast("网络恢复");
        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {
            Log.e(Tag, "重连开始");
        }

        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            Log.e(Tag, "重连失败");
        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {

            showToast("重连成功");
        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            Log.e(Tag, "发送数据超时");
        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {

        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {

        }

        @Override
        public void onConnectionLost(AlivcLivePusher pusher) {
            Log.e(Tag, "推流已断开");
        }

        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            // When the signed URL expires, the pusher receives a freshly signed one with a new
            // expiry.
            return getAuthString(mAuthTime);
        }

        @Override
        public void onPacketsLost(AlivcLivePusher pusher) {
            Log.e(Tag, "推流丢包通知");
        }
    };

    /**
     * MD5 input: URL path, expiry in seconds, two zero fields and the private key, joined by
     * dashes.
     */
    private String mMd5String = "%1$s-%2$d-%3$d-%4$d-%5$s";
    /**
     * Query suffix appended to the push URL: expiry, two zeros and the hex digest.
     */
    private String mAuthString = "?auth_key=%1$d-%2$d-%3$d-%4$s";
    /**
     * Latest URL handed to the pusher, signed or plain.
     */
    private String mTempUrl = null;

    /**
     * 获取鉴权加密后的推流URL
     *
     * @return
     */
    private String getAuthString(String authTime) {
        // Signs only when both an auth time and a private key were supplied; otherwise the plain
        // URL is returned. The auth time is added as milliseconds before dividing, so the expiry
        // is in seconds; e.g. 1,000,000,000 ms now plus "2000" gives 1,000,002.
        if (!authTime.isEmpty() && !mPrivacyKey.isEmpty()) {
            long lastTime = (System.currentTimeMillis() + (int) Integer.valueOf(authTime)) / 1000;
            // Only the path part of the URL goes into the digest, not the scheme or host.
            String sstring = String.format(mMd5String, getUri(mPushUrl), lastTime, 0, 0, mPrivacyKey);
            String auth_key = String.format(mAuthString, lastTime, 0, 0, getMD5(sstring));
            // The suffix begins with "?", so mPushUrl must not already carry a query string.
            mTempUrl = mPushUrl + auth_key;
            return mTempUrl;
        } else {
            mTempUrl = mPushUrl;
            return mTempUrl;
        }
    }

    /**
     * MD5转码
     *
     * @param s
     * @return
     */
    private String getMD5(String s) {
        MessageDigest digest;
        byte[] bs;
        try {
            // Returns null if MD5 or UTF-8 is unavailable.
            digest = java.security.MessageDigest.getInstance("MD5");
            bs = digest.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hexString = new StringBuilder(bs.length * 2);
        for (int offset = 0; offset < bs.length; offset++) {
            // Masking with 0xFF turns the signed byte into 0–255; values below 16 get a leading
            // zero so every byte yields two hex digits, e.g. 10 becomes "0a".
            int bite = bs[offset] & 0xFF;
            if (bite < 0x10) hexString.append("0");
            hexString.append(Integer.toHexString(bite));
        }
        return hexString.toString();
    }

    /**
     * 获取推流URL的uri路径
     *
     * @param s
     * @return
     */
    private String getUri(String s) {
        // Drops the first seven characters and keeps everything from the next slash on; e.g. if
        // the text after those seven characters is host/app/s, the result is /app/s. A slash must
        // follow the first seven characters.
        String tempString = s.substring(7);
        String uri = "";
        if (tempString != null && !tempString.isEmpty()) {
            uri = tempString.substring(tempString.indexOf("/"));
        }
        return uri;
    }

    private void startPCM(final Context context) {
        //test mix
        new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            private AtomicInteger atoInteger = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("LivePushActivity-readPCM-Thread" + atoInteger.getAndIncrement());
                return thread;
            }
        }).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Feeding starts one second after the call.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                audioThreadOn = true;
                // Timestamps are in microseconds; lastpts stays at the loop's start, so pacing
                // compares against total elapsed time.
                long nowtime = System.nanoTime() / 1000;
                long lastpts = nowtime;
                try {
                    File file = new File("/sdcard/alivc_resource/441.pcm");
                    InputStream is = new FileInputStream(file);
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    len = is.read(buffer, 0, 2048);
                    long pushLength = 0;
                    while (len > 0 && audioThreadOn) {
                        nowtime = System.nanoTime() / 1000;
                        // Each chunk is passed with sample rate 44100 and channel count 1, stamped
                        // with the current time.
                        mAlivcLivePusher.inputStreamAudioData(buffer, len, 44100, 1, nowtime);

                        pushLength += len;
                        // Converts bytes pushed so far into microseconds of audio at 44100*2*1
                        // bytes per second, minus 50 ms; e.g. 44100 bytes gives 500,000 − 50,000 =
                        // 450,000 µs, and if less time has elapsed the thread sleeps 45 ms.
                        long a = 1000000 * pushLength / (44100 * 2 * 1) - 50000;
                        if (a > nowtime - lastpts) {
                            try {
                                Thread.sleep(45);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        len = is.read(buffer);

                        // A read shorter than the buffer marks the file end: the stream is
                        // reopened and reading restarts from the first chunk, so the file repeats
                        // until the flag is cleared, and the short final chunk is never pushed.
                        if (len < 2048) {
                            is.close();
                            is = new FileInputStream(file);
                            len = is.read(buffer);
                        }
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    is.close();
                    audioThreadOn = false;
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    private void stopPcm() {
        // Only clears the flag; the feeder thread sees it at its next loop check.
        audioThreadOn = false;
    }

    private void mv_cut() {
        // Sends a server request for the current user and match and shows a wait dialog until
        // either callback hides it. isBs picks mv_cut with c_id, otherwise mv_cut2 with the same
        // id sent as m_id.
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from the UserInfo preferences file.
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        // The wait dialog is posted to tvCj because this runs on a pool thread.
        tvCj.post(new Runnable() {
            @Override
            public void run() {
                // 显示加载
                showWaitDialog();

            }
        });
        if (isBs) {
            params.put("c_id", "" + c_id);
            // The subscription is handed to the inherited addCompositeDisposable; both callbacks
            // hide the dialog and toast either the server message or the error text.
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().mv_cut(params)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    LogUtils.e("baseBean:" + baseBean.toString());
                    hideWaitDialog();
                    showToast(baseBean.getMessage());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideWaitDialog();
                    showToast(throwable.toString());
                }
            }));
        } else {
            params.put("m_id", "" + c_id);
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().mv_cut2(params)).subscribe(new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    hideWaitDialog();
                    showToast(baseBean.getMessage());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    hideWaitDialog();
                    showToast(throwable.toString());
                }
            }));
        }
    }

    private void bsjs(String type) {
        // Reports a lifecycle event to the server: once connectWebSocket2 supplies a socket, it
        // sends JSON whose content holds the user id and the given type, with action stop and
        // class live\Index. The types used in this class are stop, stop_over and publish_done.
        RetrofitUtil.getInstance().connectWebSocket2(new ConnectSocket() {
            @Override
            public void getSocket(WebSocket webSocket) {
                HashMap<String, Object> params = new HashMap<>();
                // isBs decides which content bean wraps the user id and type.
                if (isBs) {
                    params.put("content", new BsZbdata(SPUtils.getInstance("UserInfo").getString("uId"), type));
                } else {
                    params.put("content", new LsZbdata(SPUtils.getInstance("UserInfo").getString("uId"), type));
                }
                params.put("action", "stop");
                params.put("class", "live\\Index");

                webSocket.send(new Gson().toJson(params));
            }
        }, getContext());
    }

    /**
     * Runs on the main thread when a StopOverEvent arrives: tells the server publish_done, then
     * closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopOverEvent(StopOverEvent stopOverEvent) {
        bsjs("publish_done");
        getActivity().finish();

    }
}

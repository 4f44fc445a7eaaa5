package net.dravelor.lixing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;

import java.io.File;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.ui.fragment.LivePushFragment;
import net.dravelor.lixing.ui.util.DownloadHandlerThread;

/**
 * 直播推流: the camera preview with LivePushFragment's controls over it. The pusher is set up here
 * (with the league's overlay images, if any were downloaded) and handed to the fragment, which
 * starts the preview and the push.
 */
public class LivePushActivity extends BaseCompatActivity {

    /**
     * Extra keys shared by startActivity2 and initView; a key changed in one must change in the
     * other.
     */
    private static final String PUSH_URL = "push_url";
    private static final String IS_SCREEN = "is_screen";
    private static final String C_ID = "c_id";
    private static final String IS_BS = "isBs";
    private static final String NEED_NUM = "need_num";

    /** Told when the push is paused (true) or goes on (false). */
    public interface PauseState {
        void updatePause(boolean state);
    }

    private SurfaceView mPreviewView;
    private AlivcLivePusher mAlivcLivePusher;

    /**
     * @param isScreen 1 if the match can be shown on a big screen (the QR share)
     * @param isBs     true for a single match (c_id), false for a league match (m_id)
     */
    public static void startActivity(Activity activity, String pushUrl, int isScreen, int cid, boolean isBs) {
        // needNum 0: no overlay images are added.
        startActivity2(activity, pushUrl, isScreen, cid, isBs, 0);
    }

    /**
     * @param needNum how many overlay images DownloadHandlerThread saved (indexes 0 to needNum - 1)
     */
    public static void startActivity2(Activity activity, String pushUrl, int isScreen, int cid, boolean isBs, int needNum) {
        Intent intent = new Intent(activity, LivePushActivity.class);
        intent.putExtra(PUSH_URL, pushUrl);
        intent.putExtra(IS_SCREEN, isScreen);
        intent.putExtra(C_ID, cid);
        intent.putExtra(IS_BS, isBs);
        intent.putExtra(NEED_NUM, needNum);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_push;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        // The screen stays on from the start; only a pause reported by the fragment clears this.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPreviewView = findViewById(R.id.preview_view);

        Intent intent = getIntent();
        String pushUrl = intent.getStringExtra(PUSH_URL);
        int isScreen = intent.getIntExtra(IS_SCREEN, 0);
        int cid = intent.getIntExtra(C_ID, 0);
        boolean isBs = intent.getBooleanExtra(IS_BS, false);
        int needNum = intent.getIntExtra(NEED_NUM, 0);

        AlivcLivePushConfig config = new AlivcLivePushConfig();
        // Up to three images, side by side along the top of the picture.
        for (int i = 0; i < needNum; i++) {
            File file = DownloadHandlerThread.getDownloadFile(this, i);
            // A missing file is skipped without shifting the others: image i keeps slot i.
            if (file.exists()) {
                // Image i sits at x = 0.05 + 0.32·i, y 0.05, width 0.25: i = 0 at 0.05, 1 at 0.37,
                // 2 at 0.69 (ending at 0.94). A fourth would start at 1.01, beyond the picture's
                // width.
                config.addWaterMark(file.getAbsolutePath(), 0.05f + 0.32f * i, 0.05f, 0.25f);
            }
        }
        mAlivcLivePusher = new AlivcLivePusher();
        // The config, overlays included, must be complete before init; it is not touched
        // afterwards.
        mAlivcLivePusher.init(getApplicationContext(), config);

        // A restored fragment is not handed the pusher or listener here; getLivePusher and
        // getPreviewView give this activity's current ones.
        if (savedInstanceState == null) {
            // The push url is used as given: no auth time or private key to sign it with.
            LivePushFragment fragment = LivePushFragment.newInstance(pushUrl, false, false, false,
                    0, false, 0, "", "", false, false, isScreen, cid, isBs);
            fragment.setAlivcLivePusher(mAlivcLivePusher);
            fragment.setSurfaceView(mPreviewView);
            fragment.setStateListener(new PauseState() {
                @Override
                public void updatePause(final boolean state) {
                    // Called from the fragment's worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Paused: the screen may turn off. Pushing again: it is kept on.
                            if (state) {
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            } else {
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        }
                    });
                }
            });
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.push_container, fragment, LivePushFragment.TAG)
                    .commit();
        }
    }

    public AlivcLivePusher getLivePusher() {
        return mAlivcLivePusher;
    }

    public SurfaceView getPreviewView() {
        return mPreviewView;
    }

    @Override
    protected void onDestroy() {
        // The pusher is created and destroyed by this activity, not by the fragment, and is
        // released before super.onDestroy.
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Plays the recording of a finished match and lists its period and score moments under the video
 * as mm:ss rows. initView reads the extras, starts playback and then fills the two LinearLayouts
 * through addRow; a section heading is hidden when its list gets no rows. The back key goes to the
 * video view first, and the player is paused in onPause and released in onDestroy.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jarvanmo.exoplayerview.media.SimpleMediaSource;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;

import java.util.ArrayList;
import java.util.Locale;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.JieDataInfoBean;
import net.dravelor.lixing.match.bean.TimeMessageBean;

/**
 * 录播: the recording of a finished match (extra "url") with its periods ("jieDataInfoBeans") and
 * its score moments ("timeMessageBeans"), each at its time point in the video. Either list may be
 * missing. Also read: name1, name2 and title for the heading.
 */
public class VideoActivity2 extends BaseCompatActivity {
    private ExoVideoView videoView;
    private TextView tvTitle, tvJie, tvScore;
    private LinearLayout llJie, llScore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video2;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        setTitleVisible(false);
        videoView = findViewById(R.id.videoView);
        tvTitle = findViewById(R.id.tvVideoTitle);
        tvJie = findViewById(R.id.tvJieTitle);
        tvScore = findViewById(R.id.tvScoreTitle);
        llJie = findViewById(R.id.llJie);
        llScore = findViewById(R.id.llScore);

        // These defaults mean a launch without extras still plays an empty source and shows
        // neither section.
        String url = "";
        ArrayList<JieDataInfoBean> jieDataInfoBeans = null;
        ArrayList<TimeMessageBean> timeMessageBeans = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url", "");
            String title = bundle.getString("title");
            String names = bundle.getString("name1", "") + " VS " + bundle.getString("name2", "");
            // With no title the heading is only the names, e.g. "A VS B"; with a title the names
            // go on a second line. Missing names become empty strings, which gives " VS ".
            tvTitle.setText(title == null ? names : title + "\n" + names);
            jieDataInfoBeans = bundle.getParcelableArrayList("jieDataInfoBeans");
            timeMessageBeans = bundle.getParcelableArrayList("timeMessageBeans");
        }

        videoView.setPortrait(true);
        // The video view's own back button closes the screen; returning true marks the click as
        // handled.
        videoView.setBackListener(new ExoVideoView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isPortrait) {
                finish();
                return true;
            }
        });
        videoView.play(new SimpleMediaSource(url));

        if (jieDataInfoBeans != null) {
            for (JieDataInfoBean bean : jieDataInfoBeans) {
                // A null period name falls back to the numbered form: sub 2 gives "第2节".
                String jie = bean.getJie() != null ? bean.getJie() : "第" + bean.getSub() + "节";
                addRow(llJie, bean.getTime_point(), jie);
            }
        }
        // Visibility follows the rows actually added, so a null list and an empty list both hide
        // the heading.
        tvJie.setVisibility(llJie.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        if (timeMessageBeans != null) {
            for (TimeMessageBean bean : timeMessageBeans) {
                addRow(llScore, bean.getTime_point(), bean.getA_team_name() + " " + bean.getA_team_score()
                        + " : " + bean.getB_team_score() + " " + bean.getB_team_name());
            }
        }
        tvScore.setVisibility(llScore.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** One line: the time point in the video (seconds, shown as mm:ss) and what happened there. */
    private void addRow(LinearLayout parent, int timePoint, String text) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; it is then added explicitly below.
        View row = LayoutInflater.from(this).inflate(R.layout.item_match_history, parent, false);
        ((TextView) row.findViewById(R.id.tvTime)).setText(
                String.format(Locale.US, "%02d:%02d", timePoint / 60, timePoint % 60));
        ((TextView) row.findViewById(R.id.tvTitle)).setText(text);
        // The shared row layout has a score field that these rows leave unused.
        row.findViewById(R.id.tvScore).setVisibility(View.GONE);
        parent.addView(row);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is offered to the video view first; only if it does not consume the key does
            // the activity handle it.
            return videoView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, while the view is still valid.
        videoView.releasePlayer();
        super.onDestroy();
    }
}

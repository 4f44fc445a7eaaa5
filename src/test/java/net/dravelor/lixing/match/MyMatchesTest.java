/*
 * Checks the my-matches list and how a tapped row routes by match state and viewer. myMatches
 * opens the list for a user id; tests change match rows in backend.store (status, play_url) or
 * wrap a backend route, then tap a row or the play icon. Each check compares the started intent's
 * target class and extras, or the toast shown.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import backend.Backend;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.MathcEndActivity;
import net.dravelor.lixing.match.activity.MathcNotStarteAdminActivityActivity;
import net.dravelor.lixing.match.activity.MathcNotStarteNoAdminActivity;
import net.dravelor.lixing.match.activity.MathcZbActivity;
import net.dravelor.lixing.match.bean.CompetitionOptionsBean;
import net.dravelor.lixing.match.bean.TimeMessageBean;
import net.dravelor.lixing.ui.activity.MyMatchListActivity;
import net.dravelor.lixing.ui.activity.VideoActivity2;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class MyMatchesTest extends MatchTest {

    /** My matches in two tabs with their counts; the ended one shows its score. */
    @Test
    public void myMatches() {
        MyMatchListActivity a = myMatches("4");
        // The tab labels carry the count of matches in each tab.
        assertEquals("未结束(1)", text(a, R.id.tvNotOver));
        assertEquals("已结束(1)", text(a, R.id.tvOver));
        assertTrue(shows(a, "飞鹰队"));
        click(a, R.id.tvOver);
        // The ended match shows its score, 6 to 4.
        waitUntil("ended", () -> shows(a, "6") && shows(a, "4"));
    }

    /** A row opens the screen its state calls for; the video button the replay. */
    @Test
    public void openMatchByState() {
        // Gives ended match 22 a replay video.
        backend.store.table("match").get("22").put("play_url", backend.url() + "/files/replay.mp4");
        // User 1 runs match 21, so its row opens the admin set-up screen.
        MyMatchListActivity a = myMatches("1");
        tap(a, "雷霆队");
        Intent setUp = started(a);
        assertEquals(MathcNotStarteAdminActivityActivity.class.getName(), setUp.getComponent().getClassName());
        assertEquals("21", setUp.getStringExtra("c_id"));
        assertEquals(1, setUp.getIntExtra("flag", 0));
        // The match's data travels as a parcelable bean, carrying its address.
        CompetitionOptionsBean.DataBean data = setUp.getParcelableExtra("dataBean");
        assertEquals("朝阳体育馆", data.getAddress());

        click(a, R.id.tvOver);
        waitUntil("ended", () -> shows(a, "6"));
        tap(a, "6");
        Intent end = started(a);
        assertEquals(MathcEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("22", end.getStringExtra("c_id"));
        // isZb 2 is the value expected for an ended match.
        assertEquals(2, end.getIntExtra("isZb", 0));
        clickShown(a, R.id.ivplay);
        Intent video = started(a);
        assertEquals(VideoActivity2.class.getName(), video.getComponent().getClassName());
        assertEquals(backend.url() + "/files/replay.mp4", video.getStringExtra("url"));
        // The replay screen gets four period entries.
        assertEquals(4, video.getParcelableArrayListExtra("jieDataInfoBeans").size());
    }

    /** A score entry at a fractional second still opens the replay, at its whole second. */
    @Test
    @SuppressWarnings("unchecked")
    public void fractionalTimePoint() {
        backend.store.table("match").get("22").put("play_url", backend.url() + "/files/replay.mp4");
        // Reads the backend's private route map to keep the original handler for wrapping and
        // restoring.
        Map<String, Backend.Handler> routes = ReflectionHelpers.getField(backend, "routes");
        Backend.Handler replay = routes.get("team/competition_info");
        backend.route("team/competition_info", c -> {
            // Calls the original handler, then sets the first score entry's time_point to 4.3
            // seconds.
            Map<String, Object> d = (Map<String, Object>) replay.handle(c);
            ((List<Map<String, Object>>) d.get("score_data")).get(0).put("time_point", 4.3);
            return d;
        });
        try {
            MyMatchListActivity a = myMatches("1");
            click(a, R.id.tvOver);
            waitUntil("ended", () -> shows(a, "6"));
            clickShown(a, R.id.ivplay);
            Intent video = started(a);
            assertEquals(VideoActivity2.class.getName(), video.getComponent().getClassName());
            ArrayList<TimeMessageBean> scores = video.getParcelableArrayListExtra("timeMessageBeans");
            // 4.3 arrives as 4: the fractional part is dropped.
            assertEquals(4, scores.get(0).getTime_point());
        } finally {
            // Restores the original handler in finally, so a failure here does not leak into other
            // tests.
            backend.route("team/competition_info", replay);
        }
    }

    /** Someone who does not run the match waits for it; a match under way opens live; no replay, no video. */
    @Test
    public void otherStates() {
        // User 4 does not run match 21, so the row opens the waiting screen.
        MyMatchListActivity a = myMatches("4");
        tap(a, "雷霆队");
        assertEquals(MathcNotStarteNoAdminActivity.class.getName(), startedClass(a));

        // Status 2 marks the match as under way, which routes to the live screen.
        backend.store.table("match").get("21").put("status", 2);
        tap(a, "雷霆队");
        Intent live = started(a);
        assertEquals(MathcZbActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("isBs", false));
        // The stream URL ends with the match id, competition_21.
        assertEquals("rtmp://127.0.0.1:1935/live/competition_21", live.getStringExtra("url"));

        click(a, R.id.tvOver);
        waitUntil("ended", () -> shows(a, "6"));
        clickShown(a, R.id.ivplay);
        // Match 22 has no play_url here, so the play icon only shows 暂无视频.
        assertEquals("暂无视频", toast());
    }

    /** A list that came back empty loads again from its empty view. */
    @Test
    public void emptyListReloads() {
        // Status 3 moves match 21 into the ended tab, leaving the not-ended list empty.
        backend.store.table("match").get("21").put("status", 3);
        loginAs("4");
        MyMatchListActivity a = launch(MyMatchListActivity.class);
        // 已结束(2) shows the response with both matches ended has arrived.
        waitUntil("the empty list", () -> "已结束(2)".equals(text(a, R.id.tvOver)));
        backend.store.table("match").get("21").put("status", 0);
        // The empty view's 重新加载 asks again, now that match 21 is open once more.
        tap(a, "重新加载");
        waitUntil("the reloaded list", () -> shows(a, "雷霆队"));
    }
}

/*
 * Tests the match and league work lists of a streaming worker. A copy button puts the stream
 * address on the clipboard. The start-stream row opens the push screen with the match id and a
 * keyed push address, and the record row opens the statistics screen for that match. streamer()
 * runs before each test, and both tests read the clipboard through the system service.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LivePushActivity;
import net.dravelor.lixing.ui.activity.MyBsListActivity;
import net.dravelor.lixing.ui.activity.MyLeargeListActivity;
import net.dravelor.lixing.ui.activity.VoiceStatisticsActivity;
import net.dravelor.lixing.ui.activity.VoiceStatisticsActivity2;
import org.junit.Before;
import org.junit.Test;

public class MatchWorkTest extends MatchTest {

    /**
     * Runs before every test in this class, so both tests start from what streamer() sets up.
     */
    @Before
    public void streams() {
        streamer();
    }

    /**
     * Reads the text of the first item of the primary clip. If nothing was copied, getPrimaryClip
     * returns null and the call throws.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** My match work: copy the stream address, start the stream, start recording; an ended match offers nothing. */
    @Test
    public void matchWork() {
        MyBsListActivity a = launch(MyBsListActivity.class);
        waitUntil("work", () -> shows(a, "开始直播"));
        assertTrue(shows(a, "我参与的比赛工作(3个)"));
        assertTrue(shows(a, "已结束"));
        clickShown(a, R.id.tvTllj);
        // The toast confirms the copy has happened before the clipboard is read.
        waitUntil("copied", () -> "复制成功".equals(toast()));
        assertEquals("rtmp://127.0.0.1:1935/live/competition_21", clipboard());

        tap(a, "开始直播");
        // The push screen starts later than the tap. peekNextStartedActivity polls without
        // removing the intent, so started() can still take it.
        waitUntil("push", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent push = started(a);
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(21, push.getIntExtra("c_id", 0));
        // The push address is the watch address with a key query appended, so only its prefix is
        // fixed.
        assertTrue(push.getStringExtra("push_url").startsWith("rtmp://127.0.0.1:1935/live/competition_21?key="));

        // There is no wait here, because the record screen must already be started when the tap
        // returns.
        tap(a, "开始记录");
        Intent record = started(a);
        assertEquals(VoiceStatisticsActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(21, record.getIntExtra("c_id", 0));
    }

    /** My league work: the same for a league match. */
    @Test
    public void leagueWork() {
        String id = leagueMatch().id();
        // User 3 gets two work entries on the league match, with values 9 and 5, before the list
        // loads.
        worker(id, "3", 9);
        worker(id, "3", 5);
        MyLeargeListActivity a = launch(MyLeargeListActivity.class);
        waitUntil("work", () -> shows(a, "立行城市联赛"));
        clickShown(a, R.id.tvTllj);
        waitUntil("copied", () -> "复制成功".equals(toast()));
        // League streams are named with a league_ prefix and the match id, while team matches use
        // competition_.
        assertEquals("rtmp://127.0.0.1:1935/live/league_" + id, clipboard());
        tap(a, "开始记录");
        Intent record = started(a);
        assertEquals(VoiceStatisticsActivity2.class.getName(), record.getComponent().getClassName());
        // The c_id extra is an int, so the string id is parsed before comparing.
        assertEquals(Integer.parseInt(id), record.getIntExtra("c_id", 0));
    }
}

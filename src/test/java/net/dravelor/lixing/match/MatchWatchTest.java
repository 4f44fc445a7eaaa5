/*
 * Tests what a spectator sees of match 21 and an ended match, using the screens opened from user
 * 4's match list. The same list row opens a waiting screen or a live screen, depending on the
 * status the test writes straight into backend.store. The live score follows events that a second
 * websocket sends in the scorer's name. A second test opens the replay of the ended match with its
 * recording and final score.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import net.dravelor.lixing.R;
import net.dravelor.lixing.common.Constant;
import net.dravelor.lixing.match.activity.MathcNotStarteNoAdminActivity;
import net.dravelor.lixing.match.activity.MathcZbActivity;
import net.dravelor.lixing.ui.activity.MyMatchListActivity;
import net.dravelor.lixing.ui.activity.VideoActivity2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.junit.Test;

public class MatchWatchTest extends MatchTest {

    /** The scorer's phone (user 3, scorer of match 21) says one event over its own socket. */
    private static void scorerSays(String words) {
        // Each call opens a new socket whose listener ignores every reply. The result is checked
        // only through the watcher's screen.
        WebSocket s = new OkHttpClient().newWebSocket(new Request.Builder().url(Constant.BASE_SOCKET_ZHENG).build(),
                new WebSocketListener() { });
        // The doubled escaping puts Score\\Index into the JSON text, which JSON reads as
        // Score\Index. The words are spliced in as they are, so they must contain no quote or
        // backslash.
        s.send("{\"class\":\"Score\\\\Index\",\"action\":\"test\",\"content\":{\"userId\":\"3\",\"c_id\":\"21\","
                + "\"team_id\":\"21\",\"content\":\"" + words + "\"}}");
    }

    /** A spectator waits for the match, then watches it live with the score following the scorer. */
    @Test
    public void waitThenWatchLive() {
        MyMatchListActivity list = myMatches("4");
        tap(list, "雷霆队");
        // Before the status change, the row opens the waiting screen, which names the away team
        // and the venue.
        MathcNotStarteNoAdminActivity waiting = follow(started(list));
        assertEquals("飞鹰队", text(waiting, R.id.tvName2));
        assertEquals("朝阳体育馆", text(waiting, R.id.tvAddress));
        waitUntil("record", () -> shows(waiting, "0胜"));

        // Status 2 on match 21 makes the next tap on the same row open the live screen instead of
        // the waiting one.
        backend.store.table("match").get("21").put("status", 2);
        tap(list, "雷霆队");
        MathcZbActivity live = follow(started(list));
        waitUntil("score", () -> "0".equals(text(live, R.id.tvNum1)) && "雷霆队".equals(text(live, R.id.tvName1)));
        assertTrue(shows(live, "播放中\nrtmp://127.0.0.1:1935/live/competition_21"));
        // An event about number 7 scoring three must raise the home score from 0 to 3, through the
        // scorer's socket alone.
        scorerSays("7号三分");
        waitUntil("score follows", () -> "3".equals(text(live, R.id.tvNum1)));
        click(live, R.id.llMatch);
        // The live-data row puts two spaces between shirt number 7 and the player's name.
        waitUntil("live data", () -> shows(live, "7  赵球员"));
    }

    /** The replay plays the recording with its score moments. */
    @Test
    public void replay() {
        // Pointing match 22's recording at a file served by the test backend lets the player's
        // shown source be compared exactly.
        backend.store.table("match").get("22").put("play_url", backend.url() + "/files/replay.mp4");
        MyMatchListActivity list = myMatches("4");
        click(list, R.id.tvOver);
        // The ended list is ready once the ended match's score 6 appears.
        waitUntil("ended", () -> shows(list, "6"));
        clickShown(list, R.id.ivplay);
        VideoActivity2 video = follow(started(list));
        assertTrue(shows(video, "播放中\n" + backend.url() + "/files/replay.mp4"));
        // The replay screen shows the final score as home 6 to away 4.
        assertTrue(shows(video, "雷霆队 6 : 4 飞鹰队"));
    }
}

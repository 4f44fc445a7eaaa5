/*
 * Tests the push screen for a match live stream, run as user 3 after streamer marks match 21 under
 * way, names user 3 its streamer and grants permissions. liveStream goes from the work list to the
 * push screen and runs clip, go live, mute, clip, pause, resume and stop, checking the live, mv
 * and match rows as it goes. leagueOverlay streams a league match whose league has a logo, and
 * checks the extras passed to the push screen and that the logo was downloaded before it opens.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LivePushActivity;
import net.dravelor.lixing.ui.activity.MyBsListActivity;
import net.dravelor.lixing.ui.activity.MyLeargeListActivity;
import net.dravelor.lixing.ui.util.DownloadHandlerThread;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LiveStreamTest extends MatchTest {

    /**
     * Runs before each test, so both tests run logged in as user 3 with the permissions granted.
     */
    @Before
    public void streams() {
        streamer();
    }

    /**
     * Waits for the latest popup window, checks its action label, which tells pause from resume,
     * and clicks that action.
     */
    private static void popup(String text) {
        waitUntil("popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.view.View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvJx);
        assertEquals(text, ((android.widget.TextView) v).getText().toString());
        v.performClick();
        idle();
    }

    /** No clip before going live; go live, mute, clip a highlight, pause and go on, stop: the recording becomes the replay. */
    @Test
    public void liveStream() {
        MyBsListActivity list = launch(MyBsListActivity.class);
        waitUntil("work", () -> shows(list, "开始直播"));
        tap(list, "开始直播");
        // The push screen starts only after an asynchronous step, so the wait comes before taking
        // the started intent.
        waitUntil("push", () -> shadowOf(list).peekNextStartedActivity() != null);
        LivePushActivity a = follow(started(list));

        // A clip before going live is refused with a toast.
        click(a, R.id.tvCj);
        waitUntil("not live", () -> "直播未开启".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.tvPlay);
        waitUntil("pushing", () -> "直播中".equals(text(a, R.id.tvPlay)));
        // The same row object is polled later for status 3, so the backend updates it in place.
        Store.Row live = backend.store.table("live").first("match_id", "21");
        assertEquals(1, live.num("status"));
        click(a, R.id.sw_kg);
        // Muting is shown by the switch's drawable changing to this icon resource.
        waitUntil("muted", () -> shadowOf(((ImageView) a.findViewById(R.id.sw_kg)).getDrawable())
                .getCreatedFromResId() == R.mipmap.ico_zb_kai);
        click(a, R.id.tvCj);
        waitUntil("clipped", () -> "剪辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The clip taken while live writes one mv row for match 21.
        assertEquals(1, backend.store.table("mv").where("match_id", "21").size());

        click(a, R.id.tvPlay);
        popup("暂停直播");
        waitUntil("paused", () -> "暂停直播".equals(text(a, R.id.tvPlay)));
        // Pausing must tell the backend, which sets the live row's paused field.
        waitUntil("the pause told", () -> backend.store.table("live").first("match_id", "21").get("paused") != null);
        click(a, R.id.tvPlay);
        popup("继续直播");
        waitUntil("on again", () -> "直播中".equals(text(a, R.id.tvPlay)));

        click(a, R.id.exit);
        // Leaving asks for confirmation in a dialog, so the prompt is confirmed only once it is
        // showing.
        waitUntil("asked", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        confirmHint();
        waitUntil("stopped", a::isFinishing);
        waitUntil("recording kept", () -> live.num("status") == 3);
        // After stopping, the recording becomes the match's replay, served from the backend's
        // files path.
        assertTrue(backend.store.table("match").get("21").str("play_url").startsWith(backend.url() + "/files/"));
    }

    /** A league's stream: its pictures are fetched for the overlay before the camera opens. */
    @Test
    public void leagueOverlay() {
        // The league's logo is a three-byte file, the length checked of the downloaded file below.
        backend.store.table("league").get("1").put("img", backend.store.saveFile("logo.png", new byte[] {1, 2, 3}));
        String id = leagueMatch().id();
        // User 3 is made streamer of the new league match with type 9.
        worker(id, "3", 9);
        MyLeargeListActivity list = launch(MyLeargeListActivity.class);
        waitUntil("work", () -> shows(list, "开始直播"));
        tap(list, "开始直播");
        waitUntil("push", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent push = started(list);
        // The push intent carries need_num 1 and isBs false for a league stream.
        assertEquals(1, push.getIntExtra("need_num", 0));
        assertFalse(push.getBooleanExtra("isBs", true));
        assertEquals(3, DownloadHandlerThread.getDownloadFile(context(), 0).length());
    }
}

/*
 * Drives the voice scoring screens for match 21 and for a league match, feeding recognised speech
 * through Robolectric's speech recogniser shadow. Setup marks match 21 under way, grants
 * RECORD_AUDIO and logs in user 3; open launches a screen with the match id and waits for its
 * first state. Every click goes through tap, which first advances the main looper 1.1 seconds, and
 * say answers the latest recogniser with the given words. Assertions read the score texts and
 * dialogs and the match and match_event rows.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import backend.Store;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.VoiceStatisticsActivity;
import net.dravelor.lixing.ui.activity.VoiceStatisticsActivity2;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

public class VoiceScoringTest extends MatchTest {
    /**
     * The screen under test, set by open and used by tap and the assertions.
     */
    private Activity a;

    /** The scorer (user 3) of match 21, under way. */
    @Before
    public void scorer() {
        // Status 2 puts match 21 under way, which scoring needs.
        backend.store.table("match").get("21").put("status", 2);
        // Granting RECORD_AUDIO lets the voice buttons start a recogniser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        loginAs("3");
    }

    /** The scoring screen as "开始记录" opens it. */
    private void open(Class<? extends Activity> type, int id) {
        a = launch(type, new Intent(context(), type).putExtra("c_id", id));
        // The home team name and 开始本节 show that the record has loaded.
        waitUntil("record", () -> "雷霆队".equals(text(a, R.id.tvName1)) && "开始本节".equals(text(a, R.id.tvTj)));
    }

    /** A tap a second after the last: the screen drops taps that come faster. */
    private void tap(int id) {
        // 1100 ms is more than the one-second gap, so back-to-back taps are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(a, id);
    }

    /** The scorer speaks: the recogniser the last tap started hears the words. */
    private static void say(String words) {
        // Runs pending main-thread work so the recogniser from the last tap exists before it is
        // fetched.
        idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // A destroyed recogniser would mean the tap did not leave it listening.
        assertFalse("listening", shadowOf(recognizer).isDestroyed());
        Bundle results = new Bundle();
        // One recognised phrase, as the screen reads it from RESULTS_RECOGNITION.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(words)));
        shadowOf(recognizer).triggerOnResults(results);
    }

    /** A period starts, a spoken basket counts, a time-out, undo, then the match ends. */
    @Test
    public void scoreByVoice() {
        open(VoiceStatisticsActivity.class, 21);
        tap(R.id.tvTj);
        waitUntil("period", () -> "提交本节".equals(text(a, R.id.tvTj)) && "第1节".equals(text(a, R.id.tvJie)));
        tap(R.id.ivLeftYy);
        // "7号三分" counts three points for player 7 on the left team, written to the match's
        // z_score.
        say("7号三分");
        waitUntil("basket", () -> "3".equals(text(a, R.id.tvNum1)) && shows(a, "7号三分(第1节)"));
        assertEquals(3, backend.store.table("match").get("21").num("z_score"));

        tap(R.id.tvLeftStart);
        // A time-out counts once and sets the button back to 开始.
        waitUntil("time-out", () -> "暂停 1次".equals(text(a, R.id.tvLeftZt)) && "开始".equals(text(a, R.id.tvLeftStart)));

        // Undo asks for confirmation first, then removes the basket.
        tap(R.id.ivCh);
        confirmHint();
        waitUntil("undone", () -> "0".equals(text(a, R.id.tvNum1)));

        // Ending the match asks for confirmation and stores status 3.
        tap(R.id.tvJs);
        confirmHint();
        waitUntil("ended", () -> backend.store.table("match").get("21").num("status") == 3);
    }

    /** A word the scorer does not know counts nothing; the rules, a player's fouls, the record list with its delete. */
    @Test
    public void rulesRecordsFouls() {
        open(VoiceStatisticsActivity.class, 21);
        tap(R.id.tvTj);
        waitUntil("period", () -> "提交本节".equals(text(a, R.id.tvTj)));
        tap(R.id.ivRightYy);
        // A spoken numeral, 十, is read as player 10.
        say("十号犯规");
        waitUntil("foul", () -> "犯规 1次".equals(text(a, R.id.tvRightFg)));
        tap(R.id.ivRightYy);
        say("10号飞起来");
        // An unknown phrase plays the error sound, whose file appears in the cache.
        waitUntil("error sound", () -> new File(context().getCacheDir(), "sounds/speech_error").exists());
        // Only the foul was stored; the unknown phrase left no event.
        assertEquals(1, backend.store.table("match_event").where("match_id", "21").size());
        tap(R.id.ivGf);
        waitUntil("rules", () -> dialogShows("两分命中"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(R.id.tvWc);
        ((View) find(a.findViewById(R.id.llRightDy), "10").getParent()).findViewById(R.id.ivImg).performClick();
        waitUntil("fouls", () -> dialogShows("普通犯规：1"));
        assertTrue(dialogShows("得分：0") && dialogShows("犯规总数：1"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(R.id.ivJl);
        // The record dialog lists the foul with its period.
        assertTrue(dialogShows("10号犯规(第1节)"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        confirmHint();
        waitUntil("deleted", () -> backend.store.table("match_event").where("match_id", "21").isEmpty());
        // Deleting the only event leaves the right team's score at 0.
        assertEquals("0", text(a, R.id.tvNum2));
    }

    /** A league match is scored the same way over the league's socket class. */
    @Test
    public void leagueScoring() {
        // A league match row from the base class, scored through the second screen.
        Store.Row match = leagueMatch();
        // Assigns user 3 to that match through the base helper.
        worker(match.id(), "3", 5);
        open(VoiceStatisticsActivity2.class, Integer.parseInt(match.id()));
        tap(R.id.tvTj);
        waitUntil("period", () -> "提交本节".equals(text(a, R.id.tvTj)));
        tap(R.id.ivLeftYy);
        say("7号两分");
        waitUntil("basket", () -> "2".equals(text(a, R.id.tvNum1)));
        // undo asks only once the record list holds the basket
        waitUntil("the record", () -> !((net.dravelor.lixing.ui.adapter.CommonRvAdapter<?>) ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.rcyList)).getAdapter()).getData().isEmpty());
        tap(R.id.ivCh);
        confirmHint();
        // The stored Row is read live, so z_score returns to 0 once undo reaches the store.
        waitUntil("undone", () -> "0".equals(text(a, R.id.tvNum1)) && match.num("z_score") == 0);
    }
}

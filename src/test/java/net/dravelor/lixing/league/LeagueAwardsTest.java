/*
 * Exercises the league's award screen, reached from league 1's settings as user 2. open() fills
 * the league and opens the award screen. Adding an award and setting its winner each take place on
 * a screen started for a result. answer() hands that result back so that the award list reloads.
 * The checks cover both the shown rows and the kind and detail_id stored in league_reward.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import backend.Store;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueAwardsSetActivity;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import org.junit.Test;

/** Adding a league's award and giving it to a team. */
public class LeagueAwardsTest extends LeagueTest {

    /** Follows the screen the caller started for a result and hands its result back once it finishes. */
    private static void answer(Activity caller, Intent request, Activity screen) {
        // The result is only final once the screen finishes, hence the check before it is handed
        // back; idle() then lets the caller handle it.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private LeagueAwardsSetActivity open() {
        // Prepares league 1's entries, then opens league 1's settings as user 2; the tv_jxsz row
        // leads to the award screen.
        enter("1", "21", "4", "21");
        enter("1", "22", "23");
        loginAs("2");
        LeagueMatchSettingActivity s = launch(LeagueMatchSettingActivity.class,
                new Intent(context(), LeagueMatchSettingActivity.class).putExtra("league_id", 1).putExtra("league_area", 0));
        click(s, R.id.tv_jxsz);
        return follow(started(s));
    }

    @Test
    public void addAndGiveAward() {
        LeagueAwardsSetActivity a = open();

        tap(a, "添加");
        Intent request = started(a);
        Activity add = follow(request);
        tap(add, "添加");
        // An empty name is refused in the form, so the toast is read at once.
        assertEquals("请输入您要添加的奖项", toast());
        type(add, R.id.etText, "总冠军");
        tap(add, "添加");
        waitUntil("added", add::isFinishing);
        answer(a, request, add);
        // A new award shows "未设置" until a winner is chosen.
        waitUntil("award row", () -> shows(a, "总冠军") && shows(a, "未设置"));

        tap(a, "总冠军");
        request = started(a);
        Activity set = follow(request);
        waitUntil("teams and players", () -> shows(set, "飞鹰队") && shows(set, "钱球员"));
        // Choosing the team 雷霆队 is stored as kind 1 with detail_id "21".
        tap(set, "雷霆队");
        waitUntil("given", set::isFinishing);
        assertEquals("设置成功！", toast());
        answer(a, request, set);
        waitUntil("winner shown", () -> shows(a, "雷霆队"));
        Store.Row r = backend.store.table("league_reward").first("r_name", "总冠军");
        assertEquals(1, r.num("kind"));
        assertEquals("21", r.str("detail_id"));
    }

    /** An award name the league already has is refused, and the add screen stays open. */
    @Test
    public void addExistingAwardRefused() {
        // The league already has "总冠军", so adding it again is refused.
        backend.store.table("league_reward").insert(Map.of("league_id", "1", "r_name", "总冠军", "kind", 0, "detail_id", ""));
        LeagueAwardsSetActivity a = open();
        tap(a, "添加");
        Activity add = follow(started(a));
        type(add, R.id.etText, "总冠军");
        tap(add, "添加");
        waitUntil("refused", () -> "奖项已存在".equals(toast()));
        assertFalse(add.isFinishing());
    }

    /** An award given to a player is kept as a player award and shows the player. */
    @Test
    public void giveAwardToPlayer() {
        // kind 0 with an empty detail_id matches the row the first test inserts for an award with
        // no winner.
        Map<String, Object> r = new HashMap<>();
        r.put("league_id", "1");
        r.put("r_name", "得分王");
        r.put("kind", 0);
        r.put("detail_id", "");
        backend.store.table("league_reward").insert(r);
        LeagueAwardsSetActivity a = open();
        waitUntil("award row", () -> shows(a, "得分王"));
        tap(a, "得分王");
        Intent request = started(a);
        Activity set = follow(request);
        waitUntil("players", () -> shows(set, "钱球员"));
        tap(set, "钱球员");
        waitUntil("given", set::isFinishing);
        answer(a, request, set);
        waitUntil("winner shown", () -> shows(a, "钱球员"));
        // A player winner is stored as kind 2, where a team winner in the first test is kind 1.
        assertEquals(2, backend.store.table("league_reward").first("r_name", "得分王").num("kind"));
    }
}

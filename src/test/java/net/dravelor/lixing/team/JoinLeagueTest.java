/*
 * Enters team 21 into league 1 as user 1: from the team settings into the league search, to a
 * league taking entries, then to the member choice, where players are checked and numbered before
 * submitting. The helpers share that path; the tests check what is stored after a successful entry
 * and after too few players.
 */
package net.dravelor.lixing.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.SearchLeagueActivity;
import net.dravelor.lixing.team.activity.SelectMemberJoinLeagueActivity;
import net.dravelor.lixing.team.activity.TeamSettingActivity;
import org.junit.Test;

public class JoinLeagueTest extends TeamAppTest {

    /** Settings' "参加联赛" lists the leagues taking entries; one opens the players' choice. */
    private SelectMemberJoinLeagueActivity choosePlayers() {
        loginAs("1");
        // Team 21's settings screen is opened directly by its team_id extra.
        TeamSettingActivity s = launch(TeamSettingActivity.class,
                new Intent(context(), TeamSettingActivity.class).putExtra("team_id", "21"));
        click(s, R.id.llYaoQ);
        SearchLeagueActivity search = follow(started(s));
        View league = rowWith(search.findViewById(R.id.rcvList), "立行城市联赛");
        // Fails unless that league's row shows it is taking entries.
        withText(league, "报名中");
        league.findViewById(R.id.clLayoyt).performClick();
        Intent i = started(search);
        assertEquals(SelectMemberJoinLeagueActivity.class.getName(), i.getComponent().getClassName());
        // The chosen league goes on as l_id 1.
        assertEquals("1", i.getStringExtra("l_id"));
        return follow(i);
    }

    private static void pick(SelectMemberJoinLeagueActivity a, String name, String number) {
        View row = rowWith(a.findViewById(R.id.rcyList), name);
        // Checking the box selects the player, and the number is typed into the same row.
        row.findViewById(R.id.cbCheck).performClick();
        ((TextView) row.findViewById(R.id.etNumber)).setText(number);
    }

    private static void submit(SelectMemberJoinLeagueActivity a) {
        // The submit button is found by its text 提交 anywhere in the window.
        withText(a.getWindow().getDecorView(), "提交").performClick();
        idle();
    }

    /** Two players with their numbers enter team 21 into league 1. */
    @Test
    public void enterTeamIntoLeague() {
        SelectMemberJoinLeagueActivity a = choosePlayers();
        assertTrue(text(a, R.id.tvHint).startsWith("请至少选择2名队员"));
        pick(a, "赵球员", "17");
        pick(a, "钱球员", "8");
        submit(a);
        assertEquals("报名成功", toast());
        assertTrue(a.isFinishing());
        assertEquals(1, backend.store.table("league_team").where(r -> "21".equals(r.str("team_id"))).size());
        // 赵球员 is user 4, so the number typed for him is the one stored.
        assertEquals(17, backend.store.table("league_member").first("user_id", "4").num("number"));
        // Only the two picked players are stored as league members.
        assertEquals(2, backend.store.table("league_member").size());
    }

    /** No player chosen is refused by the screen, fewer than the league asks for by the stand-in. */
    @Test
    public void tooFewPlayers() {
        SelectMemberJoinLeagueActivity a = choosePlayers();
        // With nobody checked, the screen refuses before anything is sent.
        submit(a);
        assertEquals("请选择队员", toast());
        pick(a, "赵球员", "17");
        submit(a);
        // One player passes the screen's check but is refused when submitted, and no entry is
        // stored.
        assertEquals("请至少选择2名队员", toast());
        assertFalse(a.isFinishing());
        assertEquals(0, backend.store.table("league_team").size());
    }
}

/*
 * Checks the team management screen of league 1: two teams are entered with their players and
 * grouped together, then user 2 opens the screen from the setting screen. The test checks each
 * team's player count, opens one team's player page, then deletes team 22 and confirms its
 * league_team and league_member rows are gone and the group's team list lost it.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import net.dravelor.lixing.team.activity.LeagueTeamManageActivity;
import org.junit.Test;

/** The teams entered in a league, one team's players, and taking a team out. */
public class LeagueTeamManageTest extends LeagueTest {

    @Test
    public void viewAndDeleteTeams() {
        // Team 21 gets two players, users 4 and 21, and team 22 one, user 23, giving the counts of
        // 2 and 1 checked below.
        enter("1", "21", "4", "21");
        enter("1", "22", "23");
        Map<String, Object> g = new HashMap<>();
        g.put("league_id", "1");
        g.put("area_id", "0");
        g.put("type", 1);
        g.put("group_name", "A组");
        // The group lists both teams, so deleting team 22 must trim it to 21 alone.
        g.put("team_ids", "21,22");
        backend.store.table("league_group").insert(g);
        loginAs("2");
        LeagueMatchSettingActivity s = launch(LeagueMatchSettingActivity.class,
                new Intent(context(), LeagueMatchSettingActivity.class).putExtra("league_id", 1).putExtra("league_area", 0));
        click(s, R.id.tv_qdgl);
        LeagueTeamManageActivity m = follow(started(s));
        waitUntil("teams", () -> shows(m, "飞鹰队"));
        assertTrue(shows(m, "2人") && shows(m, "1人"));

        tap(m, "雷霆队");
        Activity team = follow(started(m));
        waitUntil("players", () -> shows(team, "赵球员"));
        assertTrue(shows(team, "雷霆队") && shows(team, "总分 | 5"));

        tap(m, "管理");
        // Deleting with nothing ticked is refused on the screen with a toast.
        click(m, R.id.tvDelete);
        assertEquals("您还未选择任何球队!", toast());
        check(m, "飞鹰队");
        // The selection text reports one team ticked out of the two entered.
        assertEquals("已选1个，共2个", text(m, R.id.tvSelect));
        click(m, R.id.tvDelete);
        confirmHint();
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        waitUntil("list reloaded", () -> !shows(m, "飞鹰队"));
        assertNull(backend.store.table("league_team").first("team_id", "22"));
        assertNull(backend.store.table("league_member").first("team_id", "22"));
        assertEquals("21", backend.store.table("league_group").first("group_name", "A组").str("team_ids"));
    }
}

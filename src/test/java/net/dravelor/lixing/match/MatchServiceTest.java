/*
 * Checks the match service hub as user 2, who manages one team and one league: both counts show,
 * and tapping each opens its home page with the right id extra.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import net.dravelor.lixing.match.activity.MatchServiceActivity;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import org.junit.Test;

/**
 * Uses the match tests' shared helpers.
 */
public class MatchServiceTest extends MatchTest {

    /** The hub lists the teams and leagues I run and opens them. */
    @Test
    public void hubListsMyTeamsAndLeagues() {
        loginAs("2");
        MatchServiceActivity a = launch(MatchServiceActivity.class);
        waitUntil("lists", () -> shows(a, "飞鹰队"));
        // The one-item counts show the hub counted only the teams and leagues this user runs.
        assertTrue(shows(a, "我管理的球队(1个)"));
        assertTrue(shows(a, "我管理的联赛(1个)"));
        tap(a, "飞鹰队");
        Intent team = started(a);
        assertEquals(TeamHomeActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("22", team.getStringExtra("id"));
        tap(a, "立行城市联赛");
        Intent league = started(a);
        assertEquals(LeagueMatchHomeActivity.class.getName(), league.getComponent().getClassName());
        assertEquals("1", league.getStringExtra("id"));
    }
}

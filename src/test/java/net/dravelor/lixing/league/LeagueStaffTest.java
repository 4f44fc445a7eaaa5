/*
 * Checks the league staff screen, which counts match workers by role and lists one worker's
 * matches. The test enters teams 21 and 22, seeds one finished league match between them and four
 * worker rows, then opens the staff screen from league 1's setting screen as user 2. It checks
 * each role's count, expands the chief-referee group, and taps one worker to load the matches that
 * person worked.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import net.dravelor.lixing.team.activity.LeaguePersonnelStatisticsActivity;
import org.junit.Test;

/** The staff who worked the league's matches, by role, and one person's matches. */
public class LeagueStaffTest extends LeagueTest {

    /**
     * Inserts one match_worker row; type is the role code, and here 1 is counted under the
     * chief-referee group and 5 under the recorder group.
     */
    private void worker(Object matchId, String uid, int type) {
        Map<String, Object> w = new HashMap<>();
        w.put("match_id", matchId);
        w.put("user_id", uid);
        w.put("type", type);
        backend.store.table("match_worker").insert(w);
    }

    @Test
    public void staffByRoleAndTheirMatches() {
        enter("1", "21", "21");
        enter("1", "22", "23");
        Map<String, Object> m = new HashMap<>();
        m.put("kind", "league");
        m.put("league_id", "1");
        m.put("z_team_id", "21");
        m.put("k_team_id", "22");
        m.put("z_score", 50);
        m.put("k_score", 40);
        m.put("status", 3);
        m.put("g_type", 1);
        // begin_time together with times gives the date and time text asserted at the end.
        m.put("begin_time", 1767254400);
        m.put("times", "16:00");
        String id = backend.store.table("match").insert(m).id();
        worker(id, "3", 1);
        worker(id, "4", 1);
        worker(id, "21", 5);
        // A type-1 row on match 22 rather than the seeded league match must stay out of the
        // chief-referee count, which stays at 2.
        worker("22", "22", 1);
        loginAs("2");
        LeagueMatchSettingActivity s = launch(LeagueMatchSettingActivity.class,
                new Intent(context(), LeagueMatchSettingActivity.class).putExtra("league_id", 1).putExtra("league_area", 0));
        click(s, R.id.tv_gzry);
        LeaguePersonnelStatisticsActivity a = follow(started(s));
        waitUntil("roles", () -> shows(a, "主裁判(2)"));
        assertTrue(shows(a, "记录员(1)") && shows(a, "计时员(0)"));

        ExpandableListView list = a.findViewById(R.id.elList);
        View group = findOnScreen(a, "主裁判(2)");
        while (group.getParent() != list) group = (View) group.getParent();
        list.performItemClick(group, list.getPositionForView(group), 0);
        // Expansion takes effect only once pending work has run, so the worker names are looked
        // for afterwards.
        idle();
        assertTrue(shows(a, "王家长") && shows(a, "赵球员"));
        tap(a, "王家长");
        waitUntil("matches", () -> shows(a, "雷霆队"));
        assertTrue(shows(a, "飞鹰队") && shows(a, "小组赛") && shows(a, "2026-01-01 16:00"));
    }
}

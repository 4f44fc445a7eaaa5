/*
 * Exercises league 1's home page as user 3, after filling the league with two teams and a finished
 * match between them. open() starts the page with the league id. The single test then checks the
 * header and standings, toggles the follow button against the store's league follows, and opens
 * the sign-up panel. It ends by switching to the match, member and honour tabs.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.ui.activity.SelectTeamListActivity;
import org.junit.Test;

/** The league home page, its follow and sign-up buttons and its four tabs. */
public class LeagueHomeTest extends LeagueTest {

    /**
     * The league id is passed as the String "1".
     */
    private LeagueMatchHomeActivity open() {
        return launch(LeagueMatchHomeActivity.class,
                new Intent(context(), LeagueMatchHomeActivity.class).putExtra("id", "1"));
    }

    @Test
    public void homeFollowSignUpAndTabs() {
        enter("1", "21", "4", "21");
        enter("1", "22", "23");
        // A finished league match (status 3) in which team 21 beat team 22 by 50 to 40.
        Map<String, Object> m = new HashMap<>();
        m.put("kind", "league");
        m.put("league_id", "1");
        m.put("z_team_id", "21");
        m.put("k_team_id", "22");
        m.put("z_score", 50);
        m.put("k_score", 40);
        m.put("status", 3);
        m.put("g_type", 1);
        m.put("begin_time", 1767254400);
        backend.store.table("match").insert(m);
        Map<String, Object> s = new HashMap<>();
        // Index 2 is the match just inserted, which relies on the store holding exactly two
        // matches before it; its member row gives user 21 18 points.
        s.put("match_id", backend.store.table("match").all().get(2).id());
        s.put("user_id", "21");
        s.put("total_point", 18);
        backend.store.table("match_member").insert(s);
        loginAs("3");

        LeagueMatchHomeActivity a = open();
        assertEquals("立行城市联赛", text(a, R.id.tvName));
        assertEquals("球队  2", text(a, R.id.tvFail));
        // For user 3 the settings icon is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ivSetting).getVisibility());
        // standings: two points a win, one a loss
        assertTrue(shows(a, "雷霆队") && shows(a, "2") && shows(a, "飞鹰队"));

        // Each click toggles a single follow row of type "league", so the count goes from 1 back
        // to 0.
        click(a, R.id.tvFollow);
        assertEquals("已关注", text(a, R.id.tvFollow));
        assertEquals(1, backend.store.table("follow").where("type", "league").size());
        click(a, R.id.tvFollow);
        assertEquals("关注", text(a, R.id.tvFollow));
        assertEquals(0, backend.store.table("follow").where("type", "league").size());

        click(a, R.id.tvBm);
        assertTrue(shows(a, "5v5") && shows(a, "8支") && shows(a, "2人"));
        tap(a, "确定报名");
        // Confirming the sign-up starts team selection with the league id in "l_id".
        Intent next = started(a);
        assertEquals(SelectTeamListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("l_id"));

        click(a, R.id.llMatch);
        tap(a, "已结赛");
        // The finished-match tab shows the 50 to 40 score, and the member tab shows user 21's 18
        // points.
        assertTrue(shows(a, "50") && shows(a, "40"));
        click(a, R.id.llMember);
        assertTrue(shows(a, "钱球员") && shows(a, "18"));
        click(a, R.id.llHonor);
        assertTrue(shows(a, "立行体育"));
    }
}

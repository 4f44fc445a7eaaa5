/*
 * Robolectric tests of a team's home page, run against the in-memory backend store. Each test logs
 * in as a user and launches TeamHomeActivity for team 21. It then drives clicks and checks three
 * things: the header texts, the views of the tab fragments, and the rows the clicks leave in the
 * store. The first test goes through header, follow, share, the four tabs and the settings cog in
 * that order. Each tab's list is read only after a click has shown that tab. The second test
 * checks what user 4 sees, which differs from user 1.
 */
package net.dravelor.lixing.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.team.activity.TeamSettingActivity;
import net.dravelor.lixing.team.fragment.MatchFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TeamHomeTest extends TeamAppTest {

    /**
     * Logs in before launching so the screen opens under that user's session. The team id goes in
     * the "id" extra, while the settings screen takes "team_id".
     */
    private TeamHomeActivity open(String user, String team) {
        loginAs(user);
        return launch(TeamHomeActivity.class, new Intent(context(), TeamHomeActivity.class).putExtra("id", team));
    }

    /**
     * Index into the activity's fragments list as the tests use it: 0 brief, 1 matches, 2 members,
     * 3 honours.
     */
    private static View tab(TeamHomeActivity a, int index) {
        return a.fragments.get(index).getView();
    }

    /**
     * Yields null instead of throwing while the fragment or its view is not yet created, so the
     * supplier handed to waitRow can be polled until the tab has been shown.
     */
    private static RecyclerView list(Fragment f, int id) {
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    /** Header, follow, share, settings cog and the four tabs of a team's home page. */
    @Test
    public void teamHomePage() {
        // the honour a league gave the team (made by the leagues area's screens)
        backend.store.table("league_reward").insert(Map.of("kind", 1, "detail_id", "21", "league_id", "1", "r_name", "冠军"));
        TeamHomeActivity a = open("1", "21");
        assertEquals("雷霆队", text(a, R.id.tvName));
        assertEquals("北京市 北京市", text(a, R.id.tvArea));
        // The counts come from the seeded data: one match played and won, none lost.
        assertEquals("场次  1", text(a, R.id.tvNumber));
        assertEquals("胜利  1", text(a, R.id.tvVictory));
        assertEquals("负  0", text(a, R.id.tvFail));
        // User 1 sees the cog here; user 4 in the second test gets GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivSetting).getVisibility());
        // brief
        assertEquals("张教练", ((android.widget.TextView) tab(a, 0).findViewById(R.id.tvLeader)).getText().toString());
        assertEquals("北京市,北京市", ((android.widget.TextView) tab(a, 0).findViewById(R.id.tvArea)).getText().toString());
        // follow
        click(a, R.id.tvFollow);
        assertEquals("已关注", text(a, R.id.tvFollow));
        assertNotNull(backend.store.table("follow").first("target_id", "21"));
        // share
        OnekeyShare.clearLastShare();
        click(a, R.id.ivShare);
        // Item 0 of the share dialog's list is picked, then the url sent to OnekeyShare is
        // checked.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("http://www.team-share.example/index/team/match/t_id/21.html", OnekeyShare.lastShare().url);
        // matches: not over, then over with the score
        click(a, R.id.llMatch);
        MatchFragment matches = (MatchFragment) a.fragments.get(1);
        // each tab's list loads when the tab is first shown
        withText(waitRow(() -> list(matches.fragments.get(0), R.id.rvNotOver), "雷霆队"), "飞鹰队");
        // Showing the finished tab loads fragment 1, whose list reuses the id rvNotOver.
        matches.getView().findViewById(R.id.tvOver).performClick();
        View played = waitRow(() -> list(matches.fragments.get(1), R.id.rvNotOver), "雷霆队");
        // The finished match's row shows 6 in tvAfen.
        assertEquals("6", ((android.widget.TextView) played.findViewById(R.id.tvAfen)).getText().toString());
        // members by points
        click(a, R.id.llMember);
        waitRow(() -> list(a.fragments.get(2), R.id.rvQyRight), "赵球员");
        // Row 0 is passed over; row 1 must be the highest-ranked member, 赵球员 with 5.
        View top = rows(tab(a, 2).findViewById(R.id.rvQyRight)).get(1);
        withText(top, "赵球员");
        withText(top, "5");
        // honours
        click(a, R.id.llHonor);
        withText(waitRow(() -> list(a.fragments.get(3), R.id.rcyList), "冠军"), "立行城市联赛");
        // the cog opens the settings of this team
        click(a, R.id.ivSetting);
        // The started intent, not a launched activity, is checked, so the settings screen is never
        // created here.
        Intent settings = started(a);
        assertEquals(TeamSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("21", settings.getStringExtra("team_id"));
    }

    /** A member who does not manage the team sees no settings cog; a second tap unfollows. */
    @Test
    public void memberWithoutRightsFollowsAndUnfollows() {
        TeamHomeActivity a = open("4", "21");
        // This user is a member of the team, but the cog is GONE for them.
        assertEquals(View.GONE, a.findViewById(R.id.ivSetting).getVisibility());
        click(a, R.id.tvFollow);
        // The fans label still reads 0 right after following, so the follow is proved through the
        // store instead.
        assertEquals("粉丝  0", text(a, R.id.tvFans));
        assertNotNull(backend.store.table("follow").first("user_id", "4"));
        // A second tap on the same button deletes the follow row, so the lookup by user_id "4"
        // then finds nothing.
        click(a, R.id.tvFollow);
        assertEquals("关注", text(a, R.id.tvFollow));
        assertNull(backend.store.table("follow").first("user_id", "4"));
    }
}

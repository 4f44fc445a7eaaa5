/*
 * Tests of the people settings of team 21, reached from TeamSettingActivity as user 1. Settings
 * rows open the admin, leader, player-list and invite screens. Each step is checked by its toast
 * and then by the team_member or message rows in the backend store. Within one test the settings
 * activity is launched once and reused, so its texts show the effects of earlier steps. In
 * manageTeamPeople user 4 becomes leader before user 21 is removed and the count drops from 4 to
 * 3.
 */
package net.dravelor.lixing.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueSearchUserActivity;
import net.dravelor.lixing.team.activity.TeamAdminActivity;
import net.dravelor.lixing.team.activity.TeamMemberActivity;
import net.dravelor.lixing.team.activity.TeamSettingActivity;
import org.junit.Test;

public class TeamPeopleTest extends TeamAppTest {

    /**
     * Starts as null in each test, since JUnit 4 makes a new instance per test method; open fills
     * it on first use.
     */
    private TeamSettingActivity s;

    /** The screen a settings row opens, started as the row starts it. */
    private <T extends Activity> T open(int row, Class<T> type) {
        // The first call logs in as user 1 and launches settings for team 21; later calls click
        // rows on the same screen.
        if (s == null) {
            loginAs("1");
            s = launch(TeamSettingActivity.class, new Intent(context(), TeamSettingActivity.class).putExtra("team_id", "21"));
        }
        click(s, row);
        Intent i = started(s);
        // Fails fast if the row opened some other screen before the intent is followed into an
        // activity of type T.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return follow(i);
    }

    /**
     * Filters team_member by team 21 and the given user; null means the user is not in the team.
     */
    private Store.Row member(String uid) {
        java.util.List<Store.Row> l = backend.store.table("team_member").where(r -> "21".equals(r.str("team_id")) && uid.equals(r.str("user_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * All the screens opened here show their rows in rcyList.
     */
    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rcyList);
    }

    /** Admins set and removed, a leader picked, a player removed, a user invited. */
    @Test
    public void manageTeamPeople() {
        TeamAdminActivity admins = open(R.id.etManager, TeamAdminActivity.class);
        // Ticks 赵球员, user 4, then saves; is_admin must turn to 1.
        rowWith(list(admins), "赵球员").findViewById(R.id.cbCheck).performClick();
        withText(admins.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("设置成功", toast());
        assertEquals(1, member("4").num("is_admin"));
        // the new admin moves to the header, with a delete button
        android.view.ViewGroup heads = rowWith(list(admins), "赵球员").findViewById(R.id.llLayout);
        for (int i = 0; i < heads.getChildCount(); i++) {
            if (find(heads.getChildAt(i), "赵球员") != null) heads.getChildAt(i).findViewById(R.id.tvDelete).performClick();
        }
        idle();
        assertEquals("删除成功", toast());
        assertEquals(0, member("4").num("is_admin"));

        // rlLd opens the member list for choosing a leader. Tapping a row and confirming sets role
        // 1 and finishes that screen.
        TeamMemberActivity leader = open(R.id.rlLd, TeamMemberActivity.class);
        rowWith(list(leader), "赵球员").findViewById(R.id.clLayoyt).performClick();
        confirmHint();
        assertEquals("设置成功!", toast());
        assertTrue(leader.isFinishing());
        assertEquals(1, member("4").num("role"));
        // The settings screen already shows the new leader without being relaunched.
        assertEquals("赵球员", text(s, R.id.etLeader));

        // rlDy opens the same activity class, here switched into edit mode with 编辑 before ticking.
        TeamMemberActivity players = open(R.id.rlDy, TeamMemberActivity.class);
        withText(players.getWindow().getDecorView(), "编辑").performClick();
        idle();
        rowWith(list(players), "钱球员").findViewById(R.id.cbCheck).performClick();
        click(players, R.id.tvDelete);
        confirmHint();
        assertEquals("删除成功", toast());
        // User 21, the ticked 钱球员, has no team_member row left.
        assertNull(member("21"));
        // The count drops from the seeded 4人 to 3人.
        assertEquals("3人", text(s, R.id.etNumber));

        LeagueSearchUserActivity invite = open(R.id.llYqyh, LeagueSearchUserActivity.class);
        type(invite, R.id.edSearch, "郑球员");
        idle();
        rowWith(list(invite), "郑球员").findViewById(R.id.tvNum).performClick();
        confirmHint();
        assertEquals("邀请成功,等待对方同意", toast());
        // Exactly one message of cate_id 1 must reach user 25, the invited 郑球员.
        assertEquals(1, backend.store.table("message").where(r -> "25".equals(r.str("user_id")) && r.num("cate_id") == 1).size());
    }

    /** Refusals: no admin ticked, no player ticked, the creator removed, a member invited again. */
    @Test
    public void refusals() {
        TeamAdminActivity admins = open(R.id.etManager, TeamAdminActivity.class);
        // Saving with nothing ticked is refused.
        withText(admins.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("请选择队员", toast());

        TeamMemberActivity players = open(R.id.rlDy, TeamMemberActivity.class);
        withText(players.getWindow().getDecorView(), "编辑").performClick();
        idle();
        // Deleting with none ticked is refused before any confirm dialog.
        click(players, R.id.tvDelete);
        assertEquals("您还未选择任何队员!", toast());
        // 张教练 is user 1; the refusal comes only after confirming, and the row must remain.
        rowWith(list(players), "张教练").findViewById(R.id.cbCheck).performClick();
        click(players, R.id.tvDelete);
        confirmHint();
        assertEquals("不能删除球队创建者", toast());
        assertNotNull(member("1"));

        LeagueSearchUserActivity invite = open(R.id.llYqyh, LeagueSearchUserActivity.class);
        type(invite, R.id.edSearch, "赵球员");
        idle();
        // 赵球员 is already in the team, so the invite is refused after confirming.
        rowWith(list(invite), "赵球员").findViewById(R.id.tvNum).performClick();
        confirmHint();
        assertEquals("该用户已是球队成员", toast());
    }
}

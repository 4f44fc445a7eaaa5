/*
 * Tests answering invitations and applications from the message detail screens. A backend API call
 * made on another user's behalf creates the message, and then the recipient opens it from the
 * inbox or a category list. After answering, each test checks the team_member, league_team,
 * league_manager, match or message tables in backend.store. One test answers the message through
 * the API while its screen is open, and expects the app to report that it was already handled.
 */
package net.dravelor.lixing.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.MessageJoinTeamDelActivity;
import net.dravelor.lixing.ui.activity.MessageLeageDel2Activity;
import net.dravelor.lixing.ui.activity.MessageLeageDelActivity;
import net.dravelor.lixing.ui.activity.MessageListActivity;
import net.dravelor.lixing.ui.activity.MessageTeamDelActivity;
import org.junit.Test;

public class AnswerTest extends MsgBase {

    /**
     * True when team_member has at least one row for this team and user.
     */
    private boolean member(String team, String user) {
        return !backend.store.table("team_member").where(r -> team.equals(r.str("team_id")) && user.equals(r.str("user_id"))).isEmpty();
    }

    /** Invited to a team, the player accepts from the inbox and joins the team. */
    @Test
    public void teamInviteAccepted() {
        // User 2 invites user 4 to team 22, which leaves a 球队邀请 message in user 4's inbox.
        api("team/invite_member", "userId", "2", "team_id", "22", "id", "4");
        Main2Activity a = inbox("4");
        tapRow(a, "球队邀请");
        Intent i = next(a, MessageLeageDelActivity.class);
        // Team invitations open the shared detail screen with cate_id 1.
        assertEquals(1, i.getIntExtra("cate_id", 0));
        MessageLeageDelActivity d = follow(i);
        waitFor("team/add_team_page", () -> "李老师邀请你加入飞鹰队".equals(text(d, R.id.tv_title)));
        answer(d, R.id.tvTong, "已同意");
        assertEquals("审核成功", toast());
        assertTrue(member("22", "4"));
    }

    /** An invitation answered elsewhere while the screen was open: the stand-in refuses the second answer. */
    @Test
    public void inviteAnsweredElsewhereIsRefused() {
        api("team/invite_member", "userId", "2", "team_id", "22", "id", "4");
        // The message id comes from the store, so the detail screen can be launched with it
        // directly, skipping the inbox.
        String id = backend.store.table("message").first("title", "球队邀请").id();
        loginAs("4");
        MessageLeageDelActivity d = launch(MessageLeageDelActivity.class, new Intent(context(), MessageLeageDelActivity.class)
                .putExtra("message_id", Integer.parseInt(id)).putExtra("cate_id", 1));
        // The buttons must be showing before the invitation is answered elsewhere, so the screen
        // holds stale data when it is tapped.
        waitFor("team/add_team_page", () -> d.findViewById(R.id.tvTong).getVisibility() == View.VISIBLE);
        // User 4 answers the same message through the API, so a second answer from the screen must
        // be refused.
        api("team/add_team", "userId", "4", "message_id", id, "is_agree", "2");
        click(d, R.id.tvTong);
        confirmHint();
        // answer() is not used here because it waits for a handled label that does not come. The
        // refusal toast is awaited instead.
        waitFor("the refusal", () -> "该邀请已处理".equals(toast()));
        assertFalse(member("22", "4"));
    }

    /** Someone applied to join my team; the manager refuses from the team messages. */
    @Test
    public void applicationRefused() {
        // User 23 applies to join team 21, which sends an 入队申请 message to user 1.
        api("team/qr_add_team", "userId", "23", "team_id", "21");
        Main2Activity a = inbox("1");
        a.findViewById(R.id.llQd).performClick();
        MessageListActivity list = follow(next(a, MessageListActivity.class));
        tapRow(list, "入队申请");
        MessageJoinTeamDelActivity d = follow(next(list, MessageJoinTeamDelActivity.class));
        waitFor("team/is_join_team", () -> "周球员".equals(text(d, R.id.tvName)));
        // The applicant's phone number is shown beside the name.
        assertEquals("13800000023", text(d, R.id.tvPhone));
        answer(d, R.id.tvJu, "已拒绝");
        assertFalse(member("21", "23"));
        // The refusal stays on the message as c_status 2.
        assertEquals(2, backend.store.table("message").first("title", "入队申请").num("c_status"));
    }

    /** A team invited to a league and a league manager invitation, from the league messages. */
    @Test
    public void leagueInvitations() {
        // User 2 invites team 21 into league 1 and, in a second call, user 1 as a league manager.
        api("league/invite_add_league", "userId", "2", "l_id", "1", "team_id", "21");
        api("league/add_league_manager", "userId", "2", "l_id", "1", "uid", "1");
        Main2Activity a = inbox("1");
        a.findViewById(R.id.llLs).performClick();
        MessageListActivity list = follow(next(a, MessageListActivity.class));

        tapRow(list, "联赛邀请");
        MessageLeageDel2Activity league = follow(next(list, MessageLeageDel2Activity.class));
        waitFor("league/league_page", () -> "雷霆队".equals(text(league, R.id.tvQdName)));
        assertEquals("立行城市联赛", text(league, R.id.tv_content));
        assertEquals("民间业余联赛", text(league, R.id.tvTypeName));
        answer(league, R.id.tvTong, "已同意");
        // Accepting adds team 21 to league 1 in league_team.
        assertFalse(backend.store.table("league_team").where(r -> "1".equals(r.str("league_id")) && "21".equals(r.str("team_id"))).isEmpty());

        tapRow(list, "管理员邀请");
        // The message list stays open behind the league screen, so the second row is tapped on it.
        MessageLeageDelActivity manager = follow(next(list, MessageLeageDelActivity.class));
        waitFor("league/manager_sh_page", () -> "立行城市联赛".equals(text(manager, R.id.tv_content)));
        answer(manager, R.id.tvJu, "已拒绝");
        // Refusing leaves user 1 with no league_manager row.
        assertNull(backend.store.table("league_manager").first("user_id", "1"));
    }

    /** A match invitation to the away team's admin, accepted; the inviter is told. */
    @Test
    public void matchInviteAccepted() {
        // User 1 creates a match between home team 21 and away team 22, which sends the invitation
        // to user 2.
        api("competition/create_competition", "userId", "1", "z_team_id", "21", "k_team_id", "22",
                "begin_time", "2030-05-01 10:00", "address", "立行球馆", "m_type", "2");
        Main2Activity a = inbox("2");
        tapRow(a, "球队比赛邀请");
        MessageTeamDelActivity d = follow(next(a, MessageTeamDelActivity.class));
        waitFor("competition/competition_page", () -> "张教练邀请你参加球队比赛".equals(text(d, R.id.tvTitle)));
        assertEquals("雷霆队", text(d, R.id.tvZd));
        assertEquals("飞鹰队", text(d, R.id.tvKdName));
        assertEquals("2030-05-01 10:00", text(d, R.id.tvTime));
        answer(d, R.id.tvTong, "已同意");
        // Accepting sets k_status to 1 on the new match, which is found by its address.
        assertEquals(1, backend.store.table("match").first("address", "立行球馆").num("k_status"));
        // The inviter receives a 比赛邀请回复 message that names the away team.
        assertEquals("飞鹰队接受了比赛邀请", backend.store.table("message").first("title", "比赛邀请回复").str("content"));
    }
}

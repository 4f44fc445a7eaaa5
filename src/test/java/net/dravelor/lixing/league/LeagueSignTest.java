/*
 * Covers league 1's enrolment screen, opened from the setting screen by user 2 after the enrolment
 * count 8 has loaded. enrolInviteAndQrCard checks the loaded deadline and count, invites a team,
 * opens the QR card, raises the count, sets a deadline, closes enrolment and checks the saved
 * league row. enrolRefusals clears the deadline so saving is refused, and enters team 22 first so
 * inviting it is refused with no message written. The invite helper shares the search-and-confirm
 * steps between both tests.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import backend.Store;
import java.util.List;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import net.dravelor.lixing.team.activity.LeagueMatchSignActivity;
import net.dravelor.lixing.team.activity.LeagueSearchUserActivity;
import net.dravelor.lixing.team.activity.LeagueSharedTwoDimensionalCodeActivity;
import org.junit.Test;

/** The league's enrolment settings, inviting a team, and the league's QR card. */
public class LeagueSignTest extends LeagueTest {

    private LeagueMatchSignActivity open() {
        loginAs("2");
        LeagueMatchSettingActivity s = launch(LeagueMatchSettingActivity.class,
                new Intent(context(), LeagueMatchSettingActivity.class).putExtra("league_id", 1).putExtra("league_area", 0));
        click(s, R.id.tvLsbm);
        LeagueMatchSignActivity a = follow(started(s));
        // Waiting for the count 8 makes sure the league row has loaded before any field is read or
        // changed.
        waitUntil("enrolment", () -> "8".equals(text(a, R.id.tvQdnum)));
        return a;
    }

    /**
     * Opens the team search from the enrol button, waits for the team to be listed, taps invite
     * and confirms; the caller checks the resulting toast.
     */
    private LeagueSearchUserActivity invite(LeagueMatchSignActivity a, String team) {
        click(a, R.id.tvBm);
        LeagueSearchUserActivity search = follow(started(a));
        type(search, R.id.edSearch, team);
        waitUntil("teams", () -> shows(search, team));
        tap(search, "邀请");
        confirmHint();
        return search;
    }

    @Test
    public void enrolInviteAndQrCard() {
        LeagueMatchSignActivity a = open();
        assertEquals("2033-05-18 11:33", text(a, R.id.tvTime));
        assertEquals("2", text(a, R.id.tvQynum));

        invite(a, "雷霆队");
        waitUntil("invited", () -> "邀请成功,等待对方同意".equals(toast()));
        List<Store.Row> sent = backend.store.table("message").where("user_id", "1");
        // The invitation goes to user 1, and the newest of that user's messages must name team 21.
        assertEquals("21", sent.get(sent.size() - 1).str("team_id"));

        click(a, R.id.tvEwm);
        LeagueSharedTwoDimensionalCodeActivity qr = follow(started(a));
        waitUntil("card", () -> "立行城市联赛".equals(text(qr, R.id.tvName)));

        // The count field opens a dialog whose positive button raises the count by one, from 8 to
        // 9, as checked next and in team_num.
        click(a, R.id.tvQdnum);
        clickInDialog(android.R.id.button1);
        assertEquals("9", text(a, R.id.tvQdnum));
        click(a, R.id.tvTime);
        tap(a, "确认");
        // Toggling the switch is saved as open 0.
        click(a, R.id.sw_kg);
        tap(a, "确定");
        waitUntil("saved", a::isFinishing);
        assertEquals("设置成功", toast());
        Store.Row l = backend.store.table("league").get("1");
        assertEquals(0, l.num("open"));
        assertEquals("9", l.str("team_num"));
        // The deadline picker is confirmed as it opens, so the saved enroll_end_time, in seconds,
        // must lie within two minutes of the current time.
        assertTrue(Math.abs(l.num("enroll_end_time") - System.currentTimeMillis() / 1000) < 120);
    }

    /** No deadline blocks saving; the stand-in refuses to invite a team already entered. */
    @Test
    public void enrolRefusals() {
        // A zero deadline counts as none set, so saving is refused by the screen before any
        // request.
        backend.store.table("league").get("1").put("enroll_end_time", 0);
        // Team 22 is entered first so the later invite of that team is refused as already joined.
        enter("1", "22", "23");
        LeagueMatchSignActivity a = open();
        tap(a, "确定");
        assertEquals("请填写截止时间", toast());
        assertFalse(a.isFinishing());
        invite(a, "飞鹰队");
        waitUntil("refused", () -> "该球队已加入联赛".equals(toast()));
        // The refused invite must leave no message naming team 22.
        assertTrue(backend.store.table("message").where("team_id", "22").isEmpty());
    }
}

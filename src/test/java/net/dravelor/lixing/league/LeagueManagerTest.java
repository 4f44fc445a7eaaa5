/*
 * Drives a league's manager list from the setting screen: user 3 is seeded as a manager of league
 * 1, user 2 logs in, opens the manager screen, invites two users from a search screen and then
 * deletes a manager. Each outcome is checked on screen, by toast, and in the backend's tables. The
 * steps depend on each other in order, since the first invite is refused only because of the
 * seeded row and the delete removes that same row.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import backend.Store;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import net.dravelor.lixing.team.activity.ManagerActivity;
import org.junit.Test;

/** A league's managers: inviting a user, and taking a manager off. */
public class LeagueManagerTest extends LeagueTest {

    /**
     * Types the name, waits for the search result to list it, then taps the invite button and
     * confirms the prompt; the caller waits for the toast, which differs between a refused and an
     * accepted invite.
     */
    private static void invite(Activity search, String who) {
        type(search, R.id.edSearch, who);
        waitUntil("users", () -> shows(search, who));
        tap(search, "邀请");
        confirmHint();
    }

    @Test
    public void inviteAndRemoveManagers() {
        Map<String, Object> lm = new HashMap<>();
        lm.put("league_id", "1");
        lm.put("user_id", "3");
        // This seeded row makes user 3 appear beside the creator, makes the first invite fail as a
        // duplicate, and is the row the delete below must remove.
        backend.store.table("league_manager").insert(lm);
        loginAs("2");
        LeagueMatchSettingActivity s = launch(LeagueMatchSettingActivity.class,
                new Intent(context(), LeagueMatchSettingActivity.class).putExtra("league_id", 1).putExtra("league_area", 0));
        click(s, R.id.tv_gly);
        ManagerActivity m = follow(started(s));
        waitUntil("managers", () -> shows(m, "王家长"));
        assertTrue(shows(m, "李老师") && shows(m, "创建者") && shows(m, "管理员"));

        tap(m, "添加");
        Activity search = follow(started(m));
        invite(search, "王家长");
        waitUntil("refused", () -> "该用户已是管理员".equals(toast()));
        invite(search, "赵球员");
        waitUntil("invited", () -> "邀请成功,等待对方同意".equals(toast()));
        // The accepted invite leaves a message for the invited user 4; the newest of that user's
        // rows is the one this invite wrote, and it must name league 1.
        List<Store.Row> sent = backend.store.table("message").where("user_id", "4");
        assertEquals("1", sent.get(sent.size() - 1).str("league_id"));

        // The wait for the name to vanish and the null lookup below both show that this delete
        // removes user 3's manager row.
        click(m, R.id.tvDelete);
        confirmHint();
        waitUntil("removed", () -> "删除成功".equals(toast()));
        waitUntil("list reloaded", () -> !shows(m, "王家长"));
        assertNull(backend.store.table("league_manager").first("user_id", "3"));
    }
}

/*
 * Tests the set-up screen of a match not yet started, which setUp opens for user 1 by tapping the
 * team in the match list. setUpAndStart sets the time, a bought statistics mode and a scorer, then
 * starts the match and checks that one purchase use is recorded. The two league tests replace
 * match 21 with a league copy, make user 1 its manager and give the league a purchase, so starting
 * keeps either the mode chosen now or the one set before. startRefused shows a missing address
 * refused on the screen and an unbought mode refused on start.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import backend.Store;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.MathcNotStarteAdminActivityActivity;
import net.dravelor.lixing.team.activity.LeagueSearchUserActivity;
import net.dravelor.lixing.team.activity.SelectStaffActivity;
import net.dravelor.lixing.ui.activity.MyMatchListActivity;
import org.junit.Test;

/**
 * Runs in the match tests' shared setup, reusing its helpers.
 */
public class MatchSetUpTest extends MatchTest {

    /** Opens match 21 from my matches as its creator: the set-up screen on its settings tab. */
    private MathcNotStarteAdminActivityActivity setUp() {
        loginAs("1");
        MyMatchListActivity list = launch(MyMatchListActivity.class);
        waitUntil("matches", () -> shows(list, "雷霆队"));
        tap(list, "雷霆队");
        return follow(started(list));
    }

    /** Time, a bought statistics mode and a scorer are set, then the match starts. */
    @Test
    public void setUpAndStart() {
        // Team 21's paid order of goods 2 makes the full statistics mode available, and starting
        // uses it up, which the goods_use row at the end checks.
        backend.store.table("goods_order").insert(Map.of("kind", "team", "owner_id", "21", "goods_id", "2",
                "num", 1, "status", 2));
        MathcNotStarteAdminActivityActivity a = setUp();
        Store.Row m = backend.store.table("match").get("21");
        // The picker confirmed as it opens must change the saved begin_time.
        long before = m.num("begin_time");
        click(a, R.id.llTime);
        tap(a, "确认");
        waitUntil("time saved", () -> "设置成功".equals(toast()));
        assertNotEquals(before, m.num("begin_time"));

        click(a, R.id.tvType);
        tap(a, "全面统计");
        waitUntil("mode", () -> "全面统计".equals(text(a, R.id.tvType)));
        assertEquals(2, m.num("statistic"));

        click(a, R.id.tvTjgzry);
        SelectStaffActivity staff = follow(started(a));
        tap(staff, "记录员");
        // The request is kept so the search screen's result can be handed back to the staff screen
        // below, since the test runner does not deliver it by itself.
        Intent request = started(staff);
        LeagueSearchUserActivity search = follow(request);
        type(search, R.id.edSearch, "赵球员");
        waitUntil("found", () -> shows(search, "赵球员"));
        clickShown(search, R.id.tvNum);
        confirmHint();
        waitUntil("invited", search::isFinishing);
        shadowOf(staff).receiveResult(request, shadowOf(search).getResultCode(), null);
        waitUntil("named", () -> shows(staff, "赵球员"));
        // The scorer invited is recorded as user 4 with worker type 5.
        assertEquals("4", backend.store.table("match_worker").first("type", 5).str("user_id"));

        click(a, R.id.tvBsks);
        confirmHint();
        waitUntil("started", a::isFinishing);
        // Starting sets status 2, and the purchase use is written for match 21.
        assertEquals(2, m.num("status"));
        assertEquals(1, backend.store.table("goods_use").where("match_id", "21").size());
    }

    /** A league match: the mode chosen shows and is kept, with the time it was created with. */
    @Test
    public void leagueMatchStarts() {
        Store.Row m = leagueMatch();
        // Removing match 21 leaves the league copy as the only match the list shows, so setUp
        // opens it.
        backend.store.table("match").remove("21");
        // User 1 becomes a league manager, and the order owned by league 1 pays for the mode.
        backend.store.table("league_manager").insert(Map.of("league_id", "1", "user_id", "1"));
        backend.store.table("goods_order").insert(Map.of("kind", "league", "owner_id", "1", "goods_id", "2",
                "num", 1, "status", 2));
        long before = m.num("begin_time");
        MathcNotStarteAdminActivityActivity a = setUp();
        click(a, R.id.tvType);
        tap(a, "全面统计");
        waitUntil("mode", () -> "全面统计".equals(text(a, R.id.tvType)));
        click(a, R.id.tvBsks);
        confirmHint();
        waitUntil("started", a::isFinishing);
        assertEquals(2, m.num("statistic"));
        // Starting a league match keeps the begin_time it was created with.
        assertEquals(before, m.num("begin_time"));
    }

    /** A league match whose mode was chosen before starts with that mode, none picked again. */
    @Test
    public void leagueMatchKeepsMode() {
        Store.Row m = leagueMatch();
        backend.store.table("match").remove("21");
        // A mode already set on the match shows on the screen and starts without choosing it
        // again.
        m.put("statistic", 2);
        backend.store.table("league_manager").insert(Map.of("league_id", "1", "user_id", "1"));
        backend.store.table("goods_order").insert(Map.of("kind", "league", "owner_id", "1", "goods_id", "2",
                "num", 1, "status", 2));
        MathcNotStarteAdminActivityActivity a = setUp();
        assertEquals("全面统计", text(a, R.id.tvType));
        click(a, R.id.tvBsks);
        confirmHint();
        waitUntil("started", a::isFinishing);
        assertEquals(2, m.num("statistic"));
    }

    /** No start without an address, nor with a statistics mode not bought. */
    @Test
    public void startRefused() {
        // No order is seeded here, so the chosen mode counts as not bought.
        MathcNotStarteAdminActivityActivity a = setUp();
        type(a, R.id.edAddress, "");
        click(a, R.id.tvBsks);
        assertEquals("请填写比赛地址", toast());
        type(a, R.id.edAddress, "朝阳体育馆");
        click(a, R.id.tvType);
        tap(a, "全面统计");
        waitUntil("mode", () -> "全面统计".equals(text(a, R.id.tvType)));
        click(a, R.id.tvBsks);
        confirmHint();
        waitUntil("refused", () -> "该统计模式未购买或已用完".equals(toast()));
        assertFalse(a.isFinishing());
        // The refused start leaves match 21 at status 0.
        assertEquals(0, backend.store.table("match").get("21").num("status"));
    }
}

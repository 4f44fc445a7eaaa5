/*
 * Tests creating a match as user 1, whose team is the home team. fill opens the create screen,
 * picks any teams given, and sets time, address and format, so only the team checks are left to
 * fail. createMatch checks the saved match row and the invitation message; createRefusals checks
 * the screen's two missing-team toasts, then a team against itself refused on submit with no match
 * row added.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Store;
import java.util.List;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.CreateMatchActivity;
import org.junit.Test;

public class CreateMatchTest extends MatchTest {

    /**
     * A null team leaves that picker untouched, so the refusal test can submit with either side
     * missing.
     */
    private CreateMatchActivity fill(String home, String away) {
        CreateMatchActivity a = launch(CreateMatchActivity.class);
        if (home != null) pick(a, R.id.etHomeTeam, home);
        if (away != null) pick(a, R.id.etVisitingTeam, away);
        click(a, R.id.etTime);
        tap(a, "确认");
        type(a, R.id.edAddress, "朝阳体育馆");
        click(a, R.id.etPattern);
        tap(a, "5V5");
        return a;
    }

    /** A match between my team and another is created and the other team invited. */
    @Test
    public void createMatch() {
        loginAs("1");
        CreateMatchActivity a = fill("雷霆队", "飞鹰队");
        assertEquals("雷霆队", text(a, R.id.etHomeTeam));
        click(a, R.id.tvSubmit);
        waitUntil("created", a::isFinishing);
        assertEquals("创建成功", toast());
        List<Store.Row> made = backend.store.table("match").where("address", "朝阳体育馆");
        // The newest match at this address is the one just created.
        Store.Row m = made.get(made.size() - 1);
        assertEquals("21", m.str("z_team_id"));
        assertEquals("22", m.str("k_team_id"));
        assertEquals(2, m.num("m_type"));
        assertEquals(0, m.num("k_status"));
        // The invited away team's user, user 2, must have received a message.
        assertFalse(backend.store.table("message").where("user_id", "2").isEmpty());
    }

    /** The screen wants both teams; the stand-in refuses a team playing itself and the form stays. */
    @Test
    public void createRefusals() {
        loginAs("1");
        CreateMatchActivity a = fill(null, null);
        click(a, R.id.tvSubmit);
        assertEquals("请选择主队!", toast());
        pick(a, R.id.etHomeTeam, "雷霆队");
        click(a, R.id.tvSubmit);
        assertEquals("请选择客队!", toast());
        // The row count before submitting shows afterwards that the refused request added no
        // match.
        int before = backend.store.table("match").all().size();
        // Both sides are the same team, so the refusal comes back after a request rather than from
        // the screen.
        pick(a, R.id.etVisitingTeam, "雷霆队");
        click(a, R.id.tvSubmit);
        waitUntil("refused", () -> "创建失败".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(before, backend.store.table("match").all().size());
    }
}

package net.dravelor.lixing.league;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import backend.Store;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.AppTest;

/** Helpers of the league screens' tests: teams entered in a league, rows ticked by their text. */
public abstract class LeagueTest extends AppTest {

    /** Enters a team in a league with its players, as a finished sign-up leaves it. */
    protected Store.Row enter(String leagueId, String teamId, String... userIds) {
        // Status 1 marks the entry as accepted; each player gets shirt number 0.
        Map<String, Object> lt = new HashMap<>();
        lt.put("league_id", leagueId);
        lt.put("team_id", teamId);
        lt.put("status", 1);
        lt.put("add_time", 1717000000);
        Store.Row row = backend.store.table("league_team").insert(lt);
        for (String u : userIds) {
            Map<String, Object> m = new HashMap<>();
            m.put("league_id", leagueId);
            m.put("team_id", teamId);
            m.put("user_id", u);
            m.put("number", 0);
            backend.store.table("league_member").insert(m);
        }
        return row;
    }

    /** Ticks the check box of the list row that shows the text. */
    protected static void check(Activity a, String row) {
        View v = findOnScreen(a, row);
        if (v == null) fail("no \"" + row + "\" shown");
        CheckBox box = null;
        // Climbs until an ancestor holds a visible check box, so the box found is the one nearest
        // the text; with none, box stays null and performClick throws.
        while (box == null && v.getParent() instanceof ViewGroup) {
            v = (View) v.getParent();
            box = firstOf((ViewGroup) v);
        }
        // A click toggles, so calling check() on a ticked row unticks it.
        box.performClick();
        idle();
    }

    private static CheckBox firstOf(ViewGroup g) {
        // Searches depth first and skips hidden boxes, so a visible box earlier in the tree wins
        // over one later.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof CheckBox && c.getVisibility() == View.VISIBLE) return (CheckBox) c;
            if (c instanceof ViewGroup && firstOf((ViewGroup) c) != null) return firstOf((ViewGroup) c);
        }
        return null;
    }
}

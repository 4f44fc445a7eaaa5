/*
 * Tests the home team's roster on match 21's set-up screen, as opened by user 1. It covers shirt
 * numbers, starters, arrival, kit colour, dropping and re-adding squad members, temporary players
 * and a forfeit. homeTab must run first: it sets the activity a and the home fragment view that
 * inRow searches. Every check then reads the match_member and match tables of backend.store for
 * match 21. inRow forces a layout before each lookup, so rows added or removed by a reload are
 * seen.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewTreeObserver;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.MathcNotStarteAdminActivityActivity;
import net.dravelor.lixing.team.activity.CompetitionMemberListActivity;
import net.dravelor.lixing.team.fragment.MathcNotStarteAdmin_2_Fragment;
import net.dravelor.lixing.ui.activity.MyMatchListActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDialog;

public class RosterTest extends MatchTest {
    /**
     * The set-up activity opened by homeTab. Every helper below reads from it.
     */
    private MathcNotStarteAdminActivityActivity a;
    /**
     * Root view of the home roster fragment. It stays null if no fragment passes the check in
     * homeTab, and inRow would then fail.
     */
    private View home;

    /** Match 21's set-up screen, on the home team's tab, its roster loaded. */
    private void homeTab() {
        MyMatchListActivity list = myMatches("1");
        tap(list, "雷霆队");
        a = follow(started(list));
        tap(a, "雷霆队");
        // Both teams' tabs can hold a fragment of this class, and a type argument of "1" picks the
        // home one. If several match, the last one wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MathcNotStarteAdmin_2_Fragment && "1".equals(f.getArguments().getString("type"))) {
                home = f.getView();
            }
        }
        // The roster counts as loaded once a player's row has its starter control.
        waitUntil("roster", () -> inRow("赵球员", R.id.tvSf) != null);
    }

    /** The view with the id in the roster row of the named player. */
    private View inRow(String name, int id) {
        // Forcing a layout first makes the list create and bind rows for the latest data. Without
        // it, a row just added or removed would not yet show in the view tree.
        layout(a.getWindow().getDecorView());
        TextView t = find(home, name);
        // Returns null when no view shows the name, so callers can wait for a row to vanish as
        // well as to appear.
        return t == null ? null : listRowOf(t).findViewById(id);
    }

    private Store.Row player(String userId) {
        // Returns null when match 21 has no member with this user id, which the squad test uses to
        // check a removal.
        return backend.store.table("match_member").where(r -> r.str("match_id").equals("21")
                && r.str("user_id").equals(userId)).stream().findFirst().orElse(null);
    }

    /** The soft keyboard opens and closes: the window's visible frame shrinks and grows back. */
    private void keyboardShownAndHidden() {
        ViewTreeObserver tree = a.getWindow().getDecorView().getViewTreeObserver();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = ShadowDisplay.getDefaultDisplay().getHeight();
        // The first dispatch records the full height as a baseline. The second, 600 pixels
        // shorter, reads as the keyboard opening, and the third, back at full height, as it
        // closing.
        tree.dispatchOnGlobalLayout();
        display.setHeight(height - 600);
        tree.dispatchOnGlobalLayout();
        display.setHeight(height);
        tree.dispatchOnGlobalLayout();
        // Lets work posted by the layout listeners run before the caller starts waiting.
        idle();
    }

    /** Number, kit colour, starter, arrival and a temporary player on the home roster. */
    @Test
    public void roster() {
        homeTab();
        ((TextView) inRow("赵球员", R.id.etNumber)).setText("23");
        keyboardShownAndHidden();
        waitUntil("number", () -> player("4").num("number") == 23);
        inRow("赵球员", R.id.tvSf).performClick();
        waitUntil("starter", () -> player("4").num("is_first") == 1);
        inRow("钱球员", R.id.tvDc).performClick();
        waitUntil("arrived", () -> "到场".equals(((TextView) inRow("钱球员", R.id.tvDc)).getText().toString()));
        // Marking arrival both relabels the row and sets is_arrive for user 21.
        assertEquals(1, player("21").num("is_arrive"));
        home.findViewById(R.id.flLayout3).performClick();
        // Choosing the third kit tile stores colour 3 on the match and shows that tile's tick.
        waitUntil("colour", () -> backend.store.table("match").get("21").num("z_color") == 3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivImgSelect3).getVisibility());
    }

    /** Dropping and adding back a squad member, a temporary player (a number taken is refused), a forfeit. */
    @Test
    public void squadAndForfeit() {
        homeTab();
        inRow("孙球员", R.id.tvDelete).performClick();
        confirmHint();
        waitUntil("dropped", () -> inRow("孙球员", R.id.tvSf) == null);
        // Dropping removes user 22's match_member row entirely.
        assertNull(player("22"));
        clickShown(a, R.id.llAdd);
        // The add button opens the squad list, and picking a player there and confirming puts them
        // back on the roster.
        CompetitionMemberListActivity squad = follow(started(a));
        waitUntil("squad", () -> shows(squad, "孙球员"));
        tap(squad, "孙球员");
        confirmHint();
        waitUntil("added back", () -> inRow("孙球员", R.id.tvSf) != null);

        home.findViewById(R.id.tvAdd).performClick();
        Dialog temp = ShadowDialog.getLatestDialog();
        temp.findViewById(R.id.tvQueDing).performClick();
        // An empty name is refused at once with a toast, so no wait is needed.
        assertEquals("请输入姓名", toast());
        ((TextView) temp.findViewById(R.id.etName)).setText("外援甲");
        ((TextView) temp.findViewById(R.id.etNum)).setText("7");
        temp.findViewById(R.id.tvQueDing).performClick();
        // Number 7 is already taken on this roster, so this request is refused.
        waitUntil("taken", () -> "7号已有队员".equals(toast()));
        home.findViewById(R.id.tvAdd).performClick();
        // The add button is tapped again and the newest dialog fetched, so the next entry goes
        // into a fresh dialog.
        temp = ShadowDialog.getLatestDialog();
        ((TextView) temp.findViewById(R.id.etName)).setText("外援甲");
        ((TextView) temp.findViewById(R.id.etNum)).setText("15");
        temp.findViewById(R.id.tvQueDing).performClick();
        waitUntil("temporary player", () -> inRow("外援甲", R.id.tvSf) != null);

        home.findViewById(R.id.tvQq).performClick();
        confirmHint();
        // Forfeiting finishes the screen. It sets the match to status 3 and records team 21, the
        // home team, as the forfeiting side.
        waitUntil("forfeit", a::isFinishing);
        Store.Row m = backend.store.table("match").get("21");
        assertEquals(3, m.num("status"));
        assertEquals("21", m.str("forfeit"));
    }
}

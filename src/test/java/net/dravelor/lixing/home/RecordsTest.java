/*
 * Exercises the data and record screens, using users seeded in the backend store. MyDataActivity
 * shows user 4's data as seen by user 1. The tests re-lay the pager after each tab change so that
 * the page's fragment exists and can be looked up. They then open each format picker and wait for
 * the lists to reload. Statistic values are read through stat(), picker rows through choice(), and
 * the share button through titleImage(). The records test switches the logged-in user between the
 * honour screen, the refereeing screen and the coaching screen.
 */
package net.dravelor.lixing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import androidx.recyclerview.widget.RecyclerView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.CoachingActivity;
import net.dravelor.lixing.ui.activity.ExecutiveActivity;
import net.dravelor.lixing.ui.activity.MyDataActivity;
import net.dravelor.lixing.ui.activity.PersonalHonorActivity;
import net.dravelor.lixing.ui.fragment.MyData1Fragment;
import net.dravelor.lixing.ui.fragment.MyData2Fragment;
import net.dravelor.lixing.ui.fragment.MyData3Fragment;
import net.dravelor.lixing.ui.fragment.MyData4Fragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecordsTest extends HomeBase {

    /** Another user's data: career and match tabs by format, personal bests. */
    @Test
    public void myData() {
        loginAs("1");
        // The uid extra selects whose data is shown, here user 4's while user 1 is logged in.
        MyDataActivity d = launch(MyDataActivity.class, new Intent(context(), MyDataActivity.class).putExtra("uid", 4));
        layout(d.findViewById(R.id.vpPage)); // the pager makes its pages as it is laid out
        frame();
        View career = fragment(d, MyData1Fragment.class).getView();
        RecyclerView stats = career.findViewById(R.id.rcyList);
        // Twelve rows mark the career answer as loaded; in the default 3v3 totals the score is 0.
        waitFor("user/career", () -> stats.getAdapter().getItemCount() == 12);
        assertEquals("0", stat(stats, "得分"));
        // the pickers name what was loaded: 3v3 totals
        assertEquals("3v3", text(career, R.id.tvType));
        assertEquals("数据总计", text(career, R.id.tvTj));
        career.findViewById(R.id.llType).performClick();
        // choice() is used because the tab label also reads "3v3"; it returns the list row, whose
        // check mark shows the current format.
        View format = choice(layout(d.getWindow().getDecorView()), "3v3");
        assertEquals(View.VISIBLE, format.findViewById(R.id.ivCheck).getVisibility());
        choice(d.getWindow().getDecorView(), "5v5").performClick();
        // Switching to 5v5 reloads the totals, where the score is 5 and three-pointers are 1.
        waitFor("5v5 totals", () -> "5".equals(stat(stats, "得分")));
        assertEquals("1", stat(stats, "三分球"));

        // Changing tabs needs another layout pass and frame before the match fragment can be
        // found.
        find(d.getWindow().getDecorView(), "比赛").performClick();
        layout(d.findViewById(R.id.vpPage));
        frame();
        View matches = fragment(d, MyData3Fragment.class).getView();
        assertEquals("数据总计", text(fragment(d, MyData2Fragment.class).getView(), R.id.tvTj));
        // The answer has arrived once either the list or the empty layout is visible.
        waitFor("user/competition_data", () -> matches.findViewById(R.id.rcyList).getVisibility() == View.VISIBLE
                || matches.findViewById(R.id.clLayoyt).getVisibility() == View.VISIBLE);
        matches.findViewById(R.id.llType).performClick();
        choice(layout(d.getWindow().getDecorView()), "5v5").performClick();
        RecyclerView games = matches.findViewById(R.id.rcyList2);
        waitFor("5v5 matches", () -> games.getAdapter().getItemCount() == 1);
        assertEquals("飞鹰队", text(rows(games).get(0), R.id.tvName2));

        find(d.getWindow().getDecorView(), "最高").performClick();
        layout(d.findViewById(R.id.vpPage));
        frame();
        RecyclerView best = fragment(d, MyData4Fragment.class).getView().findViewById(R.id.rcyList);
        // At least one row means user/highest answered; the first row is the single-match score
        // high of 5.
        waitFor("user/highest", () -> best.getAdapter().getItemCount() > 0);
        assertEquals("单场最高得分", text(rows(best).get(0), R.id.tvMatchType));
        assertEquals("5", text(rows(best).get(0), R.id.tvNumber));
    }

    /** A match row loaded again shows its ten statistics once. */
    @Test
    public void matchRowLoadedAgain() {
        // Loads user 4's 5v5 matches, renames team 22 in the store, then picks 5v5 again so the
        // same row is bound a second time.
        loginAs("1");
        MyDataActivity d = launch(MyDataActivity.class, new Intent(context(), MyDataActivity.class).putExtra("uid", 4));
        layout(d.findViewById(R.id.vpPage));
        frame();
        find(d.getWindow().getDecorView(), "比赛").performClick();
        layout(d.findViewById(R.id.vpPage));
        frame();
        View matches = fragment(d, MyData3Fragment.class).getView();
        RecyclerView games = matches.findViewById(R.id.rcyList2);
        matches.findViewById(R.id.llType).performClick();
        choice(layout(d.getWindow().getDecorView()), "5v5").performClick();
        // Waiting for one bound row as well as one item ensures the first load has actually
        // reached the view.
        waitFor("5v5 matches", () -> games.getAdapter().getItemCount() == 1 && rows(games).size() == 1);
        backend.store.table("team").get("22").put("name", "雄鹰队");
        matches.findViewById(R.id.llType).performClick();
        choice(layout(d.getWindow().getDecorView()), "5v5").performClick();
        // The new team name only shows once the second load has arrived, so it serves as the wait
        // signal.
        waitFor("the reload", () -> "雄鹰队".equals(text(rows(games).get(0), R.id.tvName2)));
        // Ten children after the second bind mean the statistic views were not added again on top
        // of the first set.
        assertEquals(10, ((ViewGroup) rows(games).get(0).findViewById(R.id.llLayout)).getChildCount());
    }

    /** Honours (shared), refereeing and coaching records. */
    @Test
    public void records() {
        // Gives user 4 (detail_id "4") an award of kind 2, the kind that LeagueAwardsTest stores
        // for player awards.
        backend.store.table("league_reward").insert(Map.of("league_id", "1", "kind", 2, "detail_id", "4", "r_name", "最有价值球员"));
        loginAs("4");
        PersonalHonorActivity h = launch(PersonalHonorActivity.class);
        RecyclerView honours = h.findViewById(R.id.rcyList);
        waitFor("user/honour", () -> honours.getAdapter().getItemCount() == 1);
        assertEquals("最有价值球员", text(rows(honours).get(0), R.id.tvTitle));
        assertEquals("立行城市联赛", text(rows(honours).get(0), R.id.tvName));
        // Clearing the recorded share ensures the later check sees only the share made here.
        OnekeyShare.clearLastShare();
        titleImage(h, "个人荣誉").performClick();
        // The share button opens a list dialog; its first item is the one that produces the
        // recorded share.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("赵球员的个人荣誉分享", OnekeyShare.lastShare().text);
        assertTrue(OnekeyShare.lastShare().url.endsWith("userId=4"));

        // User 3's refereeing record; the text's ending reports two matches.
        loginAs("3");
        ExecutiveActivity e = launch(ExecutiveActivity.class);
        waitFor("user/judgment", () -> "1".equals(text(e, R.id.tvJlt)));
        assertEquals("1", text(e, R.id.tvZc));
        // The shown text doubles as the assertion message, so a failure prints what was actually
        // displayed.
        assertTrue(text(e, R.id.tvText), text(e, R.id.tvText).endsWith("已执裁 2 场"));

        loginAs("1");
        CoachingActivity c = launch(CoachingActivity.class);
        ExpandableListView coached = c.findViewById(R.id.elList);
        waitFor("user/coaching", () -> coached.getExpandableListAdapter() != null);
        assertEquals("自2024年6月1日起，已执教 2 场", text(c, R.id.tvText));
        // The first group of the coaching list holds the two coached matches.
        assertEquals(2, coached.getExpandableListAdapter().getChildrenCount(0));
    }

    /** The value shown beside a statistic's name. */
    private static String stat(RecyclerView list, String name) {
        // Returns the tvNum of the row whose tvType equals name, or null when no row shows it.
        for (View row : rows(list)) {
            if (name.equals(text(row, R.id.tvType))) return text(row, R.id.tvNum);
        }
        return null;
    }

    /** The list row showing this text (the tab's own label may show it too). */
    private static View choice(View root, String text) {
        // A depth-first search: a TextView showing the text counts only if an ancestor sits
        // directly in a RecyclerView, and that ancestor is the row returned. A matching label
        // outside any list yields null, so the search moves on to the next sibling.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof RecyclerView) return v;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = choice(((ViewGroup) root).getChildAt(i), text);
                if (row != null) return row;
            }
        }
        return null;
    }

    /** The image button at the right of the title bar showing the title. */
    private static View titleImage(Activity a, String title) {
        // Takes the title text's parent and returns its last child; this relies on the parent
        // being a ViewGroup whose last child is the image button.
        ViewParent bar = find(a.getWindow().getDecorView(), title).getParent();
        android.view.ViewGroup g = (android.view.ViewGroup) bar;
        return g.getChildAt(g.getChildCount() - 1);
    }
}

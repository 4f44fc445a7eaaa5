/*
 * Lists the teams user 1 has joined and opens the home page of the team whose row is tapped.
 */
package net.dravelor.lixing.team;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.ui.activity.MyTeamListActivity;
import org.junit.Test;

public class MyTeamListTest extends TeamAppTest {

    /** The user's teams from user/join_team; a row opens that team's home page. */
    @Test
    public void myTeamsListAndOpenOne() {
        loginAs("1");
        MyTeamListActivity a = launch(MyTeamListActivity.class,
                new Intent(context(), MyTeamListActivity.class).putExtra("flag", 1));
        assertEquals("我加入的球队(2个)", text(a, R.id.tvTitle));
        RecyclerView rv = a.findViewById(R.id.rcyList);
        withText(rowWith(rv, "立行猛龙"), "北京市");
        // Each row shows the team's city or its member count.
        withText(rowWith(rv, "雷霆队"), "4人");
        rowWith(rv, "雷霆队").findViewById(R.id.clLayoyt).performClick();
        Intent home = started(a);
        assertEquals(TeamHomeActivity.class.getName(), home.getComponent().getClassName());
        // The tapped row passes its team's id, 21 for 雷霆队, to the home page.
        assertEquals("21", home.getStringExtra("id"));
    }
}

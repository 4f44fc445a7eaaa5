/*
 * Opens screens with no extras and checks they show: the team join screen's role picker and the
 * old guide's pager.
 */
package net.dravelor.lixing.rest;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;
import net.dravelor.lixing.account.AccountBase;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.GuideActivity_bk;
import net.dravelor.lixing.ui.activity.JoinTeamActivity;
import org.junit.Test;

/** Issue 16: the screens no caller starts open (without extras, as none is given) and show. */
public class ScreensTest extends AccountBase {

    @Test
    public void joinTeamPicksARole() {
        JoinTeamActivity a = launch(JoinTeamActivity.class);
        click(a, R.id.tvRole);
        // The role list opens as a popup, so its row is found by its text under the decor view and
        // tapped.
        listRowOf(find(a.getWindow().getDecorView(), "C 中锋")).performClick();
        idle();
        assertEquals("C 中锋", text(a, R.id.tvRole));
    }

    @Test
    public void guidePages() {
        GuideActivity_bk guide = launch(GuideActivity_bk.class);
        // The guide has four pages.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.vp_pager)).getAdapter().getCount());
    }
}

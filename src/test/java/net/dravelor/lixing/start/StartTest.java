/*
 * Tests where the launcher sends a user and how the first-run guide behaves. Each test starts from
 * cleared preferences. route() launches a new splash each time it is called, so one test can check
 * several flag settings in turn. swipeLeft sends a real touch drag to the pager, so both paging
 * and the over-swipe past the last page go through the pager's own touch handling.
 */
package net.dravelor.lixing.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.SPUtils;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.GuideActivity;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.SplashActivity;
import net.dravelor.lixing.ui.widget.SideViewPager;
import org.junit.Before;
import org.junit.Test;

/** The launcher's routing and the first-run guide. */
public class StartTest extends AppTest {
    /** SPUtils keeps its preferences in a static map, so one test's flags would reach the next. */
    @Before
    public void freshInstall() {
        SPUtils.getInstance("UserFirst").clear();
        SPUtils.getInstance("UserInfo").clear();
    }

    /** Where the splash screen goes after its second. */
    private static String route() {
        // Every call starts a new splash, so it routes by whatever flags are set at that moment.
        SplashActivity a = launch(SplashActivity.class);
        waitUntil("the splash to move on", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(a.isFinishing());
        return startedClass(a);
    }

    /** A finger drags right to left across the pager, as a swipe to the next page. */
    static void swipeLeft(SideViewPager vp) {
        long t = SystemClock.uptimeMillis();
        int y = vp.getHeight() / 2;
        // The drag runs from 20 pixels inside the right edge to 20 pixels from the left, at half
        // the height, with 100 ms between down, move and up.
        int from = vp.getWidth() - 20;
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, y, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, y, 0));
        // One second lets the page scroll settle before the caller reads the current item.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void launchRoutes() {
        // While isFirstLogin is unset, the guide comes first even when logged in.
        SPUtils.getInstance("UserInfo").put("isLogin", true);
        assertEquals(GuideActivity.class.getName(), route());
        // Once the guide has been seen, a logged-in user goes straight to the main screen.
        SPUtils.getInstance("UserFirst").put("isFirstLogin", false);
        assertEquals(Main2Activity.class.getName(), route());
        SPUtils.getInstance("UserInfo").put("isLogin", false);
        assertEquals(LoginActivity.class.getName(), route());
    }

    @Test
    public void guidePagesThenOverSwipe() {
        GuideActivity g = launch(GuideActivity.class);
        SideViewPager vp = g.findViewById(R.id.vp_pager);
        LinearLayout dots = g.findViewById(R.id.ll_dot);
        assertEquals(4, vp.getAdapter().getCount());
        // Swipes to pages 1 to 3: the dots stay four and nothing is started.
        for (int page = 1; page < 4; page++) {
            swipeLeft(vp);
            assertEquals(page, vp.getCurrentItem());
            assertEquals(4, dots.getChildCount());
            assertNull(shadowOf(g).getNextStartedActivity());
        }
        // A fourth swipe is past the last page, so it starts login, finishes the guide and records
        // that the first run is over.
        swipeLeft(vp);
        assertEquals(LoginActivity.class.getName(), startedClass(g));
        assertTrue(g.isFinishing());
        assertFalse(SPUtils.getInstance("UserFirst").getBoolean("isFirstLogin", true));

        SPUtils.getInstance("UserInfo").put("isLogin", true);
        GuideActivity again = launch(GuideActivity.class);
        SideViewPager vp2 = again.findViewById(R.id.vp_pager);
        // Jumps to the last page without animation, so the next swipe is the over-swipe, which
        // goes to main because the user is now logged in.
        vp2.setCurrentItem(3, false);
        swipeLeft(vp2);
        assertEquals(Main2Activity.class.getName(), startedClass(again));
    }

    /** The start button shows on the last guide page only, and leads on from there. */
    @Test
    public void startButtonOnLastPage() {
        GuideActivity g = launch(GuideActivity.class);
        SideViewPager vp = g.findViewById(R.id.vp_pager);
        swipeLeft(vp);
        assertEquals(View.GONE, g.findViewById(R.id.tv_start).getVisibility());
        // Two more swipes reach page 3, the last, where the start button appears.
        swipeLeft(vp);
        swipeLeft(vp);
        assertEquals(3, vp.getCurrentItem());
        assertEquals(View.VISIBLE, g.findViewById(R.id.tv_start).getVisibility());
        click(g, R.id.tv_start);
        assertEquals(LoginActivity.class.getName(), startedClass(g));
    }
}

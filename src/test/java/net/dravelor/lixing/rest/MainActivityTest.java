/*
 * Checks MainActivity's bottom navigation and its back handling. shown() takes the activity's
 * primary navigation fragment as the current tab's host, asserts it is visible, and returns that
 * host's primary child. The first test goes through the tabs and then waits for the profile name.
 * The second test puts a highlight video into full screen and presses back.
 */
package net.dravelor.lixing.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import java.util.Map;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.MainActivity;
import net.dravelor.lixing.ui.fragment.HighlightFragment;
import net.dravelor.lixing.ui.fragment.HomeFragment1;
import net.dravelor.lixing.ui.fragment.MineFragment;
import net.dravelor.lixing.ui.fragment.MsgFragment;
import org.junit.Test;

/** Issue 16: MainActivity.kt's bottom navigation, one graph per tab. */
public class MainActivityTest extends AppTest {

    /** The start screen of the tab shown (the primary navigation host). */
    private static Fragment shown(MainActivity m) {
        // The cast needs the primary navigation fragment to be a NavHostFragment; otherwise it
        // throws.
        NavHostFragment host = (NavHostFragment) m.getSupportFragmentManager().getPrimaryNavigationFragment();
        // A tab host that is added but hidden fails here.
        assertTrue(host.isVisible());
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void fourTabsOpenTheirGraphs() {
        // The storage permission is granted before launch, so the activity sees it as granted.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("4");
        MainActivity m = launch(MainActivity.class);
        BottomNavigationView nav = m.findViewById(R.id.bottomNavigationView);
        assertTrue(shown(m) instanceof HomeFragment1);
        // tabs and screens are parallel arrays, so index i pairs a tab with its expected start
        // fragment; the loop ends back on home.
        int[] tabs = {R.id.nav_honor, R.id.nav_msg, R.id.nav_mine, R.id.nav_home};
        Class<?>[] screens = {HighlightFragment.class, MsgFragment.class, MineFragment.class, HomeFragment1.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            // Idling runs queued main-looper work, so the tab's fragment transaction commits
            // before shown() reads it.
            idle();
            assertEquals(screens[i], shown(m).getClass());
        }
        nav.setSelectedItemId(R.id.nav_mine);
        idle();
        // The profile loads from the backend after the tab opens, so the name is waited for rather
        // than read once.
        TextView name = shown(m).requireView().findViewById(R.id.tvName);
        waitUntil("the profile", () -> "赵球员".equals(name.getText().toString()));
    }

    /** Back leaves a playing highlight's full screen and keeps the screen open. */
    @Test
    public void backLeavesFullScreenFirst() {
        // A highlight row for match 22 is added, with an empty cover and a play URL served by the
        // test backend.
        backend.store.table("mv").insert(Map.of("match_id", "22", "coverUrl", "", "playUrl", backend.url() + "/files/cut.mp4"));
        loginAs("4");
        MainActivity m = launch(MainActivity.class);
        // Text in tvCC shows that the screen's data has loaded.
        waitUntil("index222", () -> !((TextView) m.findViewById(R.id.tvCC)).getText().toString().isEmpty());
        click(m, R.id.llLayout2);
        // Laying out the decor view makes the ViewPager build its pages, so getChildAt(0) has a
        // view to search.
        layout(m.getWindow().getDecorView());
        NiceVideoPlayer player = ((ViewPager) m.findViewById(R.id.vpJj)).getChildAt(0).findViewById(R.id.nice_video_player);
        player.start();
        player.enterFullScreen();
        // Back must only leave full screen and must not finish the activity.
        m.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(m.isFinishing());
    }
}

package net.dravelor.lixing.fam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import java.time.Duration;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.FamIndexActivity;

/** Helpers of the family tests: the parent's home, the current screen, rows found by their text. */
abstract class FamTest extends AppTest {
    /** The parent 王家长 (user 3, child 王小明 bound) on the family home, its header loaded. */
    protected FamIndexActivity famHome() {
        loginAs("3");
        FamIndexActivity a = launch(FamIndexActivity.class);
        waitFor("the family home", () -> "王小明".equals(textOf(a, R.id.tvTcName)));
        return a;
    }

    /** The navigation destination shown in the host's nav_fragment. */
    protected static Fragment current(FragmentActivity a) {
        NavHostFragment host = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.nav_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the navigation shows a screen of that class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitScreen(FragmentActivity a, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current(a)) && current(a).getView() != null);
        return (T) current(a);
    }

    protected static String textOf(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The shown TextView whose text contains the words, under root, or null. */
    protected static TextView find(View root, String words) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), words);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static boolean shows(Activity a, String words) {
        return find(a.getWindow().getDecorView(), words) != null;
    }

    /** Waits until the words are shown on the activity's screen. */
    protected static void waitText(Activity a, String words) {
        waitFor("\"" + words + "\"", () -> shows(a, words));
    }

    /** The list row (a direct child of a RecyclerView) that shows the words. */
    protected static View row(Activity a, String words) {
        TextView t = find(a.getWindow().getDecorView(), words);
        if (t == null) fail("no row shows \"" + words + "\"");
        View v = t;
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The view with that id in the list row that shows the words. */
    protected static View inRow(Activity a, String words, int id) {
        View hit = row(a, words).findViewById(id);
        if (hit == null) fail("the row of \"" + words + "\" has no " + a.getResources().getResourceEntryName(id));
        return hit;
    }

    /** Clicks the view and runs what the click posted. */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Clicks the view again once its click throttle (0.5 s) has passed. */
    protected static void tapAgain(Activity a, int id) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(a.findViewById(id));
    }

    /** Clicks the shown TextView with these words. */
    protected static void tap(Activity a, String words) {
        TextView t = find(a.getWindow().getDecorView(), words);
        if (t == null) fail("nothing shows \"" + words + "\"");
        tap(t);
    }
}

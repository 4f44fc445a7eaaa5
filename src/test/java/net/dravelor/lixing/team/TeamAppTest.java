package net.dravelor.lixing.team;

import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

/** Helpers of the team and payment tests: lists laid out, views found by their text, toasts. */
public abstract class TeamAppTest extends AppTest {

    /**
     * Frames run only when the clock is advanced: the lists' loading view (EmptyLayout) spins
     * without end, and with frames run at once idling the looper would never finish. idle, click
     * and launch below therefore also run the frames due in the next 50 ms (layout, and the posted
     * work that waits behind a layout).
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    protected static void idle() {
        // Advances the clock 50 ms, running the frames and posted work due in that time; with
        // frames paused the looper always stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void click(Activity a, int id) {
        AppTest.click(a, id);
        // Idles after the tap so the tap's effects, layout included, are done before the test
        // reads them.
        idle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T a = AppTest.launch(type, intent);
        idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) {
        T a = AppTest.follow(intent);
        idle();
        return a;
    }

    /** Idles (frames too) until the list, looked up anew each time, shows a row with the text; that row. */
    protected static View waitRow(java.util.function.Supplier<RecyclerView> list, String text) {
        // The 10 s deadline is wall-clock time. A null list is allowed, since a tab's fragment may
        // not have its view yet.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            RecyclerView rv = list.get();
            View r = rv == null ? null : rowWithOrNull(rv, text);
            if (r != null) return r;
            // The deadline is checked after a lookup, so a row that shows at the last moment still
            // counts.
            if (System.currentTimeMillis() > end) fail("no row shows \"" + text + "\"");
            idle();
        }
    }

    /** The last shown TextView under root whose text is the given one, or fails. */
    protected static TextView withText(View root, String text) {
        TextView t = find(root, text);
        if (t == null) {
            // On failure every text under root is listed, to show what the screen held.
            List<String> shown = new ArrayList<>();
            collect(root, shown);
            fail("no view shows \"" + text + "\" in " + shown);
        }
        return t;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Confirms the open date picker on the day it shows (today). */
    protected static void confirmDate(Activity a) {
        // The picker's confirm button lies under the content view and is found by its text.
        withText(a.findViewById(android.R.id.content), "确认").performClick();
        idle();
    }
}

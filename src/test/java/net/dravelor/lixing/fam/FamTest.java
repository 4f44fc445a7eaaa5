package net.dravelor.lixing.fam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.FamIndexActivity;

/** Helpers of the family tests: the parent's home, rows found by the words they show. */
abstract class FamTest extends AppTest {
    /** The parent 王家长 (user 3, child 王小明 bound) on the family home, its header loaded. */
    protected FamIndexActivity famHome() {
        loginAs("3");
        FamIndexActivity a = launch(FamIndexActivity.class);
        // tvTcName gets the child's name only after the header answer, so callers start from a
        // loaded home.
        waitFor("the family home", () -> "王小明".equals(text(a, R.id.tvTcName)));
        return a;
    }

    /** Waits until the words are shown on the activity's screen. */
    protected static void waitText(Activity a, String words) {
        waitFor("\"" + words + "\"", () -> findContaining(a.getWindow().getDecorView(), words) != null);
    }

    /** The list row (a direct child of a RecyclerView) that shows the words. */
    protected static View row(Activity a, String words) {
        TextView t = findContaining(a.getWindow().getDecorView(), words);
        if (t == null) fail("no row shows \"" + words + "\"");
        // Climbs from the text to the RecyclerView's direct child, so id lookups stay within that
        // row.
        return listRowOf(t);
    }

    /** The view with that id in the list row that shows the words. */
    protected static View inRow(Activity a, String words, int id) {
        View hit = row(a, words).findViewById(id);
        // A missing id is reported by its resource entry name.
        if (hit == null) fail("the row of \"" + words + "\" has no " + a.getResources().getResourceEntryName(id));
        return hit;
    }

    /** Clicks the view and runs what the click posted. */
    protected static void tap(View v) {
        v.performClick();
        // Idling 50 ms runs what the click posted with short delays. Anything later needs a wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.util.tableLay.AdaptiveTableLayout;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the training screens: texts waited for and tapped, rows, wheels and timetable grids. */
public abstract class TrainTest extends AppTest {

    /** Waits for a text on screen. */
    protected static TextView see(Activity a, String text) {
        // The view is found again after the wait, because the condition only reports whether the
        // text is present.
        waitUntil("text " + text, () -> find(root(a), text) != null);
        return find(root(a), text);
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the text: the nearest clickable view holding it, or its list row. */
    protected static void clickText(Activity a, String text) {
        pause(550);
        View v = see(a, text);
        // The walk goes up from the text, and the first ancestor with a click listener takes the
        // tap.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.hasOnClickListeners()) {
                p.performClick();
                idle();
                return;
            }
            // A row of an AdapterView has no listener of its own; the list's item click is fired
            // with the row's position and id.
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
        }
        // When no ancestor handles clicks, the text view itself is tapped.
        v.performClick();
        idle();
    }

    /** Taps the view with this id in the list row that shows the text (e.g. a row's delete button). */
    protected static void clickInRow(Activity a, String text, int id) {
        View row = listRowOf(see(a, text));
        pause(550);
        row.findViewById(id).performClick();
        idle();
    }

    /** Scrolls the last shown list with this id (popups come last) to the position, as a swipe would. */
    protected static void scrollList(Activity a, int id, int position) {
        RecyclerView list = null;
        // Only touchable views and their ancestors are searched, and a later match overwrites an
        // earlier one, so the list found last wins.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.getId() == id && p instanceof RecyclerView) list = (RecyclerView) p;
            }
        }
        // fail throws, so the list is never null below.
        if (list == null) fail("no list " + a.getResources().getResourceEntryName(id));
        list.scrollToPosition(position);
        idle();
    }

    /** Taps the text in the dialog shown last (android.app.Dialog): its nearest clickable view. */
    protected static void clickTextInDialog(String text) {
        pause(550);
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that has already been dismissed counts as none.
        if (d == null || !d.isShowing()) fail("no dialog shown");
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) fail("no text " + text + " in the dialog");
        clickNearestClickable(v);
    }

    /** Turns the n-th shown wheel of a picker by the given steps, as a swipe on it would. */
    protected static void spinWheel(Activity a, int n, int steps) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root(a), NumberPicker.class, wheels);
        NumberPicker w = wheels.get(n);
        int old = w.getValue();
        // setValue wraps or clamps a value out of range and does not notify the listener, so the
        // listener is called by hand with the value actually set.
        w.setValue(old + steps);
        Shadows.shadowOf(w).getOnValueChangeListener().onValueChange(w, old, w.getValue());
        idle();
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // Hidden subtrees are skipped, so n counts only the visible wheels, in tree order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** The count a week or month grid shows for an hour row (1 = 08:00) and a day column (1 = first). */
    protected static String cell(Activity host, int row, int column) {
        return ((TextView) table(host).getCellView(row, column).findViewById(R.id.tvCardText)).getText().toString();
    }

    /** The grid of the tab shown (the tabs' pages sit in the timetable's own fragment manager). */
    protected static AdaptiveTableLayout table(Activity host) {
        Fragment timetable = navigationScreen(host);
        for (Fragment f : timetable.getChildFragmentManager().getFragments()) {
            // The timetable fragment, hidden tab pages and pages without a grid are all skipped.
            if (f != timetable && !f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.tableLayout) != null) {
                return f.getView().findViewById(R.id.tableLayout);
            }
        }
        throw new AssertionError("no grid shown");
    }

    /** Selects a tab: a TabView handles its own click, with no listener on it or its text. */
    protected static void tab(Activity host, String title) {
        ((View) see(host, title).getParent()).performClick();
        idle();
    }

}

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
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.util.tableLay.AdaptiveTableLayout;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the training screens: the screen a nav host shows, picking rows and photos. */
public abstract class TrainTest extends AppTest {

    /** The screen the host's nav graph shows now. */
    protected static Fragment shown(Activity host) {
        NavHostFragment nav = (NavHostFragment) ((FragmentActivity) host).getSupportFragmentManager()
                .findFragmentById(R.id.nav_fragment);
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the host shows a screen of the given class, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T onScreen(Activity host, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(shown(host)) && shown(host).getView() != null);
        return (T) shown(host);
    }

    /** Clicks a view of the host after a throttle window, so a repeated click on it passes. */
    protected static void tap(Activity a, int id) {
        pause();
        click(a, id);
    }

    protected static void pause() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The last shown text view (popups come last) reading exactly this text, or null. */
    protected static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? (TextView) v : null;
    }

    /** Waits for a text on screen. */
    protected static TextView see(Activity a, String text) {
        waitUntil("text " + text, () -> findText(root(a), text) != null);
        return findText(root(a), text);
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the text: the nearest clickable view holding it, or its list row. */
    protected static void clickText(Activity a, String text) {
        pause();
        View v = see(a, text);
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.hasOnClickListeners()) {
                p.performClick();
                idle();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                idle();
                return;
            }
        }
        v.performClick();
        idle();
    }

    /** Taps the view with this id in the list row that shows the text (e.g. a row's delete button). */
    protected static void clickInRow(Activity a, String text, int id) {
        View row = see(a, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        pause();
        row.findViewById(id).performClick();
        idle();
    }

    /** Scrolls the last shown list with this id (popups come last) to the position, as a swipe would. */
    protected static void scrollList(Activity a, int id, int position) {
        RecyclerView list = null;
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.getId() == id && p instanceof RecyclerView) list = (RecyclerView) p;
            }
        }
        if (list == null) fail("no list " + a.getResources().getResourceEntryName(id));
        list.scrollToPosition(position);
        idle();
    }

    /** Taps the view with this id in the dialog shown last (android.app.Dialog, not popups). */
    protected static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) fail("no dialog shown");
        d.findViewById(id).performClick();
        idle();
    }

    /** Taps the text in the dialog shown last (android.app.Dialog): its nearest clickable view. */
    protected static void clickTextInDialog(String text) {
        pause();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) fail("no dialog shown");
        View v = findText(d.getWindow().getDecorView(), text);
        if (v == null) fail("no text " + text + " in the dialog");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Turns the n-th shown wheel of a picker by the given steps, as a swipe on it would. */
    protected static void spinWheel(Activity a, int n, int steps) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root(a), NumberPicker.class, wheels);
        NumberPicker w = wheels.get(n);
        int old = w.getValue();
        w.setValue(old + steps);
        Shadows.shadowOf(w).getOnValueChangeListener().onValueChange(w, old, w.getValue());
        idle();
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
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

    /** The grid of the tab shown (the tabs' pages sit beside the timetable, the others hidden). */
    protected static AdaptiveTableLayout table(Activity host) {
        Fragment timetable = shown(host);
        for (Fragment f : timetable.getParentFragmentManager().getFragments()) {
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

    /** Chooses a photo in the album the screen opened, as the user would. */
    protected static File pickImage() {
        try {
            File f = File.createTempFile("photo", ".jpg");
            Files.write(f.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
            AlbumFile af = new AlbumFile();
            af.setPath(f.getPath());
            af.setMediaType(AlbumFile.TYPE_IMAGE);
            ArrayList<AlbumFile> list = new ArrayList<>();
            list.add(af);
            if (AlbumActivity.sResult == null) fail("no album open");
            AlbumActivity.sResult.onAction(list);
            idle();
            return f;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

}

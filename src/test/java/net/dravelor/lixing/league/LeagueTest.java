package net.dravelor.lixing.league;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import backend.Store;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.AppTest;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the league screens' tests: toasts as blankj shows them, rows found by their text. */
public abstract class LeagueTest extends AppTest {

    @Before
    public void forgetToast() throws Exception {
        toastField().set(null, null);
    }

    private static Field toastField() throws Exception {
        Field f = ToastUtils.class.getDeclaredField("sWeakToast");
        f.setAccessible(true);
        return f;
    }

    /** The text of the toast blankj's ToastUtils showed last (its own toast view), or null. */
    protected static String shownToast() {
        try {
            WeakReference<?> ref = (WeakReference<?>) toastField().get(null);
            Object toast = ref == null ? null : ref.get();
            if (toast == null) return null;
            Class<?> c = toast.getClass();
            while (c != null && !c.getSimpleName().equals("AbsToast")) c = c.getSuperclass();
            Field view = c.getDeclaredField("mToastView");
            view.setAccessible(true);
            TextView t = firstText((View) view.get(toast));
            return t == null ? null : t.getText().toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The shown text view with exactly this text, in the activity or its latest dialog. */
    protected static TextView find(Activity a, String text) {
        TextView t = find(layout(a.getWindow().getDecorView()), text);
        Dialog d = ShadowDialog.getLatestDialog();
        if (t == null && d != null && d.isShowing()) t = find(layout(d.getWindow().getDecorView()), text);
        return t;
    }

    protected static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static boolean shows(Activity a, String text) {
        return find(a, text) != null;
    }

    /** Taps the text, or the nearest enclosing view that listens for taps. */
    protected static void tap(Activity a, String text) {
        View v = find(a, text);
        if (v == null) fail("no \"" + text + "\" shown");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Enters a team in a league with its players, as a finished sign-up leaves it. */
    protected Store.Row enter(String leagueId, String teamId, String... userIds) {
        Map<String, Object> lt = new HashMap<>();
        lt.put("league_id", leagueId);
        lt.put("team_id", teamId);
        lt.put("status", 1);
        lt.put("add_time", 1717000000);
        Store.Row row = backend.store.table("league_team").insert(lt);
        for (String u : userIds) {
            Map<String, Object> m = new HashMap<>();
            m.put("league_id", leagueId);
            m.put("team_id", teamId);
            m.put("user_id", u);
            m.put("number", 0);
            backend.store.table("league_member").insert(m);
        }
        return row;
    }

    /** The user picks a picture in the album: the result action its caller registered gets it. */
    protected static void pickPicture() {
        try {
            File f = File.createTempFile("picked", ".png");
            Files.write(f.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            AlbumFile file = new AlbumFile();
            file.setPath(f.getPath());
            file.setMediaType(AlbumFile.TYPE_IMAGE);
            ArrayList<AlbumFile> result = new ArrayList<>();
            result.add(file);
            AlbumActivity.sResult.onAction(result);
            idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a city in the open city picker. */
    protected static void pickCity(FragmentActivity a, String city) {
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPicker");
        View v = find(layout(picker.getDialog().getWindow().getDecorView()), city);
        if (v == null) fail("no city " + city);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Presses the view with the id in the latest dialog (BaseHintDialog's tvQueDing, an AlertDialog's button1). */
    protected static void pressInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Ticks the check box of the list row that shows the text. */
    protected static void check(Activity a, String row) {
        View v = find(a, row);
        if (v == null) fail("no \"" + row + "\" shown");
        CheckBox box = null;
        while (box == null && v.getParent() instanceof ViewGroup) {
            v = (View) v.getParent();
            box = firstOf((ViewGroup) v);
        }
        box.performClick();
        idle();
    }

    private static CheckBox firstOf(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof CheckBox && c.getVisibility() == View.VISIBLE) return (CheckBox) c;
            if (c instanceof ViewGroup && firstOf((ViewGroup) c) != null) return firstOf((ViewGroup) c);
        }
        return null;
    }
}

package net.dravelor.lixing.match;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Store;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.dravelor.lixing.AppTest;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the match screens' tests: rows of lists are found by the text they show. */
public abstract class MatchTest extends AppTest {

    /** Screens of earlier tests stay subscribed to the bus and would answer its events too: a fresh bus. */
    /** A league match of league 1 with match 21's teams, time and state, as the league's schedule makes them. */
    protected Store.Row leagueMatch() {
        Map<String, Object> m = new LinkedHashMap<>(backend.store.table("match").get("21"));
        m.remove("id");
        m.put("kind", "league");
        m.put("league_id", "1");
        return backend.store.table("match").insert(m);
    }

    /** The user works on the match in SelectStaffActivity's position type (5 scorer, 9 stream). */
    protected void worker(String matchId, String userId, int type) {
        backend.store.table("match_worker").insert(Map.of("match_id", matchId, "user_id", userId, "type", type,
                "add_time", 1717000000));
    }

    /** User 3 (scorer of match 21) also streams it, with the camera, microphone and storage allowed; match 21 is under way. */
    protected void streamer() {
        backend.store.table("match").get("21").put("status", 2);
        worker("21", "3", 9);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        loginAs("3");
    }

    /** Lays the screen out so lists bind their rows. */
    protected static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        idle();
    }

    /** The shown text views under root whose text is the given one. */
    protected static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text, out);
        }
    }

    protected static boolean shows(Activity a, String text) {
        layout(a);
        return !withText(a.getWindow().getDecorView(), text).isEmpty();
    }

    /** Clicks the text, or the nearest view around it that takes clicks. */
    protected static void clickText(Activity a, String text) {
        layout(a);
        List<TextView> found = withText(a.getWindow().getDecorView(), text);
        if (found.isEmpty()) fail("no \"" + text + "\" on " + a.getClass().getSimpleName());
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Opens the picker the view starts for a result, clicks the row with the text, and hands the result back. */
    protected static void pick(Activity caller, int id, String row) {
        click(caller, id);
        Intent request = started(caller);
        Activity picker = follow(request);
        waitUntil(row, () -> shows(picker, row));
        clickText(picker, row);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The first shown view with the id (lists repeat ids in every row). */
    protected static View shown(Activity a, int id) {
        layout(a);
        List<View> out = new ArrayList<>();
        byId(a.getWindow().getDecorView(), id, out);
        if (out.isEmpty()) fail("no shown " + a.getResources().getResourceEntryName(id));
        return out.get(0);
    }

    private static void byId(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) byId(g.getChildAt(i), id, out);
        }
    }

    protected static void clickShown(Activity a, int id) {
        shown(a, id).performClick();
        idle();
    }

    /** Taps the confirming button of the latest BaseHintDialog. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(net.dravelor.lixing.R.id.tvQueDing).performClick();
        idle();
    }
}

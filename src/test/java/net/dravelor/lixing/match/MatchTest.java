package net.dravelor.lixing.match;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import backend.Store;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.ui.activity.MyMatchListActivity;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the match screens' tests: league matches, their workers, pickers and views shown by id. */
public abstract class MatchTest extends AppTest {

    /** Screens of earlier tests stay subscribed to the bus and would answer its events too: a fresh bus. */
    /** A league match of league 1 with match 21's teams, time and state, as the league's schedule makes them. */
    protected Store.Row leagueMatch() {
        // A copy, so the insert leaves match 21's own row untouched.
        Map<String, Object> m = new LinkedHashMap<>(backend.store.table("match").get("21"));
        // Without the id the store gives the copy a new one.
        m.remove("id");
        m.put("kind", "league");
        m.put("league_id", "1");
        // The returned row is the stored one, so later reads see the backend's changes.
        return backend.store.table("match").insert(m);
    }

    /** The user works on the match in SelectStaffActivity's position type (5 scorer, 9 stream). */
    protected void worker(String matchId, String userId, int type) {
        backend.store.table("match_worker").insert(Map.of("match_id", matchId, "user_id", userId, "type", type,
                "add_time", 1717000000));
    }

    /** User 3 (scorer of match 21) also streams it, with the camera, microphone and storage allowed; match 21 is under way. */
    protected void streamer() {
        // Status 2 means the match is under way.
        backend.store.table("match").get("21").put("status", 2);
        worker("21", "3", 9);
        // Granted before login and launch, so the screens find the permissions already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        loginAs("3");
    }

    /** The user's matches (MyMatchListActivity), loaded. */
    protected MyMatchListActivity myMatches(String user) {
        loginAs(user);
        MyMatchListActivity a = launch(MyMatchListActivity.class);
        waitUntil("matches", () -> shows(a, "雷霆队"));
        return a;
    }

    /** Opens the picker the view starts for a result, clicks the row with the text, and hands the result back. */
    protected static void pick(Activity caller, int id, String row) {
        click(caller, id);
        // Kept so the result can be delivered to the caller for this request.
        Intent request = started(caller);
        Activity picker = follow(request);
        waitUntil(row, () -> shows(picker, row));
        tap(picker, row);
        // Robolectric does not return results by itself, so the picker's code and data are handed
        // back here. idle() then runs what the caller does with them.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The first shown view with the id (lists repeat ids in every row). */
    protected static View shown(Activity a, int id) {
        // Laid out first so list rows exist and visibility is settled before the search.
        layout(a.getWindow().getDecorView());
        List<View> out = new ArrayList<>();
        byId(a.getWindow().getDecorView(), id, out);
        // Fails with the id's resource name rather than returning null.
        if (out.isEmpty()) fail("no shown " + a.getResources().getResourceEntryName(id));
        return out.get(0);
    }

    private static void byId(View v, int id, List<View> out) {
        // A hidden view's whole subtree is skipped, even children marked visible.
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
}

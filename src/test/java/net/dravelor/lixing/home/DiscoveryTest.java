/*
 * Drives the home screen's league discovery, search and join flows against the test backend,
 * checking views, toasts, started intents and rows written to backend.store. Each test opens the
 * main screen for a user id and acts as a user would: it feeds a location to the home fragment's
 * listener, picks cities, types search words or scans a code, and waits with waitFor for the
 * asynchronous result before asserting. The helpers at the end read the league list's expandable
 * adapter directly, building group and child views on demand. shanghaiLeague copies league 1 into
 * a second area so that two areas hold leagues.
 */
package net.dravelor.lixing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.team.activity.SelectMemberJoinLeagueActivity;
import net.dravelor.lixing.ui.activity.HomeSearchActivity;
import net.dravelor.lixing.ui.activity.LeagueListActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.SelectTeamListActivity;
import net.dravelor.lixing.ui.fragment.HomeFragment1;
import net.dravelor.lixing.ui.util.citypick.CityPickerDialogFragment;
import org.junit.Test;

public class DiscoveryTest extends HomeBase {

    /** A fix gives the city and its leagues; the picker changes the area; a group and a row open; an area without leagues lists none. */
    @Test
    public void leaguesNearMe() {
        // Runs before the main screen opens, so the screen's first league request already sees the
        // copied league.
        shanghaiLeague();
        Main2Activity a = main("4");
        HomeFragment1 home = fragment(a, HomeFragment1.class);
        // A non-null client shows that the fragment asked for a location on its own.
        assertNotNull("a fix was asked for", home.mLocationClient);
        // Hands a location straight to the fragment's listener instead of waiting for a location
        // service; 116.41, 39.91 is expected to resolve to 北京市.
        home.mLocationListener.onLocationChanged(position(116.41, 39.91));
        // The adapter is null until the first league response is bound, so the test polls for it.
        waitFor("the area's leagues", () -> leagues(a) != null);
        assertEquals("北京市", text(a, R.id.tvAddress));
        assertEquals(1, leagues(a).getGroupCount());
        assertEquals("立行城市联赛", childName(a, 0, 0));

        click(a, R.id.tvAddress);
        frame();
        CityPickerDialogFragment picker = fragment(a, CityPickerDialogFragment.class);
        RecyclerView cities = picker.getView().findViewById(R.id.cp_city_list);
        // Row 2 of the picker list is the one expected to yield 上海市; the index depends on the
        // picker's row order.
        rows(cities).get(2).performClick();
        // Waits on the first child's name rather than the address, because the address can change
        // before the new area's leagues arrive.
        waitFor("the picked area's leagues", () -> "上海夏季联赛".equals(childName(a, 0, 0)));
        assertEquals("上海市", text(a, R.id.tvAddress));
        assertEquals("民间业余联赛", ((TextView) groupView(a, 0).findViewById(R.id.tv)).getText().toString());

        // tvGd sits inside the group header, so the freshly built header view is clicked.
        groupView(a, 0).findViewById(R.id.tvGd).performClick();
        Intent group = next(a, LeagueListActivity.class);
        assertEquals(3, group.getIntExtra("type", 0));
        // follow turns the recorded intent into a running LeagueListActivity.
        LeagueListActivity l = follow(group);
        RecyclerView list = l.findViewById(R.id.rcyList);
        // Two leagues are listed, and row 1 is expected to carry league id "2".
        waitFor("league_search", () -> list.getAdapter().getItemCount() == 2);
        rows(list).get(1).findViewById(R.id.clLayoyt).performClick();
        assertEquals("2", next(l, LeagueMatchHomeActivity.class).getStringExtra("id"));

        click(a, R.id.tvAddress);
        frame();
        // Row 1 of the picker is expected to be 天津市, an area with no league.
        rows(fragment(a, CityPickerDialogFragment.class).getView().findViewById(R.id.cp_city_list)).get(1).performClick();
        // The adapter stays in place but holds no groups.
        waitFor("no league in the picked area", () -> leagues(a).getGroupCount() == 0);
        assertEquals("天津市", text(a, R.id.tvAddress));
    }

    /** Without a fix the code's failure branch lists every area's leagues. */
    @Test
    public void noPosition() {
        shanghaiLeague();
        Main2Activity a = main("4");
        // Advances the main looper 60 seconds without delivering a location, so the location
        // attempt gives up and the failure branch loads leagues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("leagues of all areas", () -> leagues(a) != null);
        // The address keeps its 定位 placeholder when no city was resolved.
        assertEquals("定位", text(a, R.id.tvAddress));
        // Both leagues, league 1 and the Shanghai copy, land in group 0.
        assertEquals(2, leagues(a).getChildrenCount(0));
    }

    /** Search keeps its history; a team is asked to join, a league leads to picking a team. */
    @Test
    public void searchAndJoin() {
        // Opens the main screen for user 1.
        Main2Activity a = main("1");
        click(a, R.id.etSearch);
        HomeSearchActivity s = follow(next(a, HomeSearchActivity.class));
        type(s, R.id.edSearch, "飞鹰");
        click(s, R.id.tvFinish);
        RecyclerView list = s.findViewById(R.id.rcyList);
        waitFor("keywords_search", () -> list.getAdapter().getItemCount() == 1);
        // The submitted word is kept in the static search history.
        assertEquals(Arrays.asList("飞鹰"), HomeSearchActivity.getSearchHistory());
        View team = rows(list).get(0);
        assertEquals("飞鹰队", text(team, R.id.tvName));
        team.findViewById(R.id.tvJr).performClick();
        confirm("确认加入该球队?");
        waitFor("the request", () -> "申请成功".equals(toast()));
        // The join request is stored as one message of cate_id 5 from user 1 to user 2.
        assertEquals(1, backend.store.table("message").where(m -> m.num("cate_id") == 5
                && "2".equals(m.str("user_id")) && "1".equals(m.str("from_user_id"))).size());
        // A second request for the same team is answered with the pending hint instead of a new
        // request.
        team.findViewById(R.id.tvJr).performClick();
        confirm("确认加入该球队?");
        waitFor("the refusal", () -> "已申请,等待球队审核".equals(toast()));

        ((TabLayout) s.findViewById(R.id.tablayout)).getTabAt(2).select();
        type(s, R.id.edSearch, "联赛");
        click(s, R.id.tvFinish);
        waitFor("leagues only", () -> list.getAdapter().getItemCount() == 1
                && find(rows(list).get(0), "立行城市联赛") != null);
        // The newest word comes first in the history.
        assertEquals(Arrays.asList("联赛", "飞鹰"), HomeSearchActivity.getSearchHistory());
        rows(list).get(0).findViewById(R.id.tvJr).performClick();
        confirm("确认加入该联赛?");
        SelectTeamListActivity pick = follow(next(s, SelectTeamListActivity.class));
        RecyclerView teams = pick.findViewById(R.id.rcyList);
        // User 1 has two teams to choose from; row 1 is team 21, as the extras below show.
        waitFor("click_up", () -> teams.getAdapter().getItemCount() == 2);
        rows(teams).get(1).findViewById(R.id.clLayoyt).performClick();
        Intent members = next(pick, SelectMemberJoinLeagueActivity.class);
        assertEquals("1", members.getStringExtra("l_id"));
        assertEquals("21", members.getStringExtra("team_id"));
    }

    /** Scanned codes join a team or a league; other codes and closed leagues are refused. */
    @Test
    public void scanToJoin() {
        Main2Activity a = main("1");
        // A code without the lxrq prefix is refused with 无效二维码.
        scan(a, "hello");
        waitFor("the refusal", () -> "无效二维码".equals(toast()));
        // lxrq_1_22 asks to join team 22: the middle 1 leads to the team dialog.
        scan(a, "lxrq_1_22");
        confirm("确认加入该球队?");
        waitFor("the request", () -> "申请成功".equals(toast()));
        assertEquals(1, backend.store.table("message").where("cate_id", 5).size());
        // lxrq_2_1 leads to the league dialog and then to picking a team for league 1.
        scan(a, "lxrq_2_1");
        confirm("确认加入该联赛?");
        assertEquals("1", next(a, SelectTeamListActivity.class).getStringExtra("l_id"));
        // Closing league 1 in the store makes the next scan show the closed hint instead of the
        // join dialog.
        backend.store.table("league").get("1").put("open", 0);
        scan(a, "lxrq_2_1");
        waitFor("the hint", () -> dialogShows("联赛暂未开放报名,无法加入"));
    }

    /** Scans the text with the camera screen the home QR button opens, as the camera would. */
    private static void scan(Main2Activity a, String code) {
        // Clicks the home QR button and reads the capture screen it started.
        click(a, R.id.ivQR);
        Intent open = next(a, CaptureActivity.class);
        CaptureActivity camera = follow(open);
        // Sets the text the capture screen returns as its result.
        CaptureActivity.scan(code);
        // Relays the capture screen's result code and intent to the main activity, as the system
        // does when a started screen finishes.
        shadowOf(a).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Lets the main activity handle the result before the caller asserts.
        frame();
    }

    /** Confirms the join dialog once it shows the question. */
    private static void confirm(String question) {
        waitFor("the dialog", () -> dialogShows(question));
        // Presses the confirming button of the dialog that is showing.
        confirmHint();
    }

    private void shanghaiLeague() {
        // Copies league 1's row into a new map, so the stored row itself is left untouched.
        Map<String, Object> l = new HashMap<>(backend.store.table("league").get("1"));
        // Drops the id so the insert gives the copy an id of its own.
        l.remove("id");
        l.put("name", "上海夏季联赛");
        // 310100 is the area id that the picker's 上海市 row is expected to select.
        l.put("area_id", "310100");
        backend.store.table("league").insert(l);
    }

    private static AMapLocation position(double lng, double lat) {
        // Error code 0 marks the location as a success for the listener.
        AMapLocation p = new AMapLocation("gps");
        p.setErrorCode(0);
        p.setLongitude(lng);
        p.setLatitude(lat);
        return p;
    }

    private static ExpandableListAdapter leagues(Activity a) {
        // Returns null until the screen sets an adapter, which is why callers poll for non-null
        // first.
        return ((ExpandableListView) a.findViewById(R.id.elList)).getExpandableListAdapter();
    }

    private static View groupView(Activity a, int group) {
        // Builds a new group view with no convertView, so its texts reflect the adapter's current
        // data.
        return leagues(a).getGroupView(group, true, null, a.findViewById(R.id.elList));
    }

    private static String childName(Activity a, int group, int child) {
        View row = leagues(a).getChildView(group, child, false, null, a.findViewById(R.id.elList));
        // Reads the league name of one child row, built the same way as the group view.
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }
}

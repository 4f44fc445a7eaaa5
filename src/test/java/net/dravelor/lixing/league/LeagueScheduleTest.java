/*
 * Drives the league schedule arrangement screens as user 2: areas or groups, the teams in them,
 * and warm-up matches. open sets league 1's league_area flag, calls enter for teams 21 and 22,
 * launches the setting screen and follows its schedule entry into the arrangement screen. plus
 * clicks the title bar's add button through reflection and follows whatever screen it started.
 * Each step waits on visible text, and the tests then check the league_group, league_area and
 * match rows written to backend.store.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import backend.Store;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.team.activity.LeagueMatchArrangementActivity;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import org.junit.Test;

/** Arranging the schedule of a league without areas: a group, its teams, a warm-up match. */
public class LeagueScheduleTest extends LeagueTest {

    /** The title bar's "+" that the arrangement screen shows. */
    private static <T extends Activity> T plus(LeagueMatchArrangementActivity a) {
        try {
            // imgRight is declared on BaseCompatActivity, so the lookup goes through that class,
            // and setAccessible opens the field.
            java.lang.reflect.Field f = BaseCompatActivity.class.getDeclaredField("imgRight");
            f.setAccessible(true);
            ((View) f.get(a)).performClick();
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        // Lets the click finish before reading the intent it started.
        idle();
        // T is inferred at the call site, so the caller picks the type of screen returned.
        return follow(started(a));
    }

    private LeagueMatchArrangementActivity open() {
        return open(0, "赛程编排（无赛区)");
    }

    private LeagueMatchArrangementActivity open(int areas, String label) {
        // league_area 0 or 1 selects the schedule mode, which the label on the setting screen
        // reflects.
        backend.store.table("league").get("1").put("league_area", areas);
        enter("1", "21", "21");
        enter("1", "22", "23");
        loginAs("2");
        // league_id is passed as an int, unlike the string ids used in the store.
        LeagueMatchSettingActivity s = launch(LeagueMatchSettingActivity.class,
                new Intent(context(), LeagueMatchSettingActivity.class).putExtra("league_id", 1).putExtra("league_area", areas));
        assertEquals(label, text(s, R.id.tvScbp));
        click(s, R.id.tvScbp);
        return follow(started(s));
    }

    @Test
    public void groupAndWarmUpMatch() {
        LeagueMatchArrangementActivity a = open();
        Activity add = plus(a);
        waitUntil("teams", () -> shows(add, "飞鹰队"));
        type(add, R.id.editText, "A组");
        check(add, "雷霆队");
        check(add, "飞鹰队");
        tap(add, "添加");
        // The add screen closes once the group is saved.
        waitUntil("added", add::isFinishing);
        waitUntil("group row", () -> shows(a, "A组(2个球队)"));

        tap(a, "A组(2个球队)");
        Activity group = follow(started(a));
        waitUntil("group teams", () -> shows(group, "飞鹰队"));
        check(group, "飞鹰队");
        // The league_team row for team 21 in league 1.
        Store.Row thunder = backend.store.table("league_team").where(r -> "1".equals(r.str("league_id")) && "21".equals(r.str("team_id"))).get(0);
        // Status 0 takes team 21 out of the league, so the save below is refused.
        thunder.put("status", 0);
        tap(group, "保存");
        waitUntil("the refusal", () -> "球队未加入联赛".equals(toast()));
        // A refused save leaves the screen open.
        assertFalse(group.isFinishing());
        thunder.put("status", 1);
        tap(group, "保存");
        waitUntil("saved", group::isFinishing);
        Store.Row g = backend.store.table("league_group").first("group_name", "A组");
        // The group held 21 and 22; unchecking 飞鹰队 (team 22) leaves "21".
        assertEquals("21", g.str("team_ids"));
        waitUntil("group row", () -> shows(a, "A组(1个球队)"));

        click(a, R.id.tvAddMatch);
        Activity warm = plus(a);
        type(warm, R.id.editText1, "热身一");
        tap(warm, "确定");
        waitUntil("added", warm::isFinishing);
        // A new match shows (未设置) until its teams are chosen.
        waitUntil("match row", () -> shows(a, "热身一(未设置)") && shows(a, "热身赛"));
        tap(a, "热身一(未设置)");
        Activity set = follow(started(a));
        // llZd picks the home team and llKd the away team; each picker closes once a team is
        // tapped.
        click(set, R.id.llZd);
        Activity home = follow(started(set));
        waitUntil("teams", () -> shows(home, "雷霆队"));
        tap(home, "雷霆队");
        click(set, R.id.llKd);
        Activity away = follow(started(set));
        waitUntil("teams", () -> shows(away, "飞鹰队"));
        tap(away, "飞鹰队");
        assertTrue(home.isFinishing() && away.isFinishing());
        assertEquals("飞鹰队", text(set, R.id.tvKd));
        click(set, R.id.llTime);
        // Accepts the time picker's preset value.
        tap(set, "确认");
        type(set, R.id.edAddress, "工人体育馆");
        tap(set, "确定");
        waitUntil("scheduled", set::isFinishing);
        assertEquals("保存成功！", toast());
        Store.Row m = backend.store.table("match").first("address", "工人体育馆");
        assertEquals("21", m.str("z_team_id"));
        assertEquals("22", m.str("k_team_id"));
        // g_type 3 is the value stored for this warm-up match.
        assertEquals(3, m.num("g_type"));
        waitUntil("match row", () -> shows(a, "热身一"));
    }

    /** The area form wants a name and two teams; a match needs two different teams and a time. */
    @Test
    public void scheduleRefusals() {
        LeagueMatchArrangementActivity a = open();
        Activity add = plus(a);
        waitUntil("teams", () -> shows(add, "飞鹰队"));
        tap(add, "添加");
        assertEquals("请输入赛区名称", toast());
        type(add, R.id.editText, "A组");
        check(add, "雷霆队");
        tap(add, "添加");
        assertEquals("请选择两只以上球队", toast());

        // Inserts the warm-up entry directly, with type 3 and no teams, skipping the add form.
        Map<String, Object> g = new HashMap<>();
        g.put("league_id", "1");
        g.put("area_id", "0");
        g.put("type", 3);
        g.put("group_name", "热身一");
        g.put("team_ids", "");
        backend.store.table("league_group").insert(g);
        click(a, R.id.tvAddMatch);
        waitUntil("match row", () -> shows(a, "热身一(未设置)"));
        tap(a, "热身一(未设置)");
        Activity set = follow(started(a));
        // Picks 雷霆队 for both sides to trigger the same-team refusal.
        for (int side : new int[] {R.id.llZd, R.id.llKd}) {
            click(set, side);
            Activity pick = follow(started(set));
            waitUntil("teams", () -> shows(pick, "雷霆队"));
            tap(pick, "雷霆队");
        }
        tap(set, "确定");
        assertEquals("主队和客队不能选择相同的球队", toast());
        click(set, R.id.llKd);
        Activity pick = follow(started(set));
        waitUntil("teams", () -> shows(pick, "飞鹰队"));
        tap(pick, "飞鹰队");
        type(set, R.id.edAddress, "工人体育馆");
        // No time was picked this time, so the save fails and no match row is written.
        tap(set, "确定");
        waitUntil("refused", () -> "保存失败！".equals(toast()));
        assertTrue(backend.store.table("match").where("address", "工人体育馆").isEmpty());
    }

    /** With areas: an area of two teams, a group in it, and one of the area's teams in the group. */
    @Test
    public void areaAndItsGroup() {
        // With areas, the label reads 有赛区 and the add form creates an area instead of a group.
        LeagueMatchArrangementActivity a = open(1, "赛程编排（有赛区)");
        Activity add = plus(a);
        waitUntil("teams", () -> shows(add, "飞鹰队"));
        type(add, R.id.editText, "东区");
        check(add, "雷霆队");
        check(add, "飞鹰队");
        tap(add, "添加");
        // A new area shows (未设置) and 0组 until it has groups.
        waitUntil("area row", () -> shows(a, "东区(未设置)") && shows(a, "0组"));

        tap(a, "东区(未设置)");
        Activity area = follow(started(a));
        tap(area, "添加");
        Activity group = follow(started(area));
        type(group, R.id.editText, "A组");
        tap(group, "确定");
        waitUntil("group row", () -> shows(area, "A组(0支球队)"));
        tap(area, "A组(0支球队)");
        Activity teams = follow(started(area));
        // The group's team list offers the teams of its area.
        waitUntil("area teams", () -> shows(teams, "飞鹰队"));
        check(teams, "雷霆队");
        tap(teams, "保存");
        waitUntil("group row", () -> shows(area, "A组(1支球队)"));
        Store.Row g = backend.store.table("league_group").first("group_name", "A组");
        // The group is tied to the area through the area's row id.
        assertEquals(backend.store.table("league_area").first("area_name", "东区").id(), g.str("area_id"));
        assertEquals("21", g.str("team_ids"));
    }
}

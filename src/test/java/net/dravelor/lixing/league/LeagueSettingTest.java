/*
 * Covers editing league 1's details, reached through its home page, setting screen and edit screen
 * in that order. openEdit logs in as user 2, checks the setting screen's statistics mode and
 * price, and returns the edit screen only once the loaded league name has filled its field.
 * editDetails changes logo, name, sponsor, city and type, then checks the saved league row and
 * stored file. editRefusals shows a blank name refused by the screen itself and an end time before
 * the start refused on save, with the row left as it was.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.LeagueEditDataActivity;
import net.dravelor.lixing.team.activity.LeagueMatchHomeActivity;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import org.junit.Test;

/** The league's settings, reached from its home page's cog, and editing its details. */
public class LeagueSettingTest extends LeagueTest {

    private LeagueEditDataActivity openEdit() {
        loginAs("2");
        LeagueMatchHomeActivity home = launch(LeagueMatchHomeActivity.class,
                new Intent(context(), LeagueMatchHomeActivity.class).putExtra("id", "1"));
        click(home, R.id.ivSetting);
        LeagueMatchSettingActivity s = follow(started(home));
        assertTrue(shows(s, "全面统计") && shows(s, "每场30.00元") && shows(s, "购买"));
        click(s, R.id.tvJbzl);
        LeagueEditDataActivity a = follow(started(s));
        // The wait makes sure the fields hold the loaded details before a test reads or overwrites
        // them.
        waitUntil("details", () -> "立行城市联赛".equals(text(a, R.id.edName)));
        return a;
    }

    @Test
    public void editDetails() {
        LeagueEditDataActivity a = openEdit();
        assertEquals("北京市", text(a, R.id.tvAddress));
        assertEquals("民间业余联赛", text(a, R.id.edLx));
        assertEquals("5v5", text(a, R.id.tvSz));
        assertEquals("立行体育", text(a, R.id.edZbf));
        click(a, R.id.imgLogo);
        pickPicture();
        type(a, R.id.edName, "立行春季联赛");
        type(a, R.id.edZbf, "立行体育,飞鹰运动");
        click(a, R.id.ll_address);
        // The city picked here is saved as area_id 310100, and the type tapped next is saved as
        // type 1, as the assertions below check.
        pickCity(a, "上海市");
        click(a, R.id.edLx);
        tap(a, "校园联赛");
        tap(a, "确定");
        // Saving closes the screen, so finishing is the sign the request came back successfully.
        waitUntil("saved", a::isFinishing);
        assertEquals("编辑成功", toast());
        Store.Row l = backend.store.table("league").get("1");
        assertEquals("立行春季联赛", l.str("name"));
        assertEquals("310100", l.str("area_id"));
        assertEquals(1, l.num("type"));
        assertEquals("立行体育,飞鹰运动", l.str("sponsor"));
        // The picked picture's key in img must resolve to a file the backend stored.
        assertNotNull(backend.store.files.get(l.str("img")));
    }

    /** The screen wants a name; the stand-in refuses an end before the start, and the edits stay. */
    @Test
    public void editRefusals() {
        // A start time in epoch seconds well past the current time makes any end time confirmed
        // from the picker fall before the start.
        backend.store.table("league").get("1").put("start_time", 1900000000);
        LeagueEditDataActivity a = openEdit();
        type(a, R.id.edName, "");
        tap(a, "确定");
        // The blank name is caught before any request, so the toast is read at once without
        // waiting.
        assertEquals("请输入联赛名称", toast());
        type(a, R.id.edName, "立行春季联赛");
        click(a, R.id.tvEndTime);
        tap(a, "确认");
        tap(a, "确定");
        waitUntil("refused", () -> "结束时间不能早于开始时间".equals(toast()));
        // After the refusal the screen stays open and the league keeps its old name, so nothing
        // was saved.
        assertFalse(a.isFinishing());
        assertEquals("立行城市联赛", backend.store.table("league").get("1").str("name"));
    }
}

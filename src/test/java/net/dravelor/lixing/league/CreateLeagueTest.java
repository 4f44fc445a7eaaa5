/*
 * Drives the league creation form and checks the league row that submitting it writes to the
 * store. fill() completes every field in order and returns the form ready to submit. The tests
 * then submit it and check the result. One test re-picks the city from a simulated location fix,
 * and another checks the two refusals: a missing logo and a name already taken.
 */
package net.dravelor.lixing.league;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.DialogFragment;
import backend.Store;
import com.amap.api.location.AMapLocation;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.CreateRaceActivity;
import org.junit.Test;

/** Creating a league from its form. */
public class CreateLeagueTest extends LeagueTest {

    /**
     * Each field is completed in form order; the pickers opened for the dates are accepted with
     * their current values via "确认".
     */
    private CreateRaceActivity fill(String name) {
        CreateRaceActivity a = launch(CreateRaceActivity.class);
        click(a, R.id.ivImage);
        pickPicture();
        type(a, R.id.etName, name);
        click(a, R.id.etArea);
        pickCity(a, "上海市");
        click(a, R.id.etStartTime);
        tap(a, "确认");
        click(a, R.id.etEndTime);
        tap(a, "确认");
        type(a, R.id.etRealName, "赵四");
        click(a, R.id.raceArea);
        tap(a, "有");
        click(a, R.id.etType);
        tap(a, "企业联赛");
        click(a, R.id.etFormat);
        tap(a, "5V5");
        return a;
    }

    @Test
    public void createLeague() {
        loginAs("4");
        CreateRaceActivity a = fill("新秀联赛");
        click(a, R.id.tvSubmit);
        waitUntil("created", a::isFinishing);
        assertEquals("创建成功", toast());
        Store.Row l = backend.store.table("league").first("name", "新秀联赛");
        // Picking 上海市 is stored as area 310100.
        assertEquals("310100", l.str("area_id"));
        assertEquals("4", l.str("creator"));
        assertEquals("赵四", l.str("create_name"));
        // The assertions tie 企业联赛 to type 2, 5V5 to l_type 2 and "有" to league_area 1.
        assertEquals(2, l.num("type"));
        assertEquals(2, l.num("l_type"));
        assertEquals(1, l.num("league_area"));
        // The uploaded logo's name is stored in img and its bytes in the store's files.
        assertNotNull(backend.store.files.get(l.str("img")));
    }

    /** The city found by location, picked in the city picker, is sent as that city's area code. */
    @Test
    public void createLeagueInLocatedCity() {
        loginAs("4");
        CreateRaceActivity a = fill("新秀联赛");
        // Reopens the city picker after fill() and feeds the listener a fix with error code 0 for
        // 北京市, then picks the located-city entry.
        click(a, R.id.etArea);
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setProvince("北京市");
        fix.setCity("北京市");
        fix.setDistrict("东城区");
        a.mLocationListener.onLocationChanged(fix);
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPicker");
        picker.getDialog().findViewById(R.id.cp_located_city).performClick();
        idle();
        click(a, R.id.tvSubmit);
        waitUntil("created", a::isFinishing);
        // The located city is sent as area 110100 instead of fill()'s 上海市.
        assertEquals("110100", backend.store.table("league").first("name", "新秀联赛").str("area_id"));
    }

    /** The form wants a logo first; the stand-in refuses a name already taken and the form stays. */
    @Test
    public void createRefusals() {
        loginAs("4");
        CreateRaceActivity a = launch(CreateRaceActivity.class);
        type(a, R.id.etName, "新秀联赛");
        // Without a logo the form refuses at once, so the toast is read without waiting.
        click(a, R.id.tvSubmit);
        assertEquals("请设置联赛Logo", toast());
        // 立行城市联赛 is already a league in the store; the refusal leaves the form open and the table
        // at one row.
        a = fill("立行城市联赛");
        click(a, R.id.tvSubmit);
        waitUntil("refused", () -> "创建失败".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(1, backend.store.table("league").size());
    }
}

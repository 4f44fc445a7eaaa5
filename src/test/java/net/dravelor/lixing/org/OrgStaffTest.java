/*
 * Exercises the staff pages reached from the dashboard's data entry: a teacher's profile and its
 * enable switch, and the add-teacher form with its pickers.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;

import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.DataTableFragment;
import net.dravelor.lixing.ui.train.org.OrgTeacherDetailFragment;
import net.dravelor.lixing.ui.train.org.TeacherAddFragment;
import org.junit.Test;

public class OrgStaffTest extends TrainTest {

    /**
     * Shared start for both tests: it logs in as user 1, opens the data page and returns the host
     * showing it.
     */
    private OrgIndexActivity openData() {
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llData);
        onScreen(host, DataTableFragment.class);
        return host;
    }

    /** The month's statistics, a teacher's profile, and disabling the teacher. */
    @Test
    public void teacherDetail() {
        OrgIndexActivity host = openData();
        clickText(host, "李老师");
        onScreen(host, OrgTeacherDetailFragment.class);
        // The profile's fields fill in after the fragment appears, so wait for the name.
        waitUntil("profile", () -> text(host, R.id.tvNick).equals("李老师"));
        assertEquals("东城区", text(host, R.id.etAddress));
        assertEquals("状态：启用", text(host, R.id.tvState));
        click(host, R.id.llState);
        // Picking the state the teacher already has only shows a toast; the second pick, 禁用, saves
        // enable 0 for teacher 1.
        clickText(host, "启用");
        assertEquals("当前已是启用状态", toast());
        clickAgain(host, R.id.llState);
        clickText(host, "禁用");
        waitUntil("disabled", () -> text(host, R.id.tvState).equals("状态：禁用"));
        assertEquals(0, backend.store.table("teacher").get("1").num("enable"));
    }

    /** Adding a teacher with photo, campus, position, class and state. */
    @Test
    public void addTeacher() {
        OrgIndexActivity host = openData();
        click(host, R.id.tvAdd);
        onScreen(host, TeacherAddFragment.class);
        click(host, R.id.llImg);
        pickPicture();
        type(host, R.id.tvName, "周老师");
        click(host, R.id.tvSex);
        clickText(host, "女");
        click(host, R.id.tvBirth);
        // Confirms the date dialog as it opens.
        clickText(host, "确认");
        type(host, R.id.tvPhone, "13900000009");
        type(host, R.id.etAddress, "西城区");
        click(host, R.id.tvSchool);
        clickText(host, "东城校区");
        click(host, R.id.tvJobs);
        clickText(host, "助理教练");
        // The position and class pickers each need 确定 after the choice.
        clickText(host, "确定");
        click(host, R.id.tvGrade);
        clickText(host, "少儿提高班");
        clickText(host, "确定");
        click(host, R.id.tvJoinTime);
        clickText(host, "确认");
        click(host, R.id.tvState);
        clickText(host, "启用");
        click(host, R.id.tvConfirm);
        onScreen(host, DataTableFragment.class);
        see(host, "周老师");
        Store.Row t = backend.store.table("teacher").first("name", "周老师");
        // 助理教练 is stored as position 2, and 女 as sex 2.
        assertEquals("2", t.str("position"));
        assertEquals(1, t.num("enable"));
        assertEquals(2, t.num("sex"));
    }
}

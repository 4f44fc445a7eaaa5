/*
 * Covers the student manager's flows as user 1: today's new enrolments, the statistics page with
 * adding a campus, the add-student form with its checks and a long class list, and moving a
 * student to another class. Some tests first add rows through the API or straight into the store,
 * then open the screens and check both what is shown and what is stored.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import backend.Store;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.ShiftWorkActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.StuAddFragment;
import net.dravelor.lixing.ui.train.org.StuAddSCFragment;
import net.dravelor.lixing.ui.train.org.StuFollowFragment;
import net.dravelor.lixing.ui.train.org.StuInfoFragment;
import net.dravelor.lixing.ui.train.org.StuManageFragment;
import net.dravelor.lixing.ui.train.org.StuRenewFragment;
import net.dravelor.lixing.ui.train.org.ToDayNewFragment;
import org.junit.Test;

public class OrgStudentTest extends TrainTest {

    /**
     * Logs in as user 1 and launches the dashboard; each test starts here, directly or through
     * addForm.
     */
    private OrgIndexActivity openIndex() {
        loginAs("1");
        return launch(OrgIndexActivity.class);
    }

    /** The new-student form, reached from the student manager. */
    private OrgIndexActivity addForm() {
        OrgIndexActivity host = openIndex();
        click(host, R.id.llStuManager);
        // Each step waits for the expected fragment, then taps inside its activity: the manager's
        // llNew opens the renew list, whose tv_add opens the form.
        click(onScreen(host, StuManageFragment.class).requireActivity(), R.id.llNew);
        click(onScreen(host, StuRenewFragment.class).requireActivity(), R.id.tv_add);
        onScreen(host, StuAddFragment.class);
        return host;
    }

    /** A student enrolled today shows under 今日新增, and a tap opens the profile. */
    @Test
    public void todayNew() {
        // Enrols a student today, so the dashboard's tvAdd count goes from 0 to 1.
        api("student/add", "userId", "1", "school_id", "1", "class_id", "1", "course_id", "1", "student_name", "陈小华",
                "sex", "1", "birth_date", "2017-01-01", "address", "东城区", "phone", "13900000001",
                "lesson_count", "8", "avatar", "", "type", "1");
        OrgIndexActivity host = openIndex();
        waitUntil("count", () -> text(host, R.id.tvAdd).equals("1"));
        click(host, R.id.llAdd);
        onScreen(host, ToDayNewFragment.class);
        assertEquals("今日新增", text(host, R.id.tvTitles));
        // The row shows the campus name for school_id 1.
        see(host, "东城校区");
        clickText(host, "陈小华");
        onScreen(host, StuInfoFragment.class);
        waitUntil("name", () -> text(host, R.id.tv_nick).equals("陈小华"));
    }

    /** Statistics, the new-students list, adding a campus and the follow-ups. */
    @Test
    public void manageStudents() {
        OrgIndexActivity host = openIndex();
        click(host, R.id.llStuManager);
        onScreen(host, StuManageFragment.class);
        // The statistics load after the fragment, so wait for the reading count of 1 from the
        // existing data.
        waitUntil("statistics", () -> text(host, R.id.tvReading).equals("1"));
        click(host, R.id.tv_add);
        onScreen(host, StuAddSCFragment.class);
        type(host, R.id.etName, "西城校区");
        type(host, R.id.etAddress, "西城区1号");
        click(host, R.id.tv_add);
        // The form clears its name field once the campus is saved, which is the cue to check the
        // store.
        waitUntil("saved", () -> text(host, R.id.etName).isEmpty());
        assertTrue(backend.store.table("school").first("school_name", "西城校区") != null);
        host.onBackPressed();
        onScreen(host, StuManageFragment.class);
        // Switching the statistics to the new, empty campus drops the reading count to 0.
        click(host, R.id.llMonth);
        clickText(host, "西城校区");
        waitUntil("campus count", () -> text(host, R.id.tvReading).equals("0"));
        clickAgain(host, R.id.llReading);
        onScreen(host, StuRenewFragment.class);
        host.onBackPressed();
        onScreen(host, StuManageFragment.class);
        clickAgain(host, R.id.llFollow);
        onScreen(host, StuFollowFragment.class);
    }

    /** A student added with photo, campus, class and course is stored and listed. */
    @Test
    public void addStudent() {
        OrgIndexActivity host = openIndex();
        click(host, R.id.llStuManager);
        onScreen(host, StuManageFragment.class);
        click(host, R.id.llNew);
        onScreen(host, StuRenewFragment.class);
        click(host, R.id.tv_add);
        onScreen(host, StuAddFragment.class);
        click(host, R.id.llImg);
        pickPicture();
        type(host, R.id.tvName, "陈小华");
        click(host, R.id.tvSex);
        clickText(host, "女");
        click(host, R.id.tvBirth);
        clickText(host, "确认");
        type(host, R.id.tvPhone, "13900000001");
        type(host, R.id.etAddress, "东城区");
        click(host, R.id.tvSchool);
        clickText(host, "东城校区");
        click(host, R.id.tvGrade);
        clickText(host, "少儿提高班");
        clickText(host, "确定");
        click(host, R.id.tvCourse);
        clickText(host, "篮球基础课");
        clickText(host, "确定");
        type(host, R.id.etCourseTotal, "12");
        click(host, R.id.tvConfirm);
        onScreen(host, StuRenewFragment.class);
        see(host, "陈小华");
        Store.Row st = backend.store.table("student").first("student_name", "陈小华");
        assertEquals("2", st.str("sex"));
        // The 12 typed into etCourseTotal is kept as lesson_count on the student's enrol row, and
        // 女 as sex 2.
        assertEquals(12, backend.store.table("enrol").first("student_id", st.id()).num("lesson_count"));
    }

    /** In a long class list, a class ticked and scrolled away gives way to one tapped at the end. */
    @Test
    public void pickClassFromLongList() {
        for (int i = 1; i <= 30; i++) {
            // Each copy keeps every field of class 1 except its id and name, so the 30 new classes
            // differ from it only in name.
            Map<String, Object> k = new HashMap<>(backend.store.table("clazz").get("1"));
            k.remove("id");
            k.put("class_name", "精英班" + i);
            backend.store.table("clazz").insert(k);
        }
        OrgIndexActivity host = addForm();
        click(host, R.id.tvSchool);
        clickText(host, "东城校区");
        click(host, R.id.tvGrade);
        clickText(host, "少儿提高班");
        // 少儿提高班 was ticked above; after scrolling to position 30, tapping 精英班30 must replace it,
        // as the single name left in tvGrade shows.
        scrollList(host, R.id.checkRecycler, 30);
        clickText(host, "精英班30");
        clickText(host, "确定");
        assertEquals("精英班30", text(host, R.id.tvGrade));
    }

    /** The screen refuses a student without a name, then without a campus. */
    @Test
    public void addStudentRefused() {
        OrgIndexActivity host = addForm();
        click(host, R.id.llImg);
        pickPicture();
        // Confirming with only a photo is refused first for the missing name.
        click(host, R.id.tvConfirm);
        assertEquals("请输入真实姓名", toast());
        type(host, R.id.tvName, "陈小华");
        click(host, R.id.tvBirth);
        clickText(host, "确认");
        type(host, R.id.etAddress, "东城区");
        // With the name, birth date and address filled but no campus, the form is refused again
        // and no student row is stored.
        clickAgain(host, R.id.tvConfirm);
        assertEquals("请选择校区", toast());
        assertNull(backend.store.table("student").first("student_name", "陈小华"));
    }

    /** The profile's 转班 moves the student to a course of another class. */
    @Test
    public void transferClass() {
        // Creates a second class and a two-lesson course in it, so the transfer screen has a
        // target.
        api("organization/addClass", "userId", "1", "school_id", "1", "class_name", "少儿精英班", "type", "1",
                "student_max_count", "10");
        String clazz = backend.store.table("clazz").first("class_name", "少儿精英班").id();
        api("course/add", "userId", "1", "school_id", "1", "class_id", clazz, "name", "篮球进阶课", "count", "2",
                "course_attach", "{\"1\":[\"2027-01-04 18:00\",\"2027-01-11 18:00\"]}");
        OrgIndexActivity host = openIndex();
        click(host, R.id.llStuManager);
        // The reading entry lists current students, among them 王小明, who is student 1 in 少儿提高班.
        click(onScreen(host, StuManageFragment.class).requireActivity(), R.id.llReading);
        onScreen(host, StuRenewFragment.class);
        clickText(host, "王小明");
        onScreen(host, StuInfoFragment.class);
        waitUntil("profile", () -> text(host, R.id.tvClass).equals("少儿提高班"));
        click(host, R.id.tvZb);
        // 转班 starts ShiftWorkActivity by intent, with the student's id as an extra.
        Intent i = started(host);
        assertEquals("1", i.getStringExtra("student_id"));
        ShiftWorkActivity shift = follow(i);
        clickText(shift, "少儿精英班");
        clickText(shift, "篮球进阶课");
        clickText(shift, "保存");
        // The shift screen closes itself after saving, so wait for it to finish before checking
        // the toast and the student's new class_id.
        waitUntil("saved", shift::isFinishing);
        assertEquals("转班成功", toast());
        assertEquals(clazz, backend.store.table("student").get("1").str("class_id"));
    }
}

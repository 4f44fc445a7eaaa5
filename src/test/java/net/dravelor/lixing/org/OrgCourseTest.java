/*
 * Tests course setup in the organisation home: adding a course with its time and frequency,
 * viewing and deleting a course, and adding a make-up lesson. openCourses logs in as user 1 and
 * opens the course settings fragment that each test starts from. Forms are filled through dialogs
 * and pickers picked by text. The stored course and lesson rows are then checked against today's
 * date and the picked time.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import backend.Store;
import java.time.LocalDate;
import java.util.List;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.AddCourseActivity;
import net.dravelor.lixing.ui.activity.SkplActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.OrgAddExtraFragment;
import net.dravelor.lixing.ui.train.org.OrgGradeDetailsFragment;
import net.dravelor.lixing.ui.train.org.OrgGradeSetFragment;
import net.dravelor.lixing.ui.train.org.StuExtraManageFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrgCourseTest extends TrainTest {

    /**
     * Logs in as user 1 and opens the course settings fragment.
     */
    private OrgIndexActivity openCourses() {
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llSetting);
        onScreen(host, OrgGradeSetFragment.class);
        return host;
    }

    /** A course added with its time and a single-lesson frequency; a count off the dates is refused. */
    @Test
    public void addCourse() {
        OrgIndexActivity host = openCourses();
        click(host, R.id.tvAdd);
        AddCourseActivity add = follow(started(host));
        click(add, R.id.tv_school);
        clickText(add, "东城校区");
        click(add, R.id.tv_grade);
        clickText(add, "少儿提高班");
        clickText(add, "确定");
        type(add, R.id.tv_grade_name, "篮球进阶课");
        // Both dates accept the picker's current value. The single lesson stored with today's date
        // shows that both are today.
        click(add, R.id.et_start);
        clickText(add, "确认");
        click(add, R.id.et_end);
        clickText(add, "确认");
        // Two lessons are entered so that the first save is refused.
        type(add, R.id.tv_total_course, "2");
        click(add, R.id.tv_total_time);
        clickText(add, "确认");
        click(add, R.id.tv_teacher_x);
        clickText(add, "李老师");
        clickText(add, "确定");
        click(add, R.id.tvSksj);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("00:08", text(add, R.id.tvSksj));
        click(add, R.id.add_time);
        SkplActivity skpl = follow(started(add));
        // Choosing 单次 and saving returns to the add screen with that label on the frequency field.
        clickText(skpl, "单次");
        click(skpl, R.id.tvSave);
        assertEquals("单次", text(add, R.id.add_time));
        type(add, R.id.et_address, "东城校区2号场");
        type(add, R.id.tv_charge, "600");
        type(add, R.id.et_content, "进阶训练");
        click(add, R.id.tv_save);
        // A total of 2 does not match the dates and single frequency, which give one lesson.
        assertEquals("所选的总课时数应与所选的课时数一致", toast());
        type(add, R.id.tv_total_course, "1");
        clickAgain(add, R.id.tv_save);
        // With the count fixed, the save asks for confirmation in a dialog before storing.
        clickInDialog(R.id.tvQueDing);
        waitUntil("saved", add::isFinishing);
        assertEquals("添加课程成功", toast());
        Store.Row k = backend.store.table("course").first("name", "篮球进阶课");
        List<Store.Row> lessons = backend.store.table("lesson").where("course_id", k.id());
        // Exactly one lesson row, dated today at the picked time, belongs to the new course.
        assertEquals(1, lessons.size());
        assertEquals(LocalDate.now().toString(), lessons.get(0).str("date"));
        assertEquals("00:08", lessons.get(0).str("time"));
        see(host, "篮球进阶课");
    }

    /** A course's details, then deleting it from the list. */
    @Test
    public void detailsAndDelete() {
        OrgIndexActivity host = openCourses();
        clickText(host, "篮球基础课");
        onScreen(host, OrgGradeDetailsFragment.class);
        waitUntil("details", () -> text(host, R.id.tvTitle).equals("篮球基础课"));
        assertEquals("运球、传球和投篮基础", text(host, R.id.tvContent));
        host.onBackPressed();
        onScreen(host, OrgGradeSetFragment.class);
        clickInRow(host, "篮球基础课", R.id.tvDelete);
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        // Deleting the 篮球基础课 row removes course 1.
        assertNull(backend.store.table("course").get("1"));
    }

    /** A make-up lesson for a course, listed under 加课管理. */
    @Test
    public void makeUpLesson() {
        OrgIndexActivity host = openCourses();
        click(host, R.id.tvManage);
        onScreen(host, StuExtraManageFragment.class);
        click(host, R.id.tvAdd);
        onScreen(host, OrgAddExtraFragment.class);
        click(host, R.id.tvSchool);
        clickText(host, "东城校区");
        click(host, R.id.tvGrade);
        clickText(host, "少儿提高班");
        clickText(host, "确定");
        click(host, R.id.tvName);
        clickText(host, "篮球基础课");
        clickText(host, "确定");
        click(host, R.id.tvTeacher);
        clickText(host, "李老师");
        clickText(host, "确定");
        click(host, R.id.etStart);
        // spinWheel turns a picker wheel by one step. The end time moves wheels 0 and 3.
        spinWheel(host, 0, 1);
        clickText(host, "确认");
        click(host, R.id.etEnd);
        spinWheel(host, 0, 1);
        spinWheel(host, 3, 1);
        clickText(host, "确认");
        type(host, R.id.etAddress, "东城校区3号场");
        click(host, R.id.tvSave);
        onScreen(host, StuExtraManageFragment.class);
        assertEquals("添加补课成功", toast());
        // The make-up lesson is the lesson row stored with extra set to 1.
        Store.Row l = backend.store.table("lesson").first("extra", 1);
        assertEquals("东城校区3号场", l.str("address"));
        // The date and time are read back from the stored row because they come from the wheels
        // and today's date. The list shows them joined by a space.
        see(host, l.str("date") + " " + l.str("time"));
    }
}

package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;

import backend.Backend;
import java.util.HashMap;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.tutor.TcClzDetailsFragment;
import net.dravelor.lixing.ui.train.tutor.TcClzManageFragment;
import net.dravelor.lixing.ui.train.tutor.TcDayNewFragment;
import net.dravelor.lixing.ui.train.tutor.TcIndexFragment;
import net.dravelor.lixing.ui.train.tutor.TcStuFollowFragment;
import net.dravelor.lixing.ui.train.tutor.TcStuInfoFragment;
import net.dravelor.lixing.ui.train.tutor.TcStuManageFragment;
import net.dravelor.lixing.ui.train.tutor.TcStuRenewFragment;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class TcStudentTest extends TrainTest {

    /** The tutor's index, as the home screen opens it for the institution's teacher 李老师. */
    static TeacherIndexActivity openIndex() {
        // Launched with no extras; callers log in first.
        TeacherIndexActivity host = launch(TeacherIndexActivity.class);
        onScreen(host, TcIndexFragment.class);
        return host;
    }

    /**
     * The dashboard shows the teacher, the institution and today's new student of
     * the teacher's class; the list of today's new students opens the student's profile.
     */
    @Test
    public void dashboardAndTodayNew() {
        // A student added today for class and course 1 counts as today's new: tvAdd 1, tvRenewal
        // 0.
        api("student/add", "userId", "1", "school_id", "1", "class_id", "1", "course_id", "1", "student_name", "陈小华",
                "sex", "1", "birth_date", "2017-01-01", "address", "东城区", "phone", "13900000001",
                "lesson_count", "8", "avatar", "", "type", "1");
        loginAs("2");
        TeacherIndexActivity host = openIndex();
        waitUntil("teacher", () -> text(host, R.id.tvTcName).equals("李老师"));
        assertEquals("立行篮球训练营", text(host, R.id.tvOrgName));
        assertEquals("1", text(host, R.id.tvAdd));
        assertEquals("0", text(host, R.id.tvRenewal));
        click(host, R.id.ll_add);
        onScreen(host, TcDayNewFragment.class);
        assertEquals("今日新增", text(host, R.id.tvTitles));
        clickText(host, "陈小华");
        onScreen(host, TcStuInfoFragment.class);
        waitUntil("profile", () -> text(host, R.id.tv_nick).equals("陈小华"));
    }

    /** The teacher's student statistics, the students in class and the follow-ups. */
    @Test
    public void myStudents() {
        loginAs("2");
        TeacherIndexActivity host = openIndex();
        click(host, R.id.ll_stu_manager);
        onScreen(host, TcStuManageFragment.class);
        waitUntil("statistics", () -> text(host, R.id.tvReading).equals("1"));
        clickAgain(host, R.id.llReading);
        onScreen(host, TcStuRenewFragment.class);
        clickText(host, "王小明");
        onScreen(host, TcStuInfoFragment.class);
        waitUntil("profile", () -> text(host, R.id.tv_nick).equals("王小明"));
        host.onBackPressed();
        onScreen(host, TcStuRenewFragment.class);
        host.onBackPressed();
        onScreen(host, TcStuManageFragment.class);
        clickAgain(host, R.id.llFollow);
        onScreen(host, TcStuFollowFragment.class);
    }

    /** The teacher's classes, and a class's details with its students. */
    @Test
    public void myClasses() {
        loginAs("2");
        TeacherIndexActivity host = openIndex();
        click(host, R.id.ll_class_manager);
        onScreen(host, TcClzManageFragment.class);
        clickText(host, "篮球基础课");
        onScreen(host, TcClzDetailsFragment.class);
        waitUntil("details", () -> text(host, R.id.tvClzText).equals("篮球基础课"));
        see(host, "王小明");
    }

    /** Courses 篮球课2 to 篮球课last beside the seeded one. */
    private void addCourses(int last) {
        for (int i = 2; i <= last; i++) {
            // Copies the seeded course 1, teacher included, so each copy is listed for the same
            // teacher.
            Map<String, Object> k = new HashMap<>(backend.store.table("course").get("1"));
            // Removed so the copy does not carry course 1's id.
            k.remove("id");
            k.put("name", "篮球课" + i);
            backend.store.table("course").insert(k);
        }
    }

    /** The teacher's course list with its first row shown. */
    private TeacherIndexActivity courseList() {
        loginAs("2");
        TeacherIndexActivity host = openIndex();
        click(host, R.id.ll_class_manager);
        onScreen(host, TcClzManageFragment.class);
        see(host, "篮球基础课");
        return host;
    }

    /** With more courses than a page holds, the list's end loads the next page. */
    @Test
    public void myClassesNextPage() {
        // Seeded course plus 10 copies: 11 rows, one more than a page of 10.
        addCourses(11);
        TeacherIndexActivity host = courseList();
        // Scrolls the list toward its end, which asks for the next page.
        scrollList(host, R.id.clzRecycler, 10);
        see(host, "篮球课11");
    }

    /** A course list of exactly one page asks for page 2 once, not again and again. */
    @Test
    public void myClassesOnePageAsksOnce() {
        // Seeded course plus 9 copies: exactly 10 rows, one full page.
        addCourses(10);
        // The current handler, read by reflection, is wrapped here and restored afterwards.
        Map<String, Backend.Handler> routes = ReflectionHelpers.getField(backend, "routes");
        Backend.Handler list = routes.get("teacher/classManage");
        int[] later = {0};
        backend.route("teacher/classManage", c -> {
            // Counts every request for a page other than 1.
            if (!"1".equals(c.form.get("page"))) later[0]++;
            return list.handle(c);
        });
        try {
            TeacherIndexActivity host = courseList();
            scrollList(host, R.id.clzRecycler, 10);
            waitUntil("page 2", () -> later[0] > 0);
            // 75 rounds of 20 ms give about 1.5 s for a repeated request to show up.
            for (int i = 0; i < 75; i++) {
                pause(20);
                idle();
            }
            assertEquals(1, later[0]);
        } finally {
            // Restored even when an assertion fails.
            backend.route("teacher/classManage", list);
        }
    }
}

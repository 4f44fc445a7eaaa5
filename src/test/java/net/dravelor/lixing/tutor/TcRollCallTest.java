/*
 * Roll-call tests for a make-up lesson added today for 篮球基础课, run as user 2. The @Before step
 * stores that lesson row, and both tests then check signin rows by its id. The first test signs
 * one student in from the status menu, then ends the class. The second test sets up a second
 * class, course and student through the api. It then batch-signs two students, one of them from
 * that other class, with a photo. The batch is refused first with no student chosen.
 */
package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Store;
import java.time.LocalDate;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.activity.SelectStuActivity;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.tutor.TcCallRollDetailFragment;
import net.dravelor.lixing.ui.train.tutor.TcCallRollFragment;
import net.dravelor.lixing.ui.train.tutor.TcRollBatchFragment;
import org.junit.Before;
import org.junit.Test;

public class TcRollCallTest extends TrainTest {

    private Store.Row lesson;

    /** A make-up lesson of 篮球基础课 today at 10:00, and its roll call opened by 李老师. */
    @Before
    public void lessonToday() {
        api("course/addFill", "userId", "1", "course_id", "1", "teacher_id", "1",
                "start_time", LocalDate.now() + " 10:00", "end_time", LocalDate.now() + " 11:00");
        // Found by today's date as text; LocalDate's toString gives the same form as the
        // start_time prefix above.
        lesson = backend.store.table("lesson").first("date", LocalDate.now().toString());
    }

    private TeacherIndexActivity openLesson() {
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_call_roll);
        onScreen(host, TcCallRollFragment.class);
        clickText(host, "篮球基础课");
        onScreen(host, TcCallRollDetailFragment.class);
        see(host, "王小明");
        return host;
    }

    /** A student signed in from the status menu, then the class ended with one present. */
    @Test
    public void signAndEndClass() {
        TeacherIndexActivity host = openLesson();
        see(host, "未签到");
        clickInRow(host, "王小明", R.id.tvStatus);
        // The menu item's text carries a space on each side and must be matched as such.
        clickText(host, " 已到 ");
        see(host, "已到");
        // type 1 records the student as present.
        assertEquals(1, backend.store.table("signin").first("lesson_id", lesson.id()).num("type"));
        clickAgain(host, R.id.tvOver);
        waitUntil("summary", () -> find(root(host), "确定") != null);
        see(host, "下课");
        clickText(host, "确定");
        onScreen(host, TcCallRollFragment.class);
        // The lesson row from @Before must now read over 1.
        assertEquals(1, lesson.num("over"));
    }

    /**
     * Batch sign-in of the lesson's student, an extra student of another class and a
     * photo; refused first with no student chosen.
     */
    @Test
    public void batchSign() {
        // A second class, a course in it and a student enrolled there set up the extra student for
        // the batch.
        api("organization/addClass", "userId", "1", "school_id", "1", "class_name", "少儿精英班");
        String clazz = backend.store.table("clazz").first("class_name", "少儿精英班").id();
        api("course/add", "userId", "1", "school_id", "1", "class_id", clazz, "name", "篮球进阶课", "count", "1",
                "course_attach", "{\"1\":[\"2027-01-04 18:00\"]}");
        api("student/add", "userId", "1", "school_id", "1", "class_id", clazz,
                "course_id", backend.store.table("course").first("name", "篮球进阶课").id(), "student_name", "陈小华",
                "sex", "1", "birth_date", "2017-01-01", "address", "东城区", "phone", "13900000001",
                "lesson_count", "8", "avatar", "", "type", "1");
        TeacherIndexActivity host = openLesson();
        clickAgain(host, R.id.goBatch);
        onScreen(host, TcRollBatchFragment.class);
        see(host, "王小明");
        click(host, R.id.tvConfirm);
        assertEquals("请选择批量签到的学生", toast());
        clickText(host, "王小明");
        clickText(host, "+");
        // The + opens SelectStuActivity, where students of other classes can be chosen.
        SelectStuActivity select = follow(started(host));
        clickText(select, "少儿精英班");
        clickText(select, "陈小华");
        clickText(select, "保存");
        see(host, "陈小华");
        click(host, R.id.recycler_selectimg_fiv);
        pickPicture();
        clickAgain(host, R.id.tvConfirm);
        onScreen(host, TcCallRollDetailFragment.class);
        assertEquals("上传成功", toast());
        Store.Row s = backend.store.table("signin").first("lesson_id", lesson.id());
        assertEquals(1, s.num("type"));
        assertTrue(s.str("attachment").length() > 0);
        String extra = backend.store.table("student").first("student_name", "陈小华").id();
        // The student taken from the other class is marked with extra 1.
        assertEquals(1, backend.store.table("signin").first("student_id", extra).num("extra"));
    }
}

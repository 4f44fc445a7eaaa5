/*
 * Tests of the teacher's student screens, run as user 2. openAdd goes from student management
 * through the renew list to the add form. It waits for the statistics first so later clicks act on
 * a loaded screen. addToClass fills the form after a refusal for no photo and checks the student
 * and enrol rows. registerNew uses the registration screen, which refuses a missing name and then
 * a used phone.
 */
package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.activity.ZcStuActivity;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.tutor.TcStuAddFragment;
import net.dravelor.lixing.ui.train.tutor.TcStuManageFragment;
import net.dravelor.lixing.ui.train.tutor.TcStuRenewFragment;
import org.junit.Test;

public class TcStuAddTest extends TrainTest {

    /**
     * The caller must log in first; this only opens the screens.
     */
    private static TeacherIndexActivity openAdd() {
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_stu_manager);
        onScreen(host, TcStuManageFragment.class);
        waitUntil("statistics", () -> text(host, R.id.tvReading).equals("1"));
        clickAgain(host, R.id.llNew);
        onScreen(host, TcStuRenewFragment.class);
        clickAgain(host, R.id.tv_add);
        onScreen(host, TcStuAddFragment.class);
        return host;
    }

    /** A student added to the teacher's class and course (refused first without a photo). */
    @Test
    public void addToClass() {
        loginAs("2");
        TeacherIndexActivity host = openAdd();
        click(host, R.id.tvConfirm);
        // Without a photo the form is refused before any other field is looked at.
        assertEquals("请上传头像", toast());
        click(host, R.id.llImg);
        pickPicture();
        type(host, R.id.tvName, "陈小华");
        click(host, R.id.tvBirth);
        // The date picker's preset date is confirmed as the birth date.
        clickText(host, "确认");
        type(host, R.id.etAddress, "东城区");
        type(host, R.id.tvPhone, "13900000001");
        click(host, R.id.tvGrade);
        clickText(host, "少儿提高班");
        clickText(host, "确定");
        click(host, R.id.tvCourse);
        clickText(host, "篮球基础课");
        clickText(host, "确定");
        clickAgain(host, R.id.tvConfirm);
        onScreen(host, TcStuRenewFragment.class);
        assertEquals("添加成功", toast());
        Store.Row st = backend.store.table("student").first("student_name", "陈小华");
        // Class 1 is 少儿提高班, and course 1 is 篮球基础课.
        assertEquals("1", st.str("class_id"));
        assertEquals("1", backend.store.table("enrol").first("student_id", st.id()).str("course_id"));
    }

    /** A new student registered by the teacher; a missing name and a used phone are refused. */
    @Test
    public void registerNew() {
        loginAs("2");
        TeacherIndexActivity host = openAdd();
        clickAgain(host, R.id.tvZc);
        // tvZc starts ZcStuActivity, followed from its intent.
        ZcStuActivity zc = follow(started(host));
        click(zc, R.id.tvSubmit);
        assertEquals("请输入学员真实姓名", toast());
        type(zc, R.id.etName, "陈小华");
        // This phone belongs to a seeded user, so the submit is refused.
        type(zc, R.id.etPhone, "13800000004");
        type(zc, R.id.etPwd, "654321");
        click(zc, R.id.tvSubmit);
        // Waits for the toast, since the refusal does not show at once.
        waitUntil("refused", () -> "该手机号已注册".equals(toast()));
        type(zc, R.id.etPhone, "13900000009");
        click(zc, R.id.tvSubmit);
        // The screen finishing marks a successful registration, checked after by the new user row.
        waitUntil("registered", zc::isFinishing);
        assertEquals("注册成功", toast());
        assertNotNull(backend.store.table("user").first("phone", "13900000009"));
    }
}

/*
 * Tests class management in the organisation home: the class list, a course's details, creating
 * classes and deleting a course. openClasses logs in as user 1 and brings up the class list
 * fragment, which every test starts from. Results are read from backend.store's clazz and course
 * tables and from the shown fragments. One test adds a past lesson through the API first, to check
 * the due and consumed counts.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import backend.Store;
import java.time.LocalDate;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.StuClzAddFragment;
import net.dravelor.lixing.ui.train.org.StuClzDetailsFragment;
import net.dravelor.lixing.ui.train.org.StuClzManageFragment;
import org.junit.Test;

public class OrgClassTest extends TrainTest {

    /**
     * Logs in as user 1 and opens the class list. Every test here starts from its result.
     */
    private OrgIndexActivity openClasses() {
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llClassManager);
        onScreen(host, StuClzManageFragment.class);
        return host;
    }

    /** The class list, a course's details, creating a group class and deleting a course. */
    @Test
    public void classes() {
        OrgIndexActivity host = openClasses();
        clickText(host, "篮球基础课");
        onScreen(host, StuClzDetailsFragment.class);
        // The details fragment is shown before its data arrives, so the title is awaited.
        waitUntil("details", () -> text(host, R.id.tvClzText).equals("篮球基础课"));
        assertEquals("老师：李老师", text(host, R.id.tvClzTeacher));
        see(host, "王小明");
        host.onBackPressed();
        // Back returns from the details fragment to the class list.
        onScreen(host, StuClzManageFragment.class);
        clickAgain(host, R.id.tvAdd);
        onScreen(host, StuClzAddFragment.class);
        clickText(host, "东城校区");
        click(host, R.id.tvCreate);
        clickText(host, "创建集体班");
        type(host, R.id.etName, "少儿精英班");
        type(host, R.id.etNum, "15");
        clickText(host, "确定");
        onScreen(host, StuClzManageFragment.class);
        Store.Row k = backend.store.table("clazz").first("class_name", "少儿精英班");
        // The group class keeps 15 as its maximum size and is stored with type 1.
        assertEquals(15, k.num("student_max_count"));
        assertEquals(1, k.num("type"));
        clickInRow(host, "篮球基础课", R.id.tvDelete);
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        // Deleting the 篮球基础课 row removes course 1.
        assertNull(backend.store.table("course").get("1"));
    }

    /** Creating needs a campus, and the class dialog needs a name. */
    @Test
    public void createRefused() {
        OrgIndexActivity host = openClasses();
        clickAgain(host, R.id.tvAdd);
        onScreen(host, StuClzAddFragment.class);
        see(host, "东城校区");
        click(host, R.id.tvCreate);
        // The create menu is refused until a campus is chosen.
        assertEquals("请先选择校区再添加班级", toast());
        clickText(host, "东城校区");
        clickAgain(host, R.id.tvCreate);
        clickText(host, "创建一对一");
        type(host, R.id.etNum, "1");
        clickText(host, "确定");
        assertEquals("请输入班级名称", toast());
        // Still only the one seeded class, and the dialog stays open after the refusal.
        assertEquals(1, backend.store.table("clazz").all().size());
        assertNotNull(host.findViewById(R.id.etName));
    }

    /** A past lesson nobody signed in to reads none actually consumed of the one due. */
    @Test
    public void consumedLessons() {
        // Using yesterday keeps the lesson in the past whatever day the test runs.
        String yesterday = LocalDate.now().minusDays(1).toString();
        api("course/addFill", "userId", "1", "course_id", "1", "teacher_id", "1",
                "start_time", yesterday + " 10:00", "end_time", yesterday + " 11:00");
        OrgIndexActivity host = openClasses();
        clickText(host, "篮球基础课");
        onScreen(host, StuClzDetailsFragment.class);
        // The past lesson counts as due, but with no sign-in it does not count as consumed.
        see(host, "实消0，应消1");
    }
}

/*
 * Tests the child's lesson list on the family home: rating an attended lesson, viewing the rating,
 * and asking for leave. courses opens the family home and its lesson fragment, and each test works
 * inside that one activity as fragments replace each other. Results are checked in the backend's
 * evaluate table, or through the institution's leave-list API.
 */
package net.dravelor.lixing.fam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import backend.Store;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.train.fam.FamCourseFragment;
import net.dravelor.lixing.ui.train.fam.FamCourseRemarkFragment;
import net.dravelor.lixing.ui.train.fam.FamLeaveFragment;
import net.dravelor.lixing.ui.train.fam.FamRemarkDetailFragment;
import org.junit.Test;

/** The child's lessons, rating one, and asking for leave. */
public class FamCourseTest extends FamTest {

    /**
     * famHome logs in parent 3 and waits for the header; tapping llCallRoll then swaps in the
     * course fragment.
     */
    private FamIndexActivity courses() {
        FamIndexActivity a = famHome();
        tap(a.findViewById(R.id.llCallRoll));
        onScreen(a, FamCourseFragment.class);
        return a;
    }

    @Test
    public void rateAnAttendedLessonThenSeeTheRemark() {
        FamIndexActivity a = courses();
        // The seeded lessons 1 and 2 both show, and lesson 2 is the one that can be rated.
        waitText(a, "第2节");
        assertTrue(shows(a, "第1节"));

        tap(inRow(a, "第2节", R.id.tvRemark));
        onScreen(a, FamCourseRemarkFragment.class);
        for (int id : new int[] {R.id.ivRat1, R.id.ivRat2, R.id.ivRat3, R.id.ivRat4}) {
            ((CheckBox) a.findViewById(id)).setChecked(true);
        }
        ((EditText) a.findViewById(R.id.editText2)).setText("李老师");
        // Posting returns to the course list, which is checked before the toast is read.
        tap(a.findViewById(R.id.tvPost));
        onScreen(a, FamCourseFragment.class);
        assertEquals("评价成功", toast());
        Store.Row e = backend.store.table("evaluate").all().get(0);
        // The only evaluate row belongs to lesson 2, whose row was tapped.
        assertEquals("2", e.str("lesson_id"));
        assertEquals(4, e.num("star"));

        // After the list reloads, the rated lesson's link changes to "view rating".
        waitFor("the remark link", () -> shows(a, "查看评价"));
        tap(inRow(a, "第2节", R.id.tvRemark));
        onScreen(a, FamRemarkDetailFragment.class);
        waitFor("the remark", () -> "李老师".equals(text(a, R.id.tvName)));
        // The detail shows one item for each checked box, so four items for four boxes.
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.llLay)).getChildCount());
        // The content joins the labels of the checked boxes, each followed by a semicolon.
        assertEquals("教练上课仪容仪表;教练上课精神面貌、状态及课堂氛围;教练专业度、篮球技术动作、规范性;课堂流程以及课程完成度;",
                text(a, R.id.tvContent));
    }

    @Test
    public void ratingNeedsTheTeacherAndAStar() {
        FamIndexActivity a = courses();
        waitText(a, "第2节");
        tap(inRow(a, "第2节", R.id.tvRemark));
        onScreen(a, FamCourseRemarkFragment.class);

        tap(a.findViewById(R.id.tvPost));
        // A missing teacher name is refused locally, before any request.
        assertEquals("请输入老师姓名", toast());
        ((EditText) a.findViewById(R.id.editText2)).setText("李老师");
        clickAgain(a, R.id.tvPost);
        // With the name filled in but no star checked, the backend refuses and no evaluate row is
        // stored.
        waitFor("the refusal", () -> "评价失败，请重试".equals(toast()));
        assertEquals(0, backend.store.table("evaluate").size());
    }

    @Test
    public void askForLeaveAndTheInstitutionSeesIt() {
        FamIndexActivity a = courses();
        FamCourseFragment f = (FamCourseFragment) navigationScreen(a);
        ((TabLayout) f.requireView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab lists lessons 3 and 4, and it is the tab with the leave button.
        waitText(a, "第3节");
        assertTrue(shows(a, "第4节"));

        tap(a.findViewById(R.id.tvLeave));
        onScreen(a, FamLeaveFragment.class);
        ((EditText) a.findViewById(R.id.etName)).setText("王家长");
        tap(a.findViewById(R.id.tvType));
        tap(row(a, "病假"));
        tap(a.findViewById(R.id.tvTime));
        tap(a, "确认");
        tap(a.findViewById(R.id.tvCourse));
        // The course picker needs a class first, so tapping it early only shows a toast.
        assertEquals("请先选择班级", toast());
        tap(a.findViewById(R.id.tvGrade));
        waitText(a, "少儿提高班");
        tap(row(a, "少儿提高班"));
        tap(a.findViewById(R.id.tvPConfirm));
        // The course list loads for the chosen class, so the test waits for its entry before
        // picking it.
        clickAgain(a, R.id.tvCourse);
        waitText(a, "篮球基础课");
        tap(row(a, "篮球基础课"));
        tap(a.findViewById(R.id.tvPConfirm));
        ((EditText) a.findViewById(R.id.etContent)).setText("感冒发烧");
        tap(a.findViewById(R.id.tvPost));
        // Submitting returns to the course list with a success toast.
        onScreen(a, FamCourseFragment.class);
        assertEquals("提交成功", toast());

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> leaves = (List<Map<String, Object>>) ((Map<String, Object>)
                api("organization/leaveList", "userId", "1", "type", "1").get("data")).get("list");
        assertEquals(1, leaves.size());
        assertEquals("王小明", leaves.get(0).get("student_name"));
        // The leave is filed under the child's name with the sick-leave type that was picked.
        assertEquals("病假", leaves.get(0).get("type"));
    }
}

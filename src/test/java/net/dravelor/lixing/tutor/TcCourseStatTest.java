package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.tutor.TcDataTableFragment;
import net.dravelor.lixing.ui.train.tutor.TcGradeDetailsFragment;
import net.dravelor.lixing.ui.train.tutor.TcGradeSetFragment;
import org.junit.Test;

public class TcCourseStatTest extends TrainTest {

    /** Job 87: the teacher's courses, and a course's details. */
    @Test
    public void courses() {
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_setting);
        onScreen(host, TcGradeSetFragment.class);
        clickText(host, "篮球基础课");
        onScreen(host, TcGradeDetailsFragment.class);
        waitUntil("details", () -> text(host, R.id.tvTitle).equals("篮球基础课"));
        assertEquals("任课老师：李老师", text(host, R.id.tvTeacher));
        assertEquals("运球、传球和投篮基础", text(host, R.id.tvContent));
    }

    /**
     * Job 88: this month's teaching (no lesson given yet), then November 2026 of this year's row,
     * whose two lessons are over.
     */
    @Test
    public void monthlyStatistics() {
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_data);
        onScreen(host, TcDataTableFragment.class);
        waitUntil("name", () -> text(host, R.id.tv_leave_name).equals("李老师"));
        assertEquals("0.0", text(host, R.id.tv_finish_lesson)); // the bean holds doubles
        tap(host, R.id.tvSelect);
        scrollList(host, R.id.dialogRecycler, 20);
        RecyclerView months = root(host).findViewById(R.id.dialogRecycler);
        months.findViewHolderForAdapterPosition(20).itemView.performClick();
        idle();
        assertEquals("11月", text(host, R.id.tvSelect));
        waitUntil("november", () -> text(host, R.id.tv_finish_lesson).equals("2.0"));
    }
}

/*
 * Teacher-side tests of courses and monthly statistics, run as user 2 from the
 * TeacherIndexActivity opened by TcStudentTest.openIndex. The first test opens a course's details
 * from the course list. The second test first adds a lesson through the api and marks it over. It
 * then picks that lesson's month in the statistics screen and expects one finished lesson.
 */
package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import java.time.LocalDate;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.tutor.TcDataTableFragment;
import net.dravelor.lixing.ui.train.tutor.TcGradeDetailsFragment;
import net.dravelor.lixing.ui.train.tutor.TcGradeSetFragment;
import org.junit.Test;

public class TcCourseStatTest extends TrainTest {

    /** The teacher's courses, and a course's details. */
    @Test
    public void courses() {
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_setting);
        onScreen(host, TcGradeSetFragment.class);
        clickText(host, "篮球基础课");
        onScreen(host, TcGradeDetailsFragment.class);
        // Polls until the title shows the course, then checks the other detail fields at once.
        waitUntil("details", () -> text(host, R.id.tvTitle).equals("篮球基础课"));
        assertEquals("任课老师：李老师", text(host, R.id.tvTeacher));
        assertEquals("运球、传球和投篮基础", text(host, R.id.tvContent));
    }

    /** The month picked in next year's row counts the lesson given (class over) then. */
    @Test
    public void monthlyStatistics() {
        // Adding 1 to the year happens before the string concatenation, so the result is next year
        // followed by -01-05 and not the year followed by a 1.
        String january = LocalDate.now().getYear() + 1 + "-01-05";
        api("course/addFill", "userId", "1", "course_id", "1", "teacher_id", "1",
                "start_time", january + " 10:00", "end_time", january + " 11:00");
        // The new lesson is found by its date string, and classOver marks it as given.
        api("tcourse/classOver", "userId", "2", "lesson_id", backend.store.table("lesson").first("date", january).id());
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_data);
        onScreen(host, TcDataTableFragment.class);
        waitUntil("name", () -> text(host, R.id.tv_leave_name).equals("李老师"));
        clickAgain(host, R.id.tvSelect);
        see(host, "1月");
        // the months run down in two rows, this year's above next year's
        RecyclerView months = root(host).findViewById(R.id.dialogRecycler);
        // Adapter position 1 is tapped, which the test expects to be next year's 1月.
        months.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("1月", text(host, R.id.tvSelect));
        // The screen shows the count as 1.0, not 1.
        waitUntil("january", () -> text(host, R.id.tv_finish_lesson).equals("1.0")); // the bean holds doubles
    }
}

/*
 * Adds one lesson of the seeded course, today from 18:00 to 19:00, through course/addFill, then
 * logs in as user 2 and opens the timetable from the tutor index. It checks the day count and the
 * details behind the 18:00 slot, then the week and month grids at row 11 under today's weekday or
 * day of month.
 */
package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.tutor.TcTimeTableFragment;
import org.junit.Test;

public class TcTimeTableTest extends TrainTest {

    /**
     * The teacher's lesson today at 18:00 by day (with its details from the hour), by week
     * and by month, in its hour row and day column.
     */
    @Test
    public void timetables() {
        LocalDate today = LocalDate.now();
        api("course/addFill", "userId", "1", "course_id", "1", "teacher_id", "1",
                "start_time", today + " 18:00", "end_time", today + " 19:00");
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_time_table);
        onScreen(host, TcTimeTableFragment.class);
        see(host, "今日总课时数：1");
        clickText(host, "18:00");
        see(host, "【篮球基础课】");
        see(host, "老师：李老师");

        tab(host, "周");
        see(host, "本周总课时数：1");
        int day = today.getDayOfWeek().getValue();
        assertEquals("1", cell(host, 11, day));
        // The row just above stays empty, so the lesson fills one hour row only.
        assertEquals("", cell(host, 10, day));

        tab(host, "月");
        see(host, "本月总课时数：1");
        assertEquals("1", cell(host, 11, today.getDayOfMonth()));
    }
}

/*
 * Sets up one attended lesson yesterday, then follows the roll-call screen from its day picker
 * through the present students' list to a profile, and back to the lesson's detail.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.StuInfoActivity;
import net.dravelor.lixing.ui.activity.StudentListActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.StuCallRollDetailFragment;
import net.dravelor.lixing.ui.train.org.StuCallRollFragment;
import org.junit.Test;

public class OrgRollCallTest extends TrainTest {

    /** A lesson day's roll call, its detail, and the present students' list to a profile. */
    @Test
    public void rollCallRecords() {
        // Yesterday at 10:00 gives the new course its one lesson (count 1), and the day picker is
        // later moved to this date.
        LocalDate day = LocalDate.now().minusDays(1);
        api("course/add", "userId", "1", "school_id", "1", "class_id", "1", "name", "周末班", "count", "1",
                "course_attach", "{\"1\":[\"" + day + " 10:00\"]}");
        String course = backend.store.table("course").first("name", "周末班").id();
        api("student/add", "userId", "1", "school_id", "1", "class_id", "1", "course_id", course, "student_name", "陈小华",
                "sex", "1", "birth_date", "2017-01-01", "address", "东城区", "phone", "13900000001",
                "lesson_count", "8", "avatar", "", "type", "1");
        // User 2 signs the new student in with type 1, the same type the present students' list is
        // later opened with.
        api("tcourse/toSignin", "userId", "2", "lesson_id", backend.store.table("lesson").first("course_id", course).id(),
                "student_id", backend.store.table("student").first("student_name", "陈小华").id(), "type", "1");
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llCallRoll);
        onScreen(host, StuCallRollFragment.class);
        click(host, R.id.tvSelect);
        see(host, "0节课");
        // The position is the day count from a year ago to yesterday, 364 in most years and 365
        // when a 29 February falls between; the picker is scrolled by it before the MM-dd label is
        // tapped.
        scrollList(host, R.id.dialogRecycler, (int) ChronoUnit.DAYS.between(LocalDate.now().minusYears(1), day));
        clickText(host, day.format(DateTimeFormatter.ofPattern("MM-dd")));
        see(host, "签到上课学员总数:1");
        assertEquals(day + "(" + day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA) + ")",
                text(host, R.id.tvSelect));
        clickText(host, "签到上课学员总数:1");
        // The tap starts StudentListActivity by intent rather than a fragment, so the test follows
        // the intent itself.
        Intent i = started(host);
        assertEquals(StudentListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("type"));
        StudentListActivity list = follow(i);
        clickText(list, "陈小华");
        StuInfoActivity info = follow(started(list));
        waitUntil("profile", () -> text(info, R.id.tvClass).equals("少儿提高班"));
        assertEquals("总课时数:8", text(info, R.id.tvTotal));
        // Back on the host, the course name opens the lesson's roll-call detail with the student
        // marked present.
        clickText(host, "周末班");
        onScreen(host, StuCallRollDetailFragment.class);
        see(host, "陈小华");
        assertEquals("已到", text(host, R.id.tvStatus));
    }
}

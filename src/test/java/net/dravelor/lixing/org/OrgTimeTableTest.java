/*
 * Adds a two-lesson course today at 08:00 and 18:00, then checks the timetable's day, week and
 * month tabs and a leave marked from the day view.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.OrgTimeTableFragment;
import org.junit.Test;

public class OrgTimeTableTest extends TrainTest {

    /**
     * Today's lessons at 08:00 and 18:00 by day (with a teacher's leave from the hour's
     * popup), by week and by month; each lesson sits in its own hour row and day column.
     */
    @Test
    public void timetables() {
        LocalDate today = LocalDate.now();
        api("course/add", "userId", "1", "school_id", "1", "class_id", "1", "name", "周末班", "count", "2",
                "course_attach", "{\"1\":[\"" + today + " 08:00\",\"" + today + " 18:00\"]}");
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llTimeTable);
        onScreen(host, OrgTimeTableFragment.class);
        see(host, "今日总课时数：2");
        clickText(host, "08:00");
        see(host, "【周末班】");
        click(host, R.id.llBox);
        // Ticking llBox in the 08:00 popup marks that lesson as leave in the store; the popup is
        // closed only after the store shows it.
        waitUntil("leave", () -> backend.store.table("lesson").first("time", "08:00").num("is_leave") == 1);
        click(host, R.id.tvDConfirm);

        tab(host, "周");
        see(host, "本周总课时数：2");
        int day = today.getDayOfWeek().getValue();
        // Rows count hours from 08:00 as 1, so 18:00 is row 11; the week's columns follow ISO
        // weekdays, Monday 1 to Sunday 7.
        assertEquals("1", cell(host, 1, day));
        assertEquals("1", cell(host, 11, day));
        assertEquals("", cell(host, 2, day));
        // Sunday has no next column, so the empty-neighbour check runs only from Monday to
        // Saturday.
        if (day < 7) assertEquals("", cell(host, 11, day + 1));

        tab(host, "月");
        see(host, "本月总课时数：2");
        assertEquals("1", cell(host, 1, today.getDayOfMonth()));
        assertEquals("1", cell(host, 11, today.getDayOfMonth()));
        table(host).getCellView(11, today.getDayOfMonth()).performClick();
        see(host, "【周末班】");
        see(host, today + " 18:00");
    }
}

/*
 * Files two leave requests through the API, moves one of them back a month directly in the store,
 * then checks that the leave screen's tab counts and lists show only the current one.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import backend.Store;
import com.google.android.material.tabs.TabLayout;
import java.time.LocalDate;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.OrgLeaveFragment;
import org.junit.Test;

public class OrgLeaveTest extends TrainTest {

    /**
     * Leave asked today is counted and listed under today and this month; leave asked
     * last month for last month's lesson is in neither.
     */
    @Test
    public void leaveRecords() {
        api("course/lessonLeave", "userId", "1", "lesson_id", "3");
        api("course/lessonLeave", "userId", "1", "lesson_id", "4");
        String lastMonth = LocalDate.now().minusMonths(1).toString();
        // Backdating the request's creation time, its leave date and the lesson's own date
        // together puts lesson 4 wholly in last month, so both tabs count 1 and not 2.
        Store.Row old = backend.store.table("leave").first("lesson_id", "4");
        old.put("create_time", lastMonth + " 10:00:00");
        old.put("leave_date", lastMonth);
        backend.store.table("lesson").get("4").put("date", lastMonth);
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llLeave);
        onScreen(host, OrgLeaveFragment.class);
        TabLayout tabs = host.findViewById(R.id.tabLayout);
        // The tab titles gain a bracketed count only once the counts load, so wait for the
        // bracket.
        waitUntil("counts", () -> tabs.getTabAt(0).getText().toString().contains("("));
        assertEquals("  今日请假(1)  ", tabs.getTabAt(0).getText().toString());
        assertEquals("  本月请假(1)  ", tabs.getTabAt(1).getText().toString());
        see(host, "请假课时  2028-06-05 18:00-19:00");
        assertEquals("李老师", text(host, R.id.tv_data1));
        assertEquals("请假课程  篮球基础课", text(host, R.id.tv_title));

        tabs.getTabAt(1).select();
        // Gives the month page time to show after the tab switch, the same 550 ms that clickText
        // pauses.
        pause(550);
        see(host, "请假课时  2028-06-05 18:00-19:00");
        assertNull(find(root(host), "请假课时  " + lastMonth + " 18:00-19:00"));
    }
}

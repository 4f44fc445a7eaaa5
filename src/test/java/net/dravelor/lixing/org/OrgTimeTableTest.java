package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.time.LocalDate;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.OrgTimeTableFragment;
import net.dravelor.lixing.ui.util.tableLay.AdaptiveTableLayout;
import org.junit.Test;

public class OrgTimeTableTest extends TrainTest {

    /** The count a week or month grid shows for an hour row (1 = 08:00) and a day column (1 = first). */
    private static String cell(Activity host, int row, int column) {
        return ((TextView) table(host).getCellView(row, column).findViewById(R.id.tvCardText)).getText().toString();
    }

    /** The grid of the tab shown (the tabs' pages sit beside the timetable, the others hidden). */
    private static AdaptiveTableLayout table(Activity host) {
        Fragment timetable = shown(host);
        for (Fragment f : timetable.getParentFragmentManager().getFragments()) {
            if (f != timetable && !f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.tableLayout) != null) {
                return f.getView().findViewById(R.id.tableLayout);
            }
        }
        throw new AssertionError("no grid shown");
    }

    /** Selects a tab: a TabView handles its own click, with no listener on it or its text. */
    private static void tab(Activity host, String title) {
        ((View) see(host, title).getParent()).performClick();
        idle();
    }

    /**
     * Job 75: today's lessons at 08:00 and 18:00 by day (with a teacher's leave from the hour's
     * popup), by week and by month; each lesson sits in its own hour row and day column.
     */
    @Test
    public void timetables() {
        LocalDate today = LocalDate.now();
        api("course/add", "1", "school_id", "1", "class_id", "1", "name", "周末班", "count", "2",
                "course_attach", "{\"1\":[\"" + today + " 08:00\",\"" + today + " 18:00\"]}");
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llTimeTable);
        onScreen(host, OrgTimeTableFragment.class);
        see(host, "今日总课时数：2");
        clickText(host, "08:00");
        see(host, "【周末班】");
        click(host, R.id.llBox);
        waitUntil("leave", () -> backend.store.table("lesson").first("time", "08:00").num("is_leave") == 1);
        click(host, R.id.tvDConfirm);

        tab(host, "周");
        see(host, "本周总课时数：2");
        int day = today.getDayOfWeek().getValue();
        assertEquals("1", cell(host, 1, day));
        assertEquals("1", cell(host, 11, day));
        assertEquals("", cell(host, 2, day));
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

package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.tutor.TcLeaveDetailFragment;
import net.dravelor.lixing.ui.train.tutor.TcLeaveFragment;
import net.dravelor.lixing.ui.train.tutor.TcNoticeDetailFragment;
import net.dravelor.lixing.ui.train.tutor.TcNoticeListFragment;
import org.junit.Test;

public class TcLeaveNoticeTest extends TrainTest {

    /**
     * A parent's leave request for the teacher's lesson is pending, approved on its
     * details, then shown as agreed; an answered request no longer opens. The 我的请假 tab lists the
     * teacher's own leave, asked by the institution from the timetable.
     */
    @Test
    public void approveLeave() {
        // The parent, user 3, asks; the list shows the child 王小明, not 王家长.
        api("parent_ext/goLeave", "userId", "3", "course_id", "1", "leave_date", "2028-06-05", "reason", "感冒发烧",
                "type", "病假", "name", "王家长");
        // The institution, user 1, puts the teacher on leave for lesson 4; this becomes the 我的请假
        // entry.
        api("course/lessonLeave", "userId", "1", "lesson_id", "4");
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_leave);
        onScreen(host, TcLeaveFragment.class);
        see(host, "王小明");
        assertEquals("待处理", text(host, R.id.tvStatus));
        clickText(host, "王小明");
        onScreen(host, TcLeaveDetailFragment.class);
        waitUntil("details", () -> text(host, R.id.tv_leave_reason).equals("感冒发烧"));
        click(host, R.id.tv_leave_agree);
        waitUntil("agreed", () -> text(host, R.id.tvState).equals("已同意"));
        assertEquals("审核成功", toast());
        // Agreeing stores status 2 on the request.
        assertEquals(2, backend.store.table("leave").first("reason", "感冒发烧").num("status"));
        host.onBackPressed();
        onScreen(host, TcLeaveFragment.class);
        see(host, "已同意");
        clickText(host, "王小明");
        // Still on the list: the answered request did not open its details.
        onScreen(host, TcLeaveFragment.class);
        ((TabLayout) host.findViewById(R.id.tabLayout)).getTabAt(1).select();
        see(host, "请假课程  篮球基础课");
        assertEquals("李老师", text(host, R.id.tvTitle));
    }

    /** An internal notice sent to the teacher is listed under 内部通知 only, and read on its details. */
    @Test
    public void readNotice() {
        // Recipients go in student_ids, here the teacher's user id 2.
        api("organization/createNotice", "userId", "1", "title", "教研会", "content", "周五下午三点开会",
                "student_ids", "2", "type", "5");
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_notice);
        onScreen(host, TcNoticeListFragment.class);
        pause(550); // the 活动 tab's first load
        idle();
        ((TabLayout) host.findViewById(R.id.tabLayout)).getTabAt(4).select();
        clickText(host, "教研会");
        onScreen(host, TcNoticeDetailFragment.class);
        waitUntil("detail", () -> text(host, R.id.tvContent).equals("周五下午三点开会"));
        // Opening the details records exactly one read for user 2.
        assertEquals(1, backend.store.table("notice_read").where("user_id", "2").size());
        host.onBackPressed();
        onScreen(host, TcNoticeListFragment.class);
        // back on the 活动 tab
        waitUntil("the 活动 list", () -> find(root(host), "教研会") == null);
    }
}

/*
 * Tests what the app does when the push service delivers a custom message. The cate_id and url_id
 * in the message's JSON pick a screen, and the started intent is read from the application's
 * shadow. A league invitation also reloads the open inbox's counts. Notice categories 14, 15 and
 * 16 open the family or organisation home and show a given fragment. The user logged in at
 * delivery decides which side's notice screens are tested.
 */
package net.dravelor.lixing.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import cn.jpush.android.api.JPushInterface;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.MessageLeageDel2Activity;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.fam.FamGradeNoticeFragment;
import net.dravelor.lixing.ui.train.fam.FamNoticeDetailFragment;
import net.dravelor.lixing.ui.train.org.OrgNoticeDetailFragment;
import org.junit.Test;

public class PushTest extends MsgBase {

    /** The push service hands the app a custom message about category cate and the id it names. */
    private static Intent push(String cate, String id) {
        // Both the category and the id travel as JSON strings.
        JPushInterface.deliverMessage(context(), "新消息", "{\"cate_id\":\"" + cate + "\",\"url_id\":\"" + id + "\"}");
        // Lets the app handle the message on the main looper before the started activity is read.
        frame();
        // Takes and removes the next activity started anywhere in the app, or returns null when
        // none was started. Each call consumes what it returns.
        return shadowOf((Application) context()).getNextStartedActivity();
    }

    /** A league invitation pushed while the inbox is open refreshes it and opens it; category 10 opens nothing. */
    @Test
    public void pushOpensInvitationAndRefreshesInbox() {
        Main2Activity a = inbox("1");
        assertEquals("联赛消息(0)", text(a, R.id.tvLs));
        // Category 10 starts no activity.
        assertNull(push("10", "0"));
        api("league/invite_add_league", "userId", "2", "l_id", "1", "team_id", "21");
        String id = backend.store.table("message").first("title", "联赛邀请").id();

        Intent i = push("4", id);
        assertEquals(MessageLeageDel2Activity.class.getName(), i.getComponent().getClassName());
        // The screen is started outside any activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The push alone reloads the open inbox, and the league count goes from 0 to 1 without a
        // tap.
        waitFor("the inbox reloaded", () -> "联赛消息(1)".equals(text(a, R.id.tvLs)));
        Activity d = follow(i);
        waitFor("league/league_page", () -> "立行城市联赛".equals(text(d, R.id.tv_content)));
    }

    /** Notices name fragments: each opens in the activity whose graph holds it, and 15 opens one screen only. */
    @Test
    public void noticePushesOpenThroughTheirHosts() {
        // User 1 creates a notice for student 5, and its store id is what the pushes carry.
        api("organization/createNotice", "userId", "1", "title", "放假通知", "content", "周一停课", "student_ids", "5");
        String notice = backend.store.table("notice").first("title", "放假通知").id();

        loginAs("3");
        // Category 14 opens the family home on the notice's detail fragment, which loads the
        // content by id.
        Intent fam = push("14", notice);
        assertEquals(FamIndexActivity.class.getName(), fam.getComponent().getClassName());
        FamIndexActivity home = follow(fam);
        Fragment detail = onScreen(home, FamNoticeDetailFragment.class);
        waitFor("parent_ext/noticeDetail", () -> "周一停课".equals(text(detail.requireView(), R.id.tvContent)));

        FamIndexActivity grades = follow(push("15", notice));
        onScreen(grades, FamGradeNoticeFragment.class);
        // Category 15 started exactly one screen, since nothing else follows the one already
        // taken.
        assertNull(shadowOf((Application) context()).getNextStartedActivity());

        loginAs("1");
        // Back as user 1, category 16 opens the organisation home on its own detail fragment for
        // the same notice.
        Intent org = push("16", notice);
        assertEquals(OrgIndexActivity.class.getName(), org.getComponent().getClassName());
        Fragment orgDetail = onScreen(follow(org), OrgNoticeDetailFragment.class);
        waitFor("organization/noticeDetail", () -> "周一停课".equals(text(orgDetail.requireView(), R.id.tvContent)));
    }
}

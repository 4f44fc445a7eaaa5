/*
 * Tests the message tab: unread counts per category, the list of rows, the team-category list, and
 * deleting messages. API calls add messages before user 1's inbox opens. A category tile opens
 * MessageListActivity with a type extra, and deleting a row removes its message row from
 * backend.store. A second test checks that a notice opens a web page by id, and that deleting a
 * message already gone is refused with its row kept.
 */
package net.dravelor.lixing.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.MessageListActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import org.junit.Test;

public class InboxTest extends MsgBase {

    /**
     * The inbox counts unread messages by category and lists them; the team tile opens that
     * category's list, where a message is deleted.
     */
    @Test
    public void inboxCategoriesAndDelete() {
        // An application to team 21 and a league invitation for team 21 are added before the inbox
        // loads.
        api("team/qr_add_team", "userId", "23", "team_id", "21");
        api("league/invite_add_league", "userId", "2", "l_id", "1", "team_id", "21");
        Main2Activity a = inbox("1");
        // Three messages are unread, one in each of the league, team and user categories.
        assertEquals("3条未读消息", text(a, R.id.tvWeiDu));
        assertEquals("联赛消息(1)", text(a, R.id.tvLs));
        assertEquals("球队消息(1)", text(a, R.id.tvQd));
        assertEquals("用户消息(1)", text(a, R.id.tvYh));
        RecyclerView inbox = a.findViewById(R.id.msgRecycler);
        // The inbox lists four rows, one more than the unread count.
        assertEquals(4, rows(inbox).size());
        // The row marker depends on each message: it is shown on 欢迎使用 and gone on 球队通知.
        assertEquals(View.VISIBLE, rowWith(inbox, "欢迎使用").findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, rowWith(inbox, "球队通知").findViewById(R.id.view).getVisibility());

        ((View) a.findViewById(R.id.llQd)).performClick();
        Intent i = next(a, MessageListActivity.class);
        // The team tile opens the list with type 2.
        assertEquals(2, i.getIntExtra("type", 0));
        MessageListActivity teams = follow(i);
        RecyclerView list = teams.findViewById(R.id.rcyList);
        waitFor("the team messages", () -> rowWithOrNull(list, "入队申请") != null);
        // The team list holds only team messages, so the user notice is missing.
        assertNull(rowWithOrNull(list, "欢迎使用"));
        assertEquals("周球员申请加入雷霆队", text(rowWith(list, "入队申请"), R.id.tvInfo));

        rowWith(list, "球队通知").findViewById(R.id.tvDelete).performClick();
        confirmHint();
        // Waiting on both conditions checks that the list was reloaded rather than emptied.
        waitFor("the list without it", () -> rowWithOrNull(list, "球队通知") == null && rowWithOrNull(list, "入队申请") != null);
        assertEquals("删除成功", toast());
        assertNull(backend.store.table("message").first("title", "球队通知"));
    }

    /** A notice opens the web message page by id; deleting a row already deleted elsewhere is refused. */
    @Test
    public void noticeOpensWebPageAndStaleDeleteIsRefused() {
        Main2Activity a = inbox("1");
        tapRow(a, "欢迎使用");
        Intent web = next(a, WebActivity.class);
        String id = backend.store.table("message").first("title", "欢迎使用").id();
        assertEquals("消息详情", web.getStringExtra("title"));
        // The page address ends with the message's store id as its id parameter.
        assertEquals("http://www.app-host.example/index/index/message?id=" + id, web.getStringExtra("url"));

        // User 1 deletes the message through the API first, so the inbox row is stale when tapped.
        api("Msg/delete_message", "userId", "1", "message_id", id);
        RecyclerView inbox = a.findViewById(R.id.msgRecycler);
        rowWith(inbox, "欢迎使用").findViewById(R.id.tvDelete).performClick();
        confirmHint();
        waitFor("the refusal", () -> "消息不存在".equals(toast()));
        // After the refusal the row is not removed from the inbox.
        assertNotNull(rowWithOrNull(inbox, "欢迎使用"));
    }
}

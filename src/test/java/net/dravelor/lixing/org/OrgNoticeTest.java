/*
 * Follows notices from creation to reading: one is made through the API, a second is composed on
 * the send screen, and both the stored row and the index, detail and list screens are checked.
 */
package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.OrgNoticeDetailFragment;
import net.dravelor.lixing.ui.train.org.OrgNoticeFragment;
import net.dravelor.lixing.ui.train.org.OrgNoticeListFragment;
import net.dravelor.lixing.ui.train.org.OrgSendNoticeFragment;
import org.junit.Test;

public class OrgNoticeTest extends TrainTest {

    /**
     * An activity notice sent to a student with a photo (refused first without a
     * recipient), then read from the latest notices and from the 活动 tab of the list.
     */
    @Test
    public void sendAndRead() {
        // Student 5 is the recipient here, and this notice is the first entry the latest-notices
        // list shows before the screen's own send.
        api("organization/createNotice", "userId", "1", "title", "下周停课通知", "content", "场馆维修", "student_ids", "5");
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llNotice);
        onScreen(host, OrgNoticeFragment.class);
        see(host, "下周停课通知");
        click(host, R.id.tvAct);
        onScreen(host, OrgSendNoticeFragment.class);
        assertEquals("活动通知", text(host, R.id.tvTitles));
        type(host, R.id.etSubject, "周末友谊赛");
        type(host, R.id.etContent, "周六上午九点集合");
        click(host, R.id.tvSend);
        // Sending with a title and content but no recipient is refused with this toast, and the
        // form stays open.
        assertEquals("请选择接收人", toast());
        click(host, R.id.etStudent);
        clickText(host, "王小明");
        click(host, R.id.tvConfirm);
        assertEquals("王小明", text(host, R.id.etStudent));
        click(host, R.id.recycler_selectimg_fiv);
        pickPicture();
        clickAgain(host, R.id.tvSend);
        onScreen(host, OrgNoticeFragment.class);
        assertEquals("发送成功", toast());
        see(host, "周末友谊赛");
        // the latest notices are loaded again, not added to the ones shown before
        assertEquals(2, ((RecyclerView) host.findViewById(R.id.extraRecycler)).getAdapter().getItemCount());
        // The stored row keeps the chosen student's id as recipients and type 1, the activity
        // notice that tvAct opened.
        Store.Row n = backend.store.table("notice").first("title", "周末友谊赛");
        assertEquals("5", n.str("recipients"));
        assertEquals("1", n.str("type"));
        assertTrue(n.str("attachment").length() > 0);

        clickText(host, "周末友谊赛");
        onScreen(host, OrgNoticeDetailFragment.class);
        waitUntil("detail", () -> text(host, R.id.tvContent).equals("周六上午九点集合"));
        // Back leads from the detail to the notice index, where tvMore opens the full list.
        host.onBackPressed();
        onScreen(host, OrgNoticeFragment.class);
        clickAgain(host, R.id.tvMore);
        onScreen(host, OrgNoticeListFragment.class);
        see(host, "周末友谊赛");
    }
}

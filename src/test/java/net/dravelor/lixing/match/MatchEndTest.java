/*
 * Opens the ended-match screen for match 22 as user 1 and walks its tabs: the score and team
 * record, a share of the match, players' data and the clips. One mv row is seeded for match 22 so
 * the clip list has exactly one item.
 */
package net.dravelor.lixing.match;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import cn.sharesdk.onekeyshare.OnekeyShare;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.MathcEndActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs in the match tests' shared setup, reusing its helpers.
 */
public class MatchEndTest extends MatchTest {

    /** The ended match's score, its teams' record, players' data over the socket, cuts, share. */
    @Test
    public void finishedMatch() {
        backend.store.table("mv").insert(Map.of("match_id", "22", "user_id", "3", "add_time", 1717236000,
                "coverUrl", backend.url() + "/files/cut.jpg", "playUrl", backend.url() + "/files/cut.mp4"));
        loginAs("1");
        // as a row of the ended matches starts it
        MathcEndActivity a = launch(MathcEndActivity.class, new Intent(context(), MathcEndActivity.class)
                .putExtra("c_id", "22").putExtra("flag", 1).putExtra("isZb", 2));
        waitUntil("score", () -> "6".equals(text(a, R.id.tvNum1)));
        assertEquals("4", text(a, R.id.tvNum2));
        assertEquals("飞鹰队", text(a, R.id.tvName2));
        waitUntil("record", () -> shows(a, "1胜") && shows(a, "6 : 4"));

        // Clearing the last share makes sure the text checked below comes from this click.
        OnekeyShare.clearLastShare();
        click(a, R.id.ivShare);
        // Picks the first entry of the share chooser dialog.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("雷霆队 vs 飞鹰队比赛信息分享", OnekeyShare.lastShare().text);

        click(a, R.id.llMatch);
        // The players' data arrives over the socket, so both headers and a player line with number
        // and name are waited for.
        waitUntil("players' data", () -> shows(a, "主队数据") && shows(a, "7  赵球员"));
        click(a, R.id.llMember);
        waitUntil("cuts", () -> ((RecyclerView) shown(a, R.id.rv_data)).getAdapter().getItemCount() == 1);
    }
}

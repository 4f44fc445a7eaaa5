/*
 * Exercises the home dashboard, its highlight videos and the training card against the test
 * backend. Tests seed rows in backend.store, open the main screen for a user id and wait for the
 * index222 request to fill the totals before clicking. They then assert on texts, pager pages, the
 * video player's state, the last share and started intents. layout() is forced before pager
 * children are read, and asUser switches the stored user id under an open screen.
 */
package net.dravelor.lixing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.blankj.utilcode.util.SPUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.MyChildListActivity;
import net.dravelor.lixing.ui.activity.MyTeamListActivity;
import net.dravelor.lixing.ui.activity.SearchChildActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.OrgSignActivity;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.util.NetEncodeUtil;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends HomeBase {

    /** The dashboard shows the player's totals, team and highlight pager; the team opens. */
    @Test
    public void dashboard() {
        // One highlight for match 22, with an empty cover and a video served by the test backend.
        backend.store.table("mv").insert(Map.of("match_id", "22", "coverUrl", "", "playUrl", backend.url() + "/files/cut.mp4"));
        Main2Activity a = main("4");
        // tvCC is empty until index222 has answered, so a non-empty value marks the loaded
        // dashboard.
        waitFor("index222", () -> !text(a, R.id.tvCC).isEmpty());
        assertEquals("5", text(a, R.id.tvTotalNum));
        assertEquals("1", text(a, R.id.tvCC));
        assertEquals("1", text(a, R.id.tvSf));
        assertEquals("立行猛龙", text(a, R.id.tvTeam));
        // llLayout2 switches the card to the highlight pager.
        click(a, R.id.llLayout2);
        // Forces a layout pass so the pager creates its page views before they are read.
        layout(a.getWindow().getDecorView());
        ViewPager pager = a.findViewById(R.id.vpJj);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("雷霆队", text(pager.getChildAt(0), R.id.tvName1));
        assertEquals(backend.url() + "/files/cut.mp4",
                ((NiceVideoPlayer) pager.getChildAt(0).findViewById(R.id.nice_video_player)).getUrl());
        click(a, R.id.llTeam);
        assertEquals("1", next(a, TeamHomeActivity.class).getStringExtra("id"));

        // User 3 has no team, so the team card shows 暂无球队 and opens the team list instead of a
        // team home.
        Main2Activity b = main("3");
        waitFor("index222", () -> !text(b, R.id.tvCC).isEmpty());
        assertEquals("暂无球队", text(b, R.id.tvTeam));
        click(b, R.id.llLayout2);
        assertEquals(View.VISIBLE, b.findViewById(R.id.llJj).getVisibility());
        click(b, R.id.llTeam);
        next(b, MyTeamListActivity.class);
    }

    /** A refresh after highlights were taken down pages only the ones left. */
    @Test
    public void refreshWithFewerHighlights() {
        for (int i = 0; i < 3; i++) {
            // Three highlights, cut0 to cut2, all for match 22.
            backend.store.table("mv").insert(Map.of("match_id", "22", "coverUrl", "", "playUrl", backend.url() + "/files/cut" + i + ".mp4"));
        }
        Main2Activity a = main("4");
        waitFor("index222", () -> !text(a, R.id.tvCC).isEmpty());
        click(a, R.id.llLayout2);
        layout(a.getWindow().getDecorView());
        ViewPager pager = a.findViewById(R.id.vpJj);
        assertEquals(3, pager.getAdapter().getCount());
        // Removes every row except cut0, so the next index222 answer holds one highlight.
        backend.store.table("mv").where(r -> !r.str("playUrl").endsWith("cut0.mp4")).forEach(r -> backend.store.table("mv").remove(r.id()));
        ((SpringView) a.findViewById(R.id.spList)).callFresh();
        waitFor("index222 again", () -> pager.getAdapter().getCount() == 1);
        layout(a.getWindow().getDecorView());
        // The child count checks that stale pages were removed, not only that the adapter count
        // dropped.
        assertEquals(1, pager.getChildCount());
        assertEquals(backend.url() + "/files/cut0.mp4",
                ((NiceVideoPlayer) pager.getChildAt(0).findViewById(R.id.nice_video_player)).getUrl());
    }

    /** The highlights tab pages the videos, newest first; one plays, one is shared. */
    @Test
    public void highlights() {
        Main2Activity a = main("4");
        ((View) a.findViewById(R.id.tvJj).getParent()).performClick();
        frame();
        RecyclerView list = a.findViewById(R.id.rcyList);
        waitFor("wonderful_video", () -> list.getAdapter().getItemCount() == 3);
        View first = rows(list).get(0);
        assertEquals("友谊赛", text(first, R.id.tvTitle));
        // 40:44 is the duration shown for the first video.
        assertEquals("40:44", text(first, R.id.tvNumber));

        NiceVideoPlayer player = first.findViewById(R.id.nice_video_player);
        playButton(player).performClick();
        assertTrue(player.isPlaying());
        // highlight3 is expected first, being the newest of the three.
        assertEquals(backend.url() + "/files/highlight3.mp4", player.getUrl());
        playButton(rows(list).get(1).findViewById(R.id.nice_video_player)).performClick();
        // Starting a second player stops the first.
        assertEquals(false, player.isPlaying());

        // Clears any earlier share so lastShare reflects this click only.
        OnekeyShare.clearLastShare();
        first.findViewById(R.id.ivShare).performClick();
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the first platform in the share dialog.
        shadowOf(platforms).clickOnItem(0);
        OnekeyShare.Share share = OnekeyShare.lastShare();
        assertEquals("猛虎队 vs 雄鹰队全场比赛精彩集锦分享", share.text);
        // The shared link carries the played video's URL as its playUrl parameter.
        assertTrue(share.url, share.url.contains("playUrl=" + player.getUrl()));
    }

    /** The training card routes each role to its screen. */
    @Test
    public void trainingRole() {
        Main2Activity a = main("4");
        waitFor("index222", () -> !text(a, R.id.tvCC).isEmpty());
        // User 4 is routed to the sign-up page for organisations.
        click(a, R.id.clPx);
        Intent sign = next(a, OrgSignActivity.class);
        Uri url = Uri.parse(sign.getStringExtra("url"));
        assertEquals("4", url.getQueryParameter("userId"));
        // Recomputes the signature from the URL's own timeStamp and randomStr parameters and
        // compares it with the signature parameter.
        assertEquals(NetEncodeUtil.getSignature(url.getQueryParameter("timeStamp"), url.getQueryParameter("randomStr"),
                "YOUR_SIGNATURE_KEY"), url.getQueryParameter("signature"));
        // The web screen loads exactly the URL it was handed.
        assertEquals(url.toString(), shadowOf((WebView) follow(sign).findViewById(R.id.webView)).getLastLoadedUrl());
        // Changes the stored user without reopening the screen, so each click reads the current
        // user id.
        asUser("1");
        click(a, R.id.clPx);
        next(a, OrgIndexActivity.class);
        asUser("2");
        click(a, R.id.clPx);
        next(a, TeacherIndexActivity.class);
        asUser("3");
        click(a, R.id.clPx);
        next(a, FamIndexActivity.class);
        // With a bound child, user 3 goes to the child list with flag 1.
        backend.store.table("child_bind").insert(Map.of("parent_id", "3", "child_id", "21"));
        click(a, R.id.clPx);
        assertEquals(1, next(a, MyChildListActivity.class).getIntExtra("flag", 0));
        // Removing the binding sends the same click to the child search instead.
        backend.store.table("child_bind").where("parent_id", "3").forEach(r -> backend.store.table("child_bind").remove(r.id()));
        click(a, R.id.clPx);
        assertEquals(1, next(a, SearchChildActivity.class).getIntExtra("flag", 0));
        // An expire_time 60 seconds in the past, in epoch seconds, sends the click to the fee
        // payment page.
        backend.store.table("user").get("3").put("expire_time", System.currentTimeMillis() / 1000 - 60);
        click(a, R.id.clPx);
        Intent pay = next(a, WebActivity.class);
        assertEquals("开通年费", pay.getStringExtra("title"));
    }

    private static void asUser(String id) {
        // Writes uId into the UserInfo preferences, where the screens read the current user.
        SPUtils.getInstance("UserInfo").put("uId", id);
    }

    private static View playButton(NiceVideoPlayer player) {
        // Relies on the player's view tree: the controller is the first child of the first
        // container, and the play button is the controller's third child.
        ViewGroup container = (ViewGroup) player.getChildAt(0);
        TxVideoPlayerController controller = (TxVideoPlayerController) container.getChildAt(0);
        return controller.getChildAt(2);
    }
}

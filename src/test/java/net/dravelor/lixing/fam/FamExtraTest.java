/*
 * Tests two tiles on the family home. llSetting opens the posts list, and llNotice opens the
 * child's matches. The test inserts rows into the backend store, follows the intent each tile
 * starts, and checks the list contents. For matches, it also checks which match screen a row
 * opens, and its extras, in each tab.
 */
package net.dravelor.lixing.fam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.MathcEndActivity;
import net.dravelor.lixing.match.activity.MathcNotStarteNoAdminActivity;
import net.dravelor.lixing.ui.activity.BasketballRecipeActivity;
import net.dravelor.lixing.ui.activity.ParentMatchListActivity;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import org.junit.Test;

/** The "tomorrow's stars" posts and the child's matches, from the family home's tiles. */
public class FamExtraTest extends FamTest {

    @Test
    public void tomorrowsStarsPosts() {
        // A video row of type 2 is added, and the list also shows a seeded post, which the test
        // waits for.
        backend.store.table("cookbook").insert(Map.of("title", "投篮训练视频", "image", "cover.jpg",
                "video", "shot.mp4", "type", 2, "create_time", "2026-11-12 20:00:00"));
        FamIndexActivity home = famHome();
        tap(home.findViewById(R.id.llSetting));
        Intent i = started(home);
        assertEquals(BasketballRecipeActivity.class.getName(), i.getComponent().getClassName());
        BasketballRecipeActivity a = follow(i);
        waitText(a, "明日之星：王小明的第一次上篮");
        NiceVideoPlayer player = (NiceVideoPlayer) inRow(a, "投篮训练视频", R.id.nice_video_player);
        // The video URL is built from the backend's address, /files/, and the row's video name.
        assertEquals(backend.url() + "/files/shot.mp4", player.getUrl());
    }

    @Test
    public void childsMatchesOpenByState() {
        // 王小明 plays for 雷霆队, which has one match to come (21) and one over (22, 6:4)
        backend.store.table("team_member").insert(Map.of("team_id", "21", "user_id", "5", "role", 3,
                "number", "5", "is_admin", 0, "join_time", 1717000000));
        // The team_member row inserted above joins child 5 to team 21, which makes the team's
        // matches appear in the list.
        FamIndexActivity home = famHome();
        tap(home.findViewById(R.id.llNotice));
        ParentMatchListActivity a = follow(started(home));
        waitText(a, "雷霆队");
        // The tab labels carry counts: one match to come and one that is over.
        waitFor("the counts", () -> "未结束(1)".equals(text(a, R.id.tvNotOver)));
        assertEquals("已结束(1)", text(a, R.id.tvOver));

        // the parent runs neither team: the match to come opens the waiting screen
        tap(inRow(a, "雷霆队", R.id.clLayoyt));
        Intent wait = started(a);
        assertEquals(MathcNotStarteNoAdminActivity.class.getName(), wait.getComponent().getClassName());
        // The match id travels as the "c_id" string extra.
        assertEquals("21", wait.getStringExtra("c_id"));

        tap(a.findViewById(R.id.tvOver));
        waitFor("the ended match", () -> shows(a, "雷霆队")
                && "6".equals(((TextView) inRow(a, "雷霆队", R.id.tvAfen)).getText().toString()));
        tap(inRow(a, "雷霆队", R.id.clLayoyt));
        Intent end = started(a);
        assertEquals(MathcEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("22", end.getStringExtra("c_id"));
        // The ended-match screen gets 2 as its "isZb" extra.
        assertEquals(2, end.getIntExtra("isZb", 0));
    }
}

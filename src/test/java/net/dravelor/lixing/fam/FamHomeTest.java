package net.dravelor.lixing.fam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.lxj.xpopup.core.ImageViewerPopupView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.train.fam.VideoActivity;
import org.junit.Test;

/** Job 55: the family home feed. */
public class FamHomeTest extends FamTest {

    @Test
    public void feedLikeCommentImagesAndVideo() {
        // the institution (user 1) posts a photo post and then a video
        api("organization/preciseEnroll", "userId", "1", "content", "周末集训照片", "attachment", "p1.jpg,p2.jpg",
                "attachment_type", "1", "is_open", "1");
        api("organization/preciseEnroll", "userId", "1", "content", "比赛视频回放", "attachment", "game.mp4",
                "attachment_type", "2", "is_open", "1");
        FamIndexActivity a = famHome();
        waitText(a, "周末集训照片");
        assertTrue(shows(a, "比赛视频回放"));

        tap(inRow(a, "周末集训照片", R.id.ivFavor));
        waitFor("the like", () -> backend.store.table("praise").size() == 1);
        assertEquals("3", backend.store.table("praise").all().get(0).str("user_id"));

        tap(inRow(a, "周末集训照片", R.id.ivRemark));
        ((EditText) a.findViewById(R.id.et_comment)).setText("孩子进步很大");
        tap(a.findViewById(R.id.tvSend));
        waitText(a, "王家长：孩子进步很大");
        assertEquals("孩子进步很大", backend.store.table("comment").all().get(0).str("content"));

        tap(inRow(a, "周末集训照片", R.id.imgRecycler).findViewById(R.id.ivXImg));
        waitFor("the image viewer", () -> findPopup(a) != null);

        tap(inRow(a, "比赛视频回放", R.id.ivVideo));
        Intent video = started(a);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = follow(video);
        assertTrue(shows(player, "播放中\n" + backend.url() + "/files/game.mp4"));
    }

    private static ImageViewerPopupView findPopup(FamIndexActivity a) {
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageViewerPopupView) return (ImageViewerPopupView) content.getChildAt(i);
        }
        return null;
    }
}

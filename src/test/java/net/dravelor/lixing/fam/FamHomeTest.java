/*
 * Tests the family home feed and the screens its tiles open, with content created first through
 * backend API calls. Every test starts from famHome with parent 3 logged in. The tests tap rows
 * found by their text, then check the screen and the backend tables: praise, comment and
 * notice_read. The feed test also checks the image viewer popup and the video player screen. The
 * other tests open the institution notices, the arrival and pick-up notices, and the growth
 * record.
 */
package net.dravelor.lixing.fam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.core.ImageViewerPopupView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.train.fam.FamGradeNoticeFragment;
import net.dravelor.lixing.ui.train.fam.FamNoticeDetailFragment;
import net.dravelor.lixing.ui.train.fam.FamOrgNoticeFragment;
import net.dravelor.lixing.ui.train.fam.FamRecordFragment;
import net.dravelor.lixing.ui.train.fam.VideoActivity;
import org.junit.Test;

/** The family home feed and the screens its tiles open. */
public class FamHomeTest extends FamTest {

    @Test
    public void feedLikeCommentImagesAndVideo() {
        // the institution (user 1) posts a photo post and then a video
        api("organization/preciseEnroll", "userId", "1", "content", "周末集训照片", "attachment", "p1.jpg,p2.jpg",
                "attachment_type", "1", "is_open", "1");
        // The video post is made second, so it is the newest and the first post under the feed's
        // header row.
        api("organization/preciseEnroll", "userId", "1", "content", "比赛视频回放", "attachment", "game.mp4",
                "attachment_type", "2", "is_open", "1");
        FamIndexActivity a = famHome();
        waitText(a, "周末集训照片");
        assertTrue(shows(a, "比赛视频回放"));

        // the newest post: the feed's header row comes before it
        tap(inRow(a, "比赛视频回放", R.id.ivFavor));
        // The like is stored as user 3, the parent who is logged in.
        waitFor("the like", () -> backend.store.table("praise").size() == 1);
        assertEquals("3", backend.store.table("praise").all().get(0).str("user_id"));
        // After the reload, the heart's drawable comes from the pressed-heart resource.
        waitFor("the liked heart", () -> shadowOf(((ImageView) inRow(a, "比赛视频回放", R.id.ivFavor)).getDrawable())
                .getCreatedFromResId() == R.mipmap.ic_fam_favor_pre);

        // Tapping the comment icon opens the input with et_comment and tvSend.
        tap(inRow(a, "周末集训照片", R.id.ivRemark));
        ((EditText) a.findViewById(R.id.et_comment)).setText("孩子进步很大");
        tap(a.findViewById(R.id.tvSend));
        // The new comment is shown with the commenter's nickname in front.
        waitText(a, "王家长：孩子进步很大");
        assertEquals("孩子进步很大", backend.store.table("comment").all().get(0).str("content"));

        // Tapping a picture opens the XPopup image viewer, which findPopup looks for among the
        // content view's children.
        tap(inRow(a, "周末集训照片", R.id.imgRecycler).findViewById(R.id.ivXImg));
        waitFor("the image viewer", () -> findPopup(a) != null);

        tap(inRow(a, "比赛视频回放", R.id.ivVideo));
        Intent video = started(a);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = follow(video);
        // VideoActivity shows a playing label with the video's full URL.
        assertTrue(shows(player, "播放中\n" + backend.url() + "/files/game.mp4"));
    }

    @Test
    public void organisationNoticesAndDetail() {
        // The notice is sent to student 5 only.
        api("organization/createNotice", "userId", "1", "title", "下周停课通知", "content", "因场馆维修，下周一停课",
                "student_ids", "5");
        // no post yet: the feed is empty, the tiles still show
        FamIndexActivity a = famHome();
        tap(a.findViewById(R.id.llStuManager));
        onScreen(a, FamOrgNoticeFragment.class);
        waitText(a, "下周停课通知");

        tap(row(a, "下周停课通知"));
        onScreen(a, FamNoticeDetailFragment.class);
        waitFor("the detail", () -> "因场馆维修，下周一停课".equals(text(a, R.id.tvContent)));
        // Opening the detail records one read row, and it is stored under id 5, not the parent's
        // id.
        assertEquals(1, backend.store.table("notice_read").where("user_id", "5").size());
    }

    @Test
    public void arrivalAndPickUpNotices() {
        // the teacher (user 2) signs 王小明 in for lesson 3, then ends the lesson
        api("tcourse/toSignin", "userId", "2", "lesson_id", "3", "student_id", "1", "type", "1");
        api("tcourse/classOver", "userId", "2", "lesson_id", "3");
        FamIndexActivity a = famHome();
        tap(a.findViewById(R.id.llClassManager));
        FamGradeNoticeFragment f = onScreen(a, FamGradeNoticeFragment.class);
        // The first tab shows the class-over notice, and the second tab shows the arrival notice.
        waitText(a, "下课，请及时接孩子");

        TabLayout tabs = f.requireView().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitText(a, "到达");
        // The arrival text starts with the child's name and the time they arrived.
        assertTrue(findContaining(a.getWindow().getDecorView(), "到达").getText().toString().startsWith("王小明已于"));
    }

    @Test
    public void growthRecordLikeAndComment() {
        // the teacher posts to 王小明 only
        api("teacher/preciseEnroll", "userId", "2", "content", "今天运球练习很认真", "is_open", "0",
                "student_ids", "5", "attachment", "r1.jpg", "attachment_type", "1");
        FamIndexActivity a = famHome();
        tap(a.findViewById(R.id.llTimeTable));
        onScreen(a, FamRecordFragment.class);
        waitText(a, "今天运球练习很认真");

        tap(inRow(a, "今天运球练习很认真", R.id.ivFavor));
        // The like is stored before the comment is sent.
        waitFor("the like", () -> backend.store.table("praise").size() == 1);

        tap(inRow(a, "今天运球练习很认真", R.id.ivRemark));
        ((EditText) a.findViewById(R.id.et_comment)).setText("谢谢老师");
        tap(a.findViewById(R.id.tvSend));
        waitText(a, "王家长：谢谢老师");
        // the reload shows the liker too
        assertEquals("王家长", ((TextView) inRow(a, "今天运球练习很认真", R.id.tvFavor)).getText().toString());
    }

    /**
     * Looks only at the direct children of the content view and returns null when no image viewer
     * is among them.
     */
    private static ImageViewerPopupView findPopup(FamIndexActivity a) {
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageViewerPopupView) return (ImageViewerPopupView) content.getChildAt(i);
        }
        return null;
    }
}

/*
 * Tests of the teacher's post form, TcDynamicFragment. postForm logs in as user 2 and opens the
 * form; noPlace chooses no location. Sending is refused in a fixed order: no text, then no
 * location, then no attachment. Each refusal is met before the next field is filled. A successful
 * send returns to TcIndexFragment and writes a post row, whose fields are then checked. The other
 * tests cover video posts, letting only chosen students see a post, and a cancelled video pick
 * after pictures.
 */
package net.dravelor.lixing.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.org.OrgPostTest;
import net.dravelor.lixing.org.TrainTest;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.train.org.AddressPoiFragment;
import net.dravelor.lixing.ui.train.tutor.TcCanSeeFragment;
import net.dravelor.lixing.ui.train.tutor.TcDynamicFragment;
import net.dravelor.lixing.ui.train.tutor.TcIndexFragment;
import org.junit.Test;

public class TcPostTest extends TrainTest {

    /** The teacher logged in, on the post form. */
    private TeacherIndexActivity postForm() {
        loginAs("2");
        TeacherIndexActivity host = TcStudentTest.openIndex();
        click(host, R.id.ll_recruit);
        onScreen(host, TcDynamicFragment.class);
        return host;
    }

    /** The place picker's first row: no location. */
    private void noPlace(TeacherIndexActivity host) {
        // Location permission is granted on the shadow application before the place picker is
        // opened.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        clickAgain(host, R.id.llAddress);
        onScreen(host, AddressPoiFragment.class);
        // tvHead, the picker's first row, means no location.
        click(host, R.id.tvHead);
        onScreen(host, TcDynamicFragment.class);
    }

    /**
     * A recruitment post with a photo, seen by the teacher's class, at a place found by keyword;
     * the screen first refuses it without text, without a location, then without an attachment.
     */
    @Test
    public void publishPost() {
        TeacherIndexActivity host = postForm();
        // An empty form is refused on text first.
        click(host, R.id.tvSend);
        assertEquals("请输入动态内容", toast());
        type(host, R.id.editText, "暑期班招生");
        clickAgain(host, R.id.tvSend);
        assertEquals("请选择所在位置", toast());

        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        clickAgain(host, R.id.llAddress);
        // OrgPostTest.locate gives the picker a position, which the search results then rely on.
        OrgPostTest.locate(onScreen(host, AddressPoiFragment.class));
        clickAgain(host, R.id.etSearch);
        ViewGroup content = host.findViewById(android.R.id.content);
        // The search view is taken as the last child added to the content view, the newest one
        // shown.
        View search = content.getChildAt(content.getChildCount() - 1);
        ((EditText) search.findViewById(R.id.etSearch)).setText("篮球");
        idle();
        // listRowOf goes from the found text to its row so the click lands on the row.
        listRowOf(find(search, "北京青少年篮球训练中心")).performClick();
        onScreen(host, TcDynamicFragment.class);
        assertEquals("北京青少年篮球训练中心", text(host, R.id.tvAddress));
        clickAgain(host, R.id.tvSend);
        assertEquals("请添加附件", toast());

        clickAgain(host, R.id.llCanSee);
        onScreen(host, TcCanSeeFragment.class);
        clickInRow(host, "少儿提高班", R.id.cbCBox);
        click(host, R.id.tvConfirm);
        onScreen(host, TcDynamicFragment.class);
        // Ticking the whole class still leaves the post 公开, and is_open is 1 below.
        assertEquals("公开", text(host, R.id.tvCanSee));

        click(host, R.id.recycler_selectimg_fiv);
        clickText(host, "图片");
        pickPicture();
        clickAgain(host, R.id.tvSend);
        onScreen(host, TcIndexFragment.class);
        assertEquals("上传成功", toast());
        Store.Row p = backend.store.table("post").first("content", "暑期班招生");
        assertEquals(1, p.num("is_open"));
        assertEquals(1, p.num("attachment_type"));
        // A picture attachment is stored as a non-empty path string.
        assertTrue(p.str("attachment").length() > 0);
        assertEquals("北京青少年篮球训练中心", p.str("address"));
        // The coordinates are stored as strings from the located place.
        assertEquals("39.896", p.str("latitude"));
        assertEquals("116.405", p.str("longitude"));
    }

    /** A video post, open to all and without a location, is stored as such. */
    @Test
    public void publishVideo() throws Exception {
        TeacherIndexActivity host = postForm();
        type(host, R.id.editText, "训练视频");
        noPlace(host);
        click(host, R.id.recycler_selectimg_fiv);
        clickText(host, "视频");
        // The clip is a temporary file with eight bytes of content.
        File f = File.createTempFile("clip", ".mp4");
        Files.write(f.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        AlbumFile clip = new AlbumFile();
        clip.setPath(f.getPath());
        clip.setMediaType(AlbumFile.TYPE_VIDEO);
        // The pick is delivered through AlbumActivity's static result callback, in a mutable
        // ArrayList.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(clip)));
        idle();
        clickAgain(host, R.id.tvSend);
        onScreen(host, TcIndexFragment.class);
        assertEquals("上传成功", toast());
        Store.Row p = backend.store.table("post").first("content", "训练视频");
        assertEquals(1, p.num("is_open"));
        // address_type 0 records that no location was chosen.
        assertEquals(0, p.num("address_type"));
        // attachment_type is 2 for a video, and 1 for pictures in publishPost.
        assertEquals(2, p.num("attachment_type"));
    }

    /** Students picked in a checked class make the post theirs to see, not everyone's. */
    @Test
    public void canSeePickedStudents() {
        TeacherIndexActivity host = postForm();
        click(host, R.id.llCanSee);
        onScreen(host, TcCanSeeFragment.class);
        clickInRow(host, "少儿提高班", R.id.cbCBox);
        // Tapping the class name, not its box, opens its students so one can be picked.
        clickText(host, "少儿提高班");
        clickText(host, "王小明");
        // tvPConfirm closes the student choice, then tvConfirm closes the whole picker.
        click(host, R.id.tvPConfirm);
        click(host, R.id.tvConfirm);
        onScreen(host, TcDynamicFragment.class);
        assertEquals("部分可看", text(host, R.id.tvCanSee));
    }

    /** Choosing video drops the pictures, so a cancelled video pick sends no picture as a video. */
    @Test
    public void videoCancelledAfterPictures() {
        TeacherIndexActivity host = postForm();
        type(host, R.id.editText, "训练照片");
        noPlace(host);
        click(host, R.id.recycler_selectimg_fiv);
        clickText(host, "图片");
        pickPicture();
        RecyclerView grid = host.findViewById(R.id.mRecycler);
        // Child 1 of the grid is tapped to add again, after the picture picked above.
        grid.getChildAt(1).findViewById(R.id.recycler_selectimg_fiv).performClick();
        clickText(host, "视频");
        // The album's static cancel callback is fired in place of a video pick.
        AlbumActivity.sCancel.onAction("cancelled");
        idle();
        clickAgain(host, R.id.tvSend);
        // Refused for lack of an attachment, so the pictures were dropped, and no post row exists.
        assertEquals("请添加附件", toast());
        assertNull(backend.store.table("post").first("content", "训练照片"));
    }
}

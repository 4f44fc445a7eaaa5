/*
 * Exercises the "mine" tab and the screens it opens, using rows inserted into the backend store as
 * each test needs them. Each test goes through mine(), which logs in, opens the main screen and
 * switches to the fourth tab. The tests then wait for the asynchronous answers to reach the views
 * before checking them. Profile edits and follows are checked twice: once on screen and once in
 * the store rows they change. followOf looks up user-to-user follow rows for the follow and
 * unfollow checks.
 */
package net.dravelor.lixing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Store;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.MyFansListActivity;
import net.dravelor.lixing.ui.activity.MyFocusListActivity;
import net.dravelor.lixing.ui.activity.MyInfoActivity;
import net.dravelor.lixing.ui.activity.MyInfoActivity2;
import net.dravelor.lixing.ui.activity.UserDelActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import org.junit.Test;

public class MineTest extends HomeBase {

    /** My page shows user/index's counts; the institution line only for its members. */
    @Test
    public void myPage() {
        // User 2 following user 4 is what makes the fan count read "粉丝 1".
        backend.store.table("follow").insert(Map.of("user_id", "2", "type", "user", "target_id", "4"));
        // user 4 referees match 21 and a league match
        Store.Row league = backend.store.table("match").insert(Map.of("kind", "league", "league_id", "1",
                "z_team_id", "21", "k_team_id", "22", "status", 0, "begin_time", 1893456000));
        // User 4 becomes a worker (type 1) on match 21 and on the new league match; the counts
        // below show one of each, so the two are counted separately.
        for (String match : new String[] {"21", league.id()}) {
            backend.store.table("match_worker").insert(Map.of("match_id", match, "user_id", "4", "type", 1));
        }
        Main2Activity a = mine("4");
        // The fan count is the wait signal for user/index; the other counts come from the same
        // answer, so they are checked without waiting.
        waitFor("user/index", () -> "粉丝 1".equals(text(a, R.id.tvFans)));
        assertEquals("关注 0", text(a, R.id.tvFocus));
        assertEquals("球队(2)", text(a, R.id.tvQdNum));
        assertEquals("比赛工作(1)", text(a, R.id.tvBsNum));
        assertEquals("联赛工作(1)", text(a, R.id.tvLsNum));
        // the home tab has a tvTrain of its own
        assertEquals(View.GONE, a.fragments.get(3).getView().findViewById(R.id.tvTrain).getVisibility());

        // User 5's answer carries an institution, so that line shows its name and number and is
        // visible.
        Main2Activity b = mine("5");
        // The tab's view is fragment index 3 of the main screen, the same one mine() switches to.
        View mine = b.fragments.get(3).getView();
        waitFor("user/index", () -> "机构名称:(立行篮球训练营 10000005)".equals(text(mine, R.id.tvTrain)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvTrain).getVisibility());
    }

    /** The profile loads; sex by picker, number by the single-field editor, avatar by album. */
    @Test
    public void editProfile() throws IOException {
        Main2Activity a = mine("4");
        click(a, R.id.ivEdit);
        MyInfoActivity info = follow(next(a, MyInfoActivity.class));
        // The phone field is filled only once center/info answers, so it marks the profile as
        // loaded.
        waitFor("center/info", () -> "13800000004".equals(text(info, R.id.tvPhone)));
        // The same row object is polled after each edit, so these checks rely on the store
        // updating it in place.
        Store.Row me = backend.store.table("user").get("4");

        click(info, R.id.tvSex);
        // The picker's options exist only after the decor view is laid out; choosing "女" is
        // expected to store sex 2.
        find(layout(info.getWindow().getDecorView()), "女").performClick();
        waitFor("changeInfo", () -> me.num("sex") == 2);
        assertEquals("女", text(info, R.id.tvSex));

        click(info, R.id.tvNumber);
        Intent edit = next(info, MyInfoActivity2.class);
        // Flag 3 is what the editor receives for the number field.
        assertEquals(3, edit.getIntExtra("flag", 0));
        MyInfoActivity2 field = follow(edit);
        // Saving an empty field is refused in the form, so the toast is read at once.
        find(field.getWindow().getDecorView(), "保存").performClick();
        assertEquals("您还未输入", toast());
        type(field, R.id.etInfo, "七");
        find(field.getWindow().getDecorView(), "保存").performClick();
        // Text that is not a number goes out and is refused by the server, so that toast is
        // awaited.
        waitFor("the refusal", () -> "请输入数字".equals(toast()));
        type(field, R.id.etInfo, "23");
        find(field.getWindow().getDecorView(), "保存").performClick();
        waitFor("the save", field::isFinishing);
        assertEquals(23, me.num("number"));
        // Robolectric does not deliver activity results by itself, so the editor's result is
        // handed to the profile screen, which then shows 23.
        shadowOf(info).receiveResult(edit, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        assertEquals("23", text(info, R.id.tvNumber));

        click(info, R.id.llHead);
        // The album screen is not driven; its static result callback is invoked with one picked
        // image instead.
        next(info, AlbumActivity.class);
        File photo = new File(context().getCacheDir(), "me.jpg");
        // Five bytes are written, and the last assertion expects the uploaded file to hold exactly
        // five bytes.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        picked.setMediaType(AlbumFile.TYPE_IMAGE);
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        waitFor("the new avatar", () -> me.str("avatar").endsWith(".jpg"));
        // The stored avatar is a path; the part after the last slash is the key into the store's
        // files.
        String name = me.str("avatar").substring(me.str("avatar").lastIndexOf('/') + 1);
        assertEquals(5, backend.store.files.get(name).length);
    }

    /** A fan's page follows back; the follow list opens users and teams; unfollow undoes it. */
    @Test
    public void followAndFans() {
        backend.store.table("follow").insert(Map.of("user_id", "2", "type", "user", "target_id", "4"));
        Main2Activity a = mine("4");
        click(a, R.id.tvFans);
        MyFansListActivity fans = follow(next(a, MyFansListActivity.class));
        RecyclerView fanList = fans.findViewById(R.id.rcy_view);
        // the empty view is a row too, until the answer replaces it
        waitFor("fans_list", () -> find(rows(fanList).get(0), "李老师") != null);
        // The first row is the fan, user 2, whose page opens with uid 2.
        rows(fanList).get(0).findViewById(R.id.llLayout).performClick();
        Intent open = next(fans, UserDelActivity.class);
        assertEquals(2, open.getIntExtra("uid", 0));
        UserDelActivity user = follow(open);
        waitFor("user/index", () -> "李老师".equals(text(user, R.id.tvName)));
        // Nobody follows user 2 yet, so the page shows zero fans and the follow button reads "关注".
        assertEquals("粉丝 0", text(user, R.id.tvFs));
        assertEquals("关注", text(user, R.id.tvIsGz));
        click(user, R.id.tvIsGz);
        waitFor("user/follow", () -> "已关注".equals(text(user, R.id.tvIsGz)));
        assertNotNull(followOf("4", "2"));

        // A team follow is inserted straight into the store, so the follow list holds team 22
        // first and then user 2.
        backend.store.table("follow").insert(Map.of("user_id", "4", "type", "team", "target_id", "22"));
        click(a, R.id.tvFocus);
        MyFocusListActivity focus = follow(next(a, MyFocusListActivity.class));
        RecyclerView focusList = focus.findViewById(R.id.rcy_view);
        waitFor("follow_list", () -> focusList.getAdapter().getItemCount() == 2);
        rows(focusList).get(0).findViewById(R.id.llLayout).performClick();
        // A team row opens the team home with its id as a string, while a user row opens the user
        // page with an int uid.
        assertEquals("22", next(focus, TeamHomeActivity.class).getStringExtra("id"));
        rows(focusList).get(1).findViewById(R.id.llLayout).performClick();
        assertEquals(2, next(focus, UserDelActivity.class).getIntExtra("uid", 0));

        // The user page opened earlier is still live; clicking its button again removes the follow
        // row.
        click(user, R.id.tvIsGz);
        waitFor("the unfollow", () -> "关注".equals(text(user, R.id.tvIsGz)));
        assertNull(followOf("4", "2"));
    }

    /** The usage guide, invite and about rows open their pages. */
    @Test
    public void infoPages() {
        Main2Activity a = mine("4");
        // The two arrays are parallel: each row id at index i is paired with the title its web
        // page must show.
        int[] rows = {R.id.llSysm, R.id.llYqhy, R.id.llAbout};
        String[] titles = {"使用说明", "邀请好友", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            Intent page = next(a, WebActivity.class);
            WebActivity web = follow(page);
            assertNotNull(find(web.getWindow().getDecorView(), titles[i]));
            // The page loads exactly the url it was started with.
            assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    /**
     * Logs in, opens the main screen and taps the parent of the tvMy label, because that container
     * handles the tab click; frame() runs before the screen is returned.
     */
    private Main2Activity mine(String userId) {
        Main2Activity a = main(userId);
        ((View) a.findViewById(R.id.tvMy).getParent()).performClick();
        frame();
        return a;
    }

    /**
     * Scans user's follow rows for one of type "user" aimed at target, so team follows are
     * skipped; returns null when none matches.
     */
    private Store.Row followOf(String userId, String target) {
        for (Store.Row r : backend.store.table("follow").where("user_id", userId)) {
            if ("user".equals(r.str("type")) && target.equals(r.str("target_id"))) return r;
        }
        return null;
    }
}

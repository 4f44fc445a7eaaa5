package net.dravelor.lixing.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import net.dravelor.lixing.account.AccountBase;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.CreateTrainMatchActivity;
import net.dravelor.lixing.ui.activity.AuditApplyActivity;
import net.dravelor.lixing.ui.activity.CityActivity;
import net.dravelor.lixing.ui.activity.GuideActivity_bk;
import net.dravelor.lixing.ui.activity.JoinTeamActivity;
import net.dravelor.lixing.ui.activity.MsgDetailsActivity;
import net.dravelor.lixing.ui.activity.QRScanActivity;
import net.dravelor.lixing.ui.activity.TeamManagerActivity;
import net.dravelor.lixing.ui.fragment.MyMatchOverFragment;
import net.dravelor.lixing.ui.train.fam.FamRecipeFragment;
import net.dravelor.lixing.ui.util.camera.CameraPreview;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 16: the screens no caller starts open (without extras, as none is given) and show. */
public class ScreensTest extends AccountBase {

    private static TextView find(View v, String words) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), words);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void assertShows(Activity a, String words) {
        assertFalse(a.isFinishing());
        assertNotNull(a.getClass().getSimpleName() + " shows \"" + words + "\"", find(a.getWindow().getDecorView(), words));
    }

    @Test
    public void layoutOnlyScreensShow() {
        loginAs("4");
        assertShows(launch(AuditApplyActivity.class), "您的申请正在审核中");
        assertShows(launch(CityActivity.class), "城市选择");
        assertShows(launch(MsgDetailsActivity.class), "消息详情");
        assertShows(launch(TeamManagerActivity.class), "编辑");
        assertShows(launch(CreateTrainMatchActivity.class), "创建训练赛");
    }

    @Test
    public void joinTeamPicksARole() {
        JoinTeamActivity a = launch(JoinTeamActivity.class);
        click(a, R.id.tvRole);
        View row = find(a.getWindow().getDecorView(), "C 中锋");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        idle();
        assertEquals("C 中锋", text(a, R.id.tvRole));
    }

    @Test
    public void guideAndScanner() {
        GuideActivity_bk guide = launch(GuideActivity_bk.class);
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.vp_pager)).getAdapter().getCount());

        QRScanActivity scan = launch(QRScanActivity.class);
        scan.onWindowFocusChanged(true);
        CameraPreview preview = scan.findViewById(R.id.capturePreview);
        assertTrue(preview.isPreviewing());
        preview.onCodeScanned("team:21");
        idle();
        assertEquals("team:21", toast());
        assertFalse(preview.isPreviewing());
    }

    private static Fragment host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return f;
    }

    @Test
    public void hostedFragmentsShow() {
        // the ended-matches placeholder shows the empty view
        assertNotNull(find(host(new MyMatchOverFragment()).requireView(), "暂无数据"));
        loginAs("3");
        Fragment recipe = host(new FamRecipeFragment());
        waitUntil("the posts", () -> find(recipe.requireView(), "王小明的第一次上篮") != null);
    }
}

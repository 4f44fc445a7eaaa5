package net.dravelor.lixing.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import backend.Store;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import java.lang.reflect.Field;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.org.AddressPoiFragment;
import net.dravelor.lixing.ui.train.org.OrgCanSeeFragment;
import net.dravelor.lixing.ui.train.org.OrgDynamicFragment;
import net.dravelor.lixing.ui.train.org.OrgIndexFragment;
import org.junit.Test;

public class OrgPostTest extends TrainTest {

    /**
     * A recruitment post seen by one of two classes, at a place listed near the user, with a photo;
     * the screen first refuses a post without text, then one without a location.
     */
    @Test
    public void publishPost() {
        // with the seed's one class picked, all would see it (公开)
        api("organization/addClass", "userId", "1", "school_id", "1", "class_name", "周末班");
        loginAs("1");
        OrgIndexActivity host = launch(OrgIndexActivity.class);
        click(host, R.id.llRecruit);
        onScreen(host, OrgDynamicFragment.class);
        click(host, R.id.tvSend);
        assertEquals("请输入动态内容", toast());
        type(host, R.id.editText, "春季班招生啦");
        clickAgain(host, R.id.tvSend);
        assertEquals("请选择所在位置", toast());

        click(host, R.id.llCanSee);
        onScreen(host, OrgCanSeeFragment.class);
        // Ticking one of the two classes makes the post 部分可看.
        clickInRow(host, "少儿提高班", R.id.cbCBox);
        click(host, R.id.tvConfirm);
        onScreen(host, OrgDynamicFragment.class);
        assertEquals("部分可看", text(host, R.id.tvCanSee));
        // the user allows the location the screen asks for
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        clickAgain(host, R.id.llAddress);
        // The place list is filled from the fix handed to the screen.
        locate(onScreen(host, AddressPoiFragment.class));
        clickText(host, "北京人民公园");
        onScreen(host, OrgDynamicFragment.class);
        assertEquals("北京人民公园", text(host, R.id.tvAddress));

        click(host, R.id.recycler_selectimg_fiv);
        clickText(host, "图片");
        pickPicture();
        clickAgain(host, R.id.tvSend);
        onScreen(host, OrgIndexFragment.class);
        assertEquals("上传成功", toast());
        Store.Row p = backend.store.table("post").first("content", "春季班招生啦");
        // Only the picked class's students are stored, and is_open is 0 because not everyone may
        // see the post.
        assertEquals("5", p.str("student_ids"));
        assertEquals(0, p.num("is_open"));
        assertEquals(1, p.num("attachment_type"));
        assertTrue(p.str("attachment").length() > 0);
        assertEquals("北京人民公园", p.str("address"));
        // The coordinates come from the chosen place, not from the fix of 39.9 and 116.4.
        assertEquals("39.906", p.str("latitude"));
        assertEquals("116.395", p.str("longitude"));
    }

    /** Hands the place screen a fix in the centre of Beijing, as the device's location service would. */
    public static void locate(AddressPoiFragment screen) {
        AMapLocation fix = new AMapLocation("gps");
        // An error code of 0 marks the fix as a successful one.
        fix.setErrorCode(0);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setCity("北京市");
        try {
            // The listener is a private field reached by reflection; if it is renamed, the test
            // fails with an AssertionError.
            Field listener = AddressPoiFragment.class.getDeclaredField("mLocationListener");
            listener.setAccessible(true);
            ((AMapLocationListener) listener.get(screen)).onLocationChanged(fix);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets the work the fix started finish before the place list is read.
        idle();
    }
}

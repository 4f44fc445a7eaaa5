package net.dravelor.lixing.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import com.blankj.utilcode.util.SPUtils;
import net.dravelor.lixing.AppTest;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** The account screens' tests: storage is granted (the update check asks for it first). */
public abstract class AccountBase extends AppTest {
    @Before
    public void grantStorage() {
        // Without this grant the update check stops at the permission request.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Otherwise toast() could return a toast left over from an earlier test.
        ShadowToast.reset();
        // SPUtils keeps its preferences in a static map, so one test's login would reach the next.
        SPUtils.getInstance("UserInfo").clear();
    }
}

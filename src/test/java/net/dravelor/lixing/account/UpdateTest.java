/*
 * Checks the in-app update flow against a release row of version 2, which each test inserts before
 * it runs. The login screen, and the settings screen on request, show the update dialog with the
 * release's description. Confirming starts DownAPKService, and the test usually runs it by hand
 * with the captured intent. A successful download leads to an install intent for an APK whose
 * bytes match the stored file. A failed download starts no installer, a tap while a download is
 * pending only toasts, and a tap after a failure starts a new download.
 */
package net.dravelor.lixing.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import net.dravelor.lixing.DownAPKService;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.SetActivity;
import net.dravelor.lixing.util.GetApkDir;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Update the app (the installed build is versionCode 1). */
public class UpdateTest extends AccountBase {
    /**
     * The context is cast to Application so that shadowOf gives the application shadow, which
     * records the services and activities that are started.
     */
    private final Application app = (Application) context();

    @Before
    public void publishVersion2() throws Exception {
        // FileProvider keeps its roots for good, and each test has new folders
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is a non-public static field, so it must be made accessible before it can be
        // read and cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The file name ties the release to the bytes in backend.store.files, and desc is the text
        // the dialog shows.
        backend.store.table("release").insert(Map.of("version", 2, "file", "lixing-2.apk", "desc", "修复登录问题"));
    }

    private static Dialog dialogShowing() {
        // The version check answers asynchronously, so the helper waits until the latest dialog
        // exists and is showing.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog d, int id) {
        // Idling after the click runs the work the click posted, such as starting the service.
        d.findViewById(id).performClick();
        idle();
    }

    @Test
    public void loginOffersNewVersionDownloadsAndInstalls() throws Exception {
        launch(LoginActivity.class);
        Dialog d = dialogShowing();
        assertEquals("修复登录问题", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        tap(d, R.id.versionchecklib_version_dialog_commit);
        // Taking the next started service consumes it, so later checks see only services started
        // after this point.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownAPKService.class.getName(), service.getComponent().getClassName());
        // The started service does not run by itself here; the test builds it from the captured
        // intent and runs handleIntent in place.
        Robolectric.buildIntentService(DownAPKService.class, service).create().handleIntent();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // GetApkDir gives the path for version "2", and its file name must match the last path
        // segment of the install intent's data.
        File apk = new File(GetApkDir.initAPKDir(app, "2"));
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        assertArrayEquals(backend.store.files.get("lixing-2.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadAllowsAnotherTry() {
        launch(LoginActivity.class);
        Dialog d = dialogShowing();
        // Removing the stored file makes the download that follows fail.
        backend.store.files.remove("lixing-2.apk");
        tap(d, R.id.versionchecklib_version_dialog_commit);
        Intent service = shadowOf(app).getNextStartedService();
        // A second tap while the first download is still waiting only shows the "downloading"
        // toast and starts no second service.
        tap(d, R.id.versionchecklib_version_dialog_commit);
        assertEquals("更新包下载中...", toast());
        assertNull(shadowOf(app).getNextStartedService());

        Robolectric.buildIntentService(DownAPKService.class, service).create().handleIntent();
        idle();
        // The failed download starts no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(d, R.id.versionchecklib_version_dialog_commit);
        // After the failure, a new tap starts a fresh download.
        assertEquals(DownAPKService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void settingsChecksVersion() {
        loginAs("4");
        SetActivity s = launch(SetActivity.class);
        click(s, R.id.llCheckVersion);
        Dialog d = dialogShowing();
        assertEquals("修复登录问题", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        tap(d, R.id.versionchecklib_version_dialog_commit);
        // Unlike the login tests, the service is not run by hand here; the test only waits for the
        // install intent to appear.
        waitUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // Once the release row is gone, the next check finds nothing newer and answers with the
        // up-to-date toast.
        backend.store.table("release").remove(backend.store.table("release").first("version", 2).id());
        click(s, R.id.llCheckVersion);
        waitUntil("the answer", () -> "当前已是最新版本".equals(toast()));
    }
}

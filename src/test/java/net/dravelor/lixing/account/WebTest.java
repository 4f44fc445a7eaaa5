/*
 * Checks that the user agreement, opened from the login screen, and the usage notes, opened from
 * the Mine tab, open WebActivity with the right title and URL. Both checks go through assertPage,
 * which follows the intent the source screen started last.
 */
package net.dravelor.lixing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.WebActivity;
import org.junit.Test;

/** The agreement and help pages. */
public class WebTest extends AccountBase {
    /**
     * The title must be shown, not just present, and the URL is the last one the WebView shadow
     * recorded as loaded.
     */
    private static void assertPage(Activity from, String title, String url) {
        WebActivity w = follow(started(from));
        assertTrue(find(w.getWindow().getDecorView(), title).isShown());
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void agreementFromLoginAndHelpFromMine() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tvYhxy);
        assertPage(login, "用户协议", "http://www.league-app.example/index/index/xieyi");

        // A user is logged in first, because the main screen and its Mine tab come after login.
        loginAs("4");
        Main2Activity main = launch(Main2Activity.class);
        click(main, R.id.llMy);
        click(main, R.id.llSysm);
        assertPage(main, "使用说明", "http://www.sports-portal.example/index/about/details");
    }
}

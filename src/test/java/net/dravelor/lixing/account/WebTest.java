package net.dravelor.lixing.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.LoginActivity;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.WebActivity;
import org.junit.Test;

/** Job 7: the agreement and help pages. */
public class WebTest extends AccountBase {
    private static boolean shows(View v, String words) {
        if (v instanceof TextView && v.isShown()) return words.equals(((TextView) v).getText().toString());
        if (!(v instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), words)) return true;
        }
        return false;
    }

    private static void assertPage(Activity from, String title, String url) {
        WebActivity w = follow(started(from));
        assertTrue(shows(w.getWindow().getDecorView(), title));
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void agreementFromLoginAndHelpFromMine() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tvYhxy);
        assertPage(login, "用户协议", "http://www.league-app.example/index/index/xieyi");

        loginAs("4");
        Main2Activity main = launch(Main2Activity.class);
        click(main, R.id.llMy);
        click(main, R.id.llSysm);
        assertPage(main, "使用说明", "http://www.sports-portal.example/index/about/details");
    }
}

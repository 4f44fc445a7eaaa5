/*
 * Walks the app as a first-time user from the splash through the guide, login as player
 * 13800000004, and each of the four main tabs. At each screen it lays out and draws the window
 * into a bitmap, then saves it as a numbered PNG under target/screenshots and prints the path.
 */
package net.dravelor.lixing.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.blankj.utilcode.util.SPUtils;
import java.io.File;
import java.io.FileOutputStream;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.SplashActivity;
import net.dravelor.lixing.ui.widget.SideViewPager;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its launcher against the backend stand-in, as a
 * first-time user would (guide, login as the seeded player 13800000004, the four tabs), printing
 * each screen it reaches and saving a screenshot of each under target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * Counts the screenshots taken, so file names sort in the order the screens were reached.
     */
    private int shot;

    private void show(Activity a, String what) throws Exception {
        idle();
        View root = layout(a.getWindow().getDecorView());
        // Every shot is drawn at 720 by 1280 pixels, whatever the window's own size.
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // The third shot, taken with the name login, is saved as 03-login.png.
        File f = new File(dir, String.format("%02d-%s.png", ++shot, what));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[StartApp] " + a.getClass().getSimpleName() + " (" + what + "): " + f);
    }

    @Test
    public void run() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing both preference files makes the splash treat this as a first run and go to the
        // guide.
        SPUtils.getInstance("UserFirst").clear();
        SPUtils.getInstance("UserInfo").clear();
        SplashActivity splash = launch(SplashActivity.class);
        show(splash, "splash");
        waitUntil("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity guide = follow(started(splash));
        SideViewPager pager = guide.findViewById(R.id.vp_pager);
        // After each page is shot it is swiped; the swipe after the last page leaves the guide for
        // login.
        for (int page = 1; page <= pager.getAdapter().getCount(); page++) {
            show(guide, "guide" + page);
            StartTest.swipeLeft(pager); // past the last page, the guide goes on to login
        }
        Activity login = follow(started(guide));
        type(login, R.id.etUser, "13800000004");
        type(login, R.id.etPwd, "123456");
        show(login, "login");
        click(login, R.id.tvLogin);
        waitUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Main2Activity main = follow(started(login));
        int[] tabs = {R.id.tvShou, R.id.tvJj, R.id.tvXx, R.id.tvMy};
        String[] names = {"home", "highlights", "messages", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            ((View) main.findViewById(tabs[i]).getParent()).performClick();
            waitUntil("the " + names[i] + " tab", () -> true);
            show(main, names[i]);
        }
    }
}

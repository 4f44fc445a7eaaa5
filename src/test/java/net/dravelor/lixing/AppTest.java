package net.dravelor.lixing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import backend.Store;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the backend stand-in (started by TestMyApplication) is reset to its
 * seed before each test; helpers drive screens and wait for the answers they load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    private static final OkHttpClient HTTP = new OkHttpClient();
    protected Backend backend;

    @Before
    public void resetBackend() {
        // View animations run only as the views are drawn, as on a device: Robolectric's own
        // runner would turn an endless loading spinner forever, and idle() would never end.
        ShadowView.setUseRealViewAnimations(true);
        // Screens of earlier tests stay subscribed to the old bus: each test gets a bus of its own.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        backend = Backend.get();
        backend.reset();
        // A test's "paid" answer must not reach the next test's payment.
        PayTask.answerNextPayment(null);
        WXAPIFactory.answerNextPayment(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers, timers), at most 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper a frame's time (17 ms) at a time until the condition holds, at most 30 s:
     * for screens whose frames wait for the clock (ShadowChoreographer paused).
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            frame();
        }
    }

    /** One frame's time passes: posted work, answers and the next frame run. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** The first view under root showing exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Lays the view out at the screen's size, as a frame would. */
    protected static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The rows a list shows, laid out tall enough for all of them. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The row of a list that shows the text, or fails. */
    protected static View rowWith(RecyclerView rv, String text) {
        for (View r : rows(rv)) if (find(r, text) != null) return r;
        fail("no row shows \"" + text + "\"");
        return null;
    }

    /** Whether the dialog shown last is open and shows the text. */
    protected static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(layout(d.getWindow().getDecorView()), text) != null;
    }

    /** Calls a stand-in path as another user's screen would (the NetApi signing fields included). */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> api(String path, String... keysAndValues) {
        FormBody.Builder form = new FormBody.Builder()
                .add("timeStamp", "1").add("randomStr", "x").add("signature", "x");
        for (int i = 0; i < keysAndValues.length; i += 2) form.add(keysAndValues[i], keysAndValues[i + 1]);
        Request request = new Request.Builder().url(backend.url() + "/api/" + path).post(form.build()).build();
        try (Response r = HTTP.newCall(request).execute()) {
            Map<String, Object> body = backend.gson.fromJson(r.body().string(), Map.class);
            if (((Number) body.get("error")).intValue() != 0) fail(path + ": " + body.get("message"));
            return body;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the user as LoginActivity does after a successful login, and skips the guide. */
    protected Store.Row loginAs(String userId) {
        Store.Row u = backend.store.table("user").get(userId);
        SPUtils sp = SPUtils.getInstance("UserInfo");
        sp.put("uId", u.id());
        sp.put("userCell", u.str("phone"));
        sp.put("userNick", u.str("nickname"));
        sp.put("userImg", u.str("avatar"));
        sp.put("isLogin", true);
        SPUtils.getInstance("UserFirst").put("isFirstLogin", false);
        return u;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** The activity the given one started last, or fails. */
    protected static Intent started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) fail(from.getClass().getSimpleName() + " started nothing");
        return i;
    }

    protected static String startedClass(Activity from) {
        return started(from).getComponent().getClassName();
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) fail("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last toast's words, also of blankj's ToastUtils (its words sit in a view of its own). */
    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if (t != null && t.length() > 0) return t.toString();
        android.widget.Toast shown = ShadowToast.getLatestToast();
        TextView v = shown == null || shown.getView() == null ? null : firstText(shown.getView());
        return v == null ? null : v.getText().toString();
    }

    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}

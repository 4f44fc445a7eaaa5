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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import backend.Store;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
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
    /**
     * One client for all tests, used only by api().
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    protected Backend backend;

    /**
     * Runs before any screen of the test is launched, so those screens subscribe to the new bus
     * and see the reset data.
     */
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
        // By default a WeChat payment ends as cancelled unless the test sets another answer.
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
        // Real time, not looper time: network answers come from other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Posted work runs before each check, so a condition met by already-queued work passes
            // without a pause.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            pause(10);
        }
    }

    /** Lets real time pass (the app's click throttles and countdowns count it). */
    protected static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper a frame's time (17 ms) at a time until the condition holds, at most 30 s:
     * for screens whose frames wait for the clock (ShadowChoreographer paused).
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Longer than waitUntil because each step advances only 17 ms of looper time.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            frame();
        }
    }

    /** One frame's time passes: posted work, answers and the next frame run. */
    protected static void frame() {
        // 17 ms is about one frame at 60 frames a second, so the paused Choreographer produces one
        // frame per call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** The last shown text view under root (popups come last) reading exactly this text, or null. */
    protected static TextView find(View root, String text) {
        return find(root, text::equals);
    }

    /** The last shown text view under root whose text contains the words, or null. */
    protected static TextView findContaining(View root, String words) {
        return find(root, t -> t.contains(words));
    }

    private static TextView find(View v, Predicate<String> reads) {
        // A hidden group hides its whole subtree, so its children are never searched.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && reads.test(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            // Last child first: views added later, such as popups, are drawn on top and win over
            // earlier matches.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView t = find(((ViewGroup) v).getChildAt(i), reads);
                if (t != null) return t;
            }
        }
        return null;
    }


    /** Lays the view out at the screen's size, as a frame would. */
    protected static View layout(View root) {
        // w360dp-h640dp at xhdpi (2x) gives 720 x 1280 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The rows a list shows, laid out tall enough for all of them. */
    protected static List<View> rows(RecyclerView list) {
        // 8000 px tall so the RecyclerView binds every row, not just those a screen would fit.
        // Rows beyond 8000 px would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The row of a list that shows the text, or null. */
    protected static View rowWithOrNull(RecyclerView rv, String text) {
        for (View r : rows(rv)) if (find(r, text) != null) return r;
        return null;
    }

    /** The row of a list that shows the text, or fails. */
    protected static View rowWith(RecyclerView rv, String text) {
        View r = rowWithOrNull(rv, text);
        if (r == null) fail("no row shows \"" + text + "\"");
        return r;
    }

    /** The list row (a direct child of a RecyclerView) that holds the view. */
    protected static View listRowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The shown text view with exactly this text, in the activity or its latest open dialog, both laid out. */
    protected static TextView findOnScreen(Activity a, String text) {
        TextView t = find(layout(a.getWindow().getDecorView()), text);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is searched only when the activity has no match, so text in both places
        // resolves to the activity's view.
        if (t == null && d != null && d.isShowing()) t = find(layout(d.getWindow().getDecorView()), text);
        return t;
    }

    protected static boolean shows(Activity a, String text) {
        return findOnScreen(a, text) != null;
    }

    /** Taps the text, or the nearest enclosing view that listens for taps. */
    protected static void tap(Activity a, String text) {
        View v = findOnScreen(a, text);
        if (v == null) fail("no \"" + text + "\" shown");
        clickNearestClickable(v);
    }

    /** Clicks the view, or the nearest view around it that listens for clicks. */
    protected static void clickNearestClickable(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // With no listener anywhere up the chain, the topmost view is clicked, which does nothing.
        v.performClick();
        idle();
    }

    /** Taps the view with the id in the dialog shown last (BaseHintDialog's tvQueDing, an AlertDialog's button1). */
    protected static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) fail("no dialog shown");
        d.findViewById(id).performClick();
        // A frame instead of idle(): work after the click may wait for the clock.
        frame();
    }

    /** Taps the confirming button of the BaseHintDialog shown last. */
    protected static void confirmHint() {
        clickInDialog(R.id.tvQueDing);
    }

    /** The screen the host's nav_fragment shows now. */
    protected static Fragment navigationScreen(Activity host) {
        NavHostFragment nav = (NavHostFragment) ((FragmentActivity) host).getSupportFragmentManager()
                .findFragmentById(R.id.nav_fragment);
        return nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the host's nav_fragment shows a screen of the given class, and returns it. */
    protected static <T extends Fragment> T onScreen(Activity host, Class<T> type) {
        // The primary fragment is set before its view exists, so the view is waited for too.
        waitFor(type.getSimpleName(), () -> type.isInstance(navigationScreen(host)) && navigationScreen(host).getView() != null);
        return type.cast(navigationScreen(host));
    }

    /** The user picks a picture in the album: the result action its caller registered gets it. */
    protected static void pickPicture() {
        try {
            File f = File.createTempFile("picked", ".png");
            // The picked path has to be a real file on disk, so a small file is written there.
            Files.write(f.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            AlbumFile file = new AlbumFile();
            file.setPath(f.getPath());
            file.setMediaType(AlbumFile.TYPE_IMAGE);
            ArrayList<AlbumFile> result = new ArrayList<>();
            result.add(file);
            // sResult is set only while an album's caller waits for a result.
            if (AlbumActivity.sResult == null) fail("no album open");
            AlbumActivity.sResult.onAction(result);
            idle();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a city in the open city picker. */
    protected static void pickCity(FragmentActivity a, String city) {
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CityPicker");
        rowWith(picker.getDialog().findViewById(R.id.cp_city_list), city).performClick();
        idle();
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
        // Without this flag the app would show its first-run guide instead of the screen under
        // test.
        SPUtils.getInstance("UserFirst").put("isFirstLogin", false);
        return u;
    }

    /** The SMS code the stand-in sent to phone for status (1 register, 2 reset), or null. */
    protected Store.Row code(String phone, String status) {
        // If several codes match, the first stored one is returned.
        return backend.store.table("code").where(r -> phone.equals(r.str("phone")) && status.equals(r.str("status")))
                .stream().findFirst().orElse(null);
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // what those steps posted.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /** The activity the given one started last, or fails. */
    protected static Intent started(Activity from) {
        // This takes the intent off the queue, so the next call returns the one started after it.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) fail(from.getClass().getSimpleName() + " started nothing");
        return i;
    }

    /** The next activity started from a of the given class (waiting for it), skipping others. */
    protected static Intent next(Activity a, Class<?> type) {
        // An array, because the lambda cannot assign a local. Intents of other classes are taken
        // off the queue and lost.
        Intent[] found = new Intent[1];
        waitFor(a.getClass().getSimpleName() + " to start " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(a).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static String startedClass(Activity from) {
        // This also takes the intent off the queue, through started().
        return started(from).getComponent().getClassName();
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent) {
        try {
            // The intent has to name a component; an implicit intent has none to launch.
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

    /** Clicks the view again once the app's click throttle (0.5 s of real time) has passed. */
    protected static void clickAgain(Activity a, int id) {
        // 600 ms is just over the 0.5 s throttle, so the second click is not swallowed.
        pause(600);
        click(a, id);
    }

    /** The text of the view with the id, or null if it is no text view. */
    protected static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The last toast's words, also of blankj's ToastUtils (its words sit in a view of its own). */
    protected static String toast() {
        // Toasts built with a custom view report empty text here, so their view is searched
        // instead.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        if (t != null && t.length() > 0) return t.toString();
        android.widget.Toast shown = ShadowToast.getLatestToast();
        TextView v = shown == null || shown.getView() == null ? null : firstText(shown.getView());
        return v == null ? null : v.getText().toString();
    }

    private static TextView firstText(View v) {
        // Depth first: the first text view in child order, which is assumed to hold the toast's
        // words.
        if (v instanceof TextView) return (TextView) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}

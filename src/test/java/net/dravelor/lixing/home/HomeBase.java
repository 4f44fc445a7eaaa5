package net.dravelor.lixing.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.ui.activity.Main2Activity;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the home and personal-centre tests: the main screen with its permissions granted. */
public abstract class HomeBase extends AppTest {

    @Before
    public void grant() {
        shadowOf((Application) context()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // ShadowToast keeps the toasts already shown, so without this reset a test could read an
        // earlier test's toast.
        ShadowToast.reset();
        // Frames run only when the clock moves: the lists' loading view (EmptyLayout) spins
        // without end, and with frames run at once idling the looper would never finish.
        ShadowChoreographer.setPaused(true);
    }

    /** The main screen as the logged-in user sees it after start. */
    protected Main2Activity main(String userId) {
        loginAs(userId);
        return launch(Main2Activity.class);
    }

    /**
     * Returns the first attached fragment of the type. It fails the test rather than returning
     * null, so callers can chain getView() straight on.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The id must name a TextView inside v. Any other view type makes the cast throw.
     */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}

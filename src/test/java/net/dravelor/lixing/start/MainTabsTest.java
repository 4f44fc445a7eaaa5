package net.dravelor.lixing.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.Main2Activity;
import org.junit.Test;

/** Main2Activity's four tabs open and switch. */
public class MainTabsTest extends AppTest {
    /** Taps the tab with this label (the home page has an llJj of its own, so not by the tab's id). */
    static void tab(Main2Activity m, int label) {
        ((View) m.findViewById(label).getParent()).performClick();
        idle();
    }

    @Test
    public void tabsOpenAndSwitch() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("4");
        Main2Activity m = launch(Main2Activity.class);
        int[] labels = {R.id.tvShou, R.id.tvJj, R.id.tvXx, R.id.tvMy};
        // Visiting tabs 1, 2 and 3 first and home last also checks the switch back to the tab that
        // launch already showed.
        for (int tab : new int[] {1, 2, 3, 0}) {
            tab(m, labels[tab]);
            for (int i = 0; i < 4; i++) {
                Fragment f = m.fragments.get(i);
                // At each step exactly the chosen fragment is added and not hidden; the others are
                // hidden or not yet added.
                assertEquals("tab " + i + " shown", i == tab, f.isAdded() && !f.isHidden());
                int colour = ((TextView) m.findViewById(labels[i])).getCurrentTextColor();
                // The chosen label is red, every other one grey.
                assertEquals(Color.parseColor(i == tab ? "#ffd92129" : "#ff666666"), colour);
            }
            assertTrue(m.fragments.get(tab).isResumed());
        }
        // what the mine tab loaded for this user
        tab(m, R.id.tvMy);
        TextView name = m.fragments.get(3).getView().findViewById(R.id.tvName);
        // The profile loads asynchronously, so this polls rather than checking once after the tap.
        waitUntil("the profile", () -> "赵球员".equals(name.getText().toString()));
    }
}

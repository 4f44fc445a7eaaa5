package net.dravelor.lixing.match;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import net.dravelor.lixing.AppTest;

/** Helpers of the match screens' tests: rows of lists are found by the text they show. */
public abstract class MatchTest extends AppTest {

    /** Lays the screen out so lists bind their rows. */
    protected static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        idle();
    }

    /** The shown text views under root whose text is the given one. */
    protected static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text, out);
        }
    }

    protected static boolean shows(Activity a, String text) {
        layout(a);
        return !withText(a.getWindow().getDecorView(), text).isEmpty();
    }

    /** Clicks the text, or the nearest view around it that takes clicks. */
    protected static void clickText(Activity a, String text) {
        layout(a);
        List<TextView> found = withText(a.getWindow().getDecorView(), text);
        if (found.isEmpty()) fail("no \"" + text + "\" on " + a.getClass().getSimpleName());
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }
}

package net.dravelor.lixing.msg;

import android.app.Activity;
import android.view.View;
import net.dravelor.lixing.R;
import net.dravelor.lixing.home.HomeBase;
import net.dravelor.lixing.ui.activity.Main2Activity;

/** Helpers of the message tests: another user's screen sends an invitation, the inbox tab, rows. */
public abstract class MsgBase extends HomeBase {
    /** The message tab of the main screen, its list loaded. */
    protected Main2Activity inbox(String userId) {
        Main2Activity a = main(userId);
        ((View) a.findViewById(R.id.tvXx).getParent()).performClick();
        // tvWeiDu exists only once the tab is built; the count suffix shows the message list has
        // loaded.
        waitFor("Msg/message_list", () -> a.findViewById(R.id.tvWeiDu) != null && text(a, R.id.tvWeiDu).endsWith("条未读消息"));
        return a;
    }

    /** Taps the list row showing the text (its clickable parent). */
    protected static void tapRow(Activity a, String text) {
        waitFor("a row \"" + text + "\"", () -> shows(a, text));
        tap(a, text);
        frame();
    }

    /** Taps a button, confirms, and waits for the handled label of a detail screen. */
    protected static void answer(Activity a, int button, String label) {
        click(a, button);
        confirmHint();
        // isShown is checked too, so a label set while hidden does not pass.
        waitFor(label, () -> label.equals(text(a, R.id.tvYiChuli)) && a.findViewById(R.id.tvYiChuli).isShown());
    }
}

/*
 * Tests a parent's children through the UI and the backend's child_bind table. User 3 starts with
 * a bound child, while user 4 starts with none. The tests cover listing and unbinding a child,
 * binding one by member number, and the search refusals. They also cover switching to the child's
 * account from the Mine page, which rewrites the uId saved in the "UserInfo" preferences.
 * accountChoice logs in user 3 and opens the account dialog, then returns once the dialog holds
 * the requested view.
 */
package net.dravelor.lixing.fam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.blankj.utilcode.util.SPUtils;
import java.util.Map;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.MyChildListActivity;
import net.dravelor.lixing.ui.activity.SearchChildActivity;
import net.dravelor.lixing.ui.activity.UntyingChildActivity;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A parent's children, binding one, switching to the child's account. */
public class ChildTest extends FamTest {

    @Test
    public void listAndUnbindAChild() {
        loginAs("3");
        // Mine's "my children" row starts it without extras
        MyChildListActivity list = launch(MyChildListActivity.class);
        // The list fills asynchronously, so the test waits for the child's name before tapping its
        // row.
        waitText(list, "王小明");

        tap(inRow(list, "王小明", R.id.clLayoyt));
        Intent i = started(list);
        assertEquals(UntyingChildActivity.class.getName(), i.getComponent().getClassName());
        UntyingChildActivity untie = follow(i);
        // The unbinding screen shows the name of the child whose row was tapped.
        assertEquals("王小明", text(untie, R.id.tv_name));
        tap(untie.findViewById(R.id.tvQd));
        confirmHint();
        // The request goes out only after the confirmation, and the screen finishes once the
        // backend answers.
        waitFor("the unbinding", () -> untie.isFinishing());
        assertEquals("解绑成功", toast());
        // The seeded binding was the only row, so a successful unbind leaves the table empty.
        assertEquals(0, backend.store.table("child_bind").size());
        // the list heard of it and reloaded
        waitFor("the emptied list", () -> !shows(list, "王小明"));
    }

    @Test
    public void bindAChildByMemberNumber() {
        loginAs("4");
        // the training card starts it with flag 1 when no child is bound yet
        SearchChildActivity a = launch(SearchChildActivity.class,
                new Intent(context(), SearchChildActivity.class).putExtra("flag", 1));
        // Member number 10000005 belongs to the child whose id, 5, is checked in child_bind at the
        // end of the test.
        type(a, R.id.etNumber, "10000005");
        tap(a.findViewById(R.id.tvQd));
        waitFor("the child", () -> "王小明".equals(text(a, R.id.tvName)));
        // The child block is shown only after a search finds someone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.llChild).getVisibility());

        // Tapping the name opens a card dialog with the child's institution and class.
        tap(a.findViewById(R.id.tvName));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("立行篮球训练营", ((android.widget.TextView) card.findViewById(R.id.tvJg)).getText().toString());
        assertEquals("少儿提高班", ((android.widget.TextView) card.findViewById(R.id.tvKc)).getText().toString());
        card.dismiss();

        // User 4 has no child yet, so the button offers to bind now.
        assertEquals("立即绑定", text(a, R.id.tvBd));
        tap(a.findViewById(R.id.tvBd));
        confirmHint();
        waitFor("the binding", () -> a.isFinishing());
        // After binding, the search screen finishes and starts the family home.
        assertEquals(FamIndexActivity.class.getName(), startedClass(a));
        assertEquals("5", backend.store.table("child_bind").where("parent_id", "4").get(0).str("child_id"));
    }

    @Test
    public void searchRefusals() {
        loginAs("3");
        SearchChildActivity a = launch(SearchChildActivity.class);
        tap(a.findViewById(R.id.tvQd));
        // An empty number is refused locally with a toast.
        assertEquals("请输入孩子学号", toast());

        type(a, R.id.etNumber, "99999999");
        tap(a.findViewById(R.id.tvQd));
        waitFor("the answer", () -> "暂无结果".equals(toast()));
        // An unknown number gets a no-result toast and the child block stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.llChild).getVisibility());

        // a child already bound cannot be bound again
        type(a, R.id.etNumber, "10000005");
        tap(a.findViewById(R.id.tvQd));
        waitFor("the child", () -> "已绑定".equals(text(a, R.id.tvBd)));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(a.findViewById(R.id.tvBd));
        // Comparing dialog instances proves that tapping the already-bound label opened no new
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // The refused attempt leaves the single seeded binding unchanged.
        assertEquals(1, backend.store.table("child_bind").size());
    }

    /** The parent's page with the account choice open, its view shownId shown. */
    private Main2Activity accountChoice(int shownId) {
        loginAs("3");
        Main2Activity main = launch(Main2Activity.class);
        click(main, R.id.llMy);
        // The parent's name on the Mine page shows that the page has loaded before the switch icon
        // is tapped.
        waitFor("my page", () -> "王家长".equals(text(main, R.id.tvName)));
        // Which view the dialog holds depends on the backend's answer, so the helper waits for
        // shownId rather than for any dialog.
        tap(main.findViewById(R.id.ivCut));
        waitFor("the account choice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(shownId) != null);
        return main;
    }

    @Test
    public void switchToTheChildsAccount() {
        Main2Activity main = accountChoice(R.id.ivHz);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("王小明", ((android.widget.TextView) d.findViewById(R.id.tvName2)).getText().toString());
        // Choosing the child rewrites the saved uId to the child's id, 5, before the success toast
        // is checked.
        tap(d.findViewById(R.id.ivHz));

        assertEquals("5", SPUtils.getInstance("UserInfo").getString("uId"));
        waitFor("the switch", () -> "切换成功".equals(toast()));
        // The Mine page name changes to the child's name right after the switch.
        assertEquals("王小明", text(main, R.id.tvName));
        // home heard of it: its greeting names the child
        assertEquals("王小明", text(main, R.id.tvUserName));
    }

    /** The account choice shown again holds the latest answer, not the first one. */
    @Test
    public void switchAfterTheChosenChildChanged() {
        // A second child, user 4, is bound to parent 3 but not selected.
        backend.store.table("child_bind").insert(Map.of("parent_id", "3", "child_id", "4", "selected", 0));
        Main2Activity main = accountChoice(R.id.ivJz);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivJz));
        // The selection is changed through the API directly, outside the UI, so the open screen
        // does not know about it yet.
        api("center/select_child", "userId", "3", "child_id", "4");

        // The dialog is opened again, and the test waits for ivHz to show that the new answer was
        // used, not the first one.
        tap(main.findViewById(R.id.ivCut));
        waitFor("the new account choice", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ivHz) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivHz));
        // The saved id is now 4, the child selected through the API.
        assertEquals("4", SPUtils.getInstance("UserInfo").getString("uId"));
    }
}

/*
 * With its membership expired, a parent's 我的培训 entry leads to a web fee page; a cancelled payment
 * leaves that page open and the entry unchanged, while a paid one closes it, reloads the Mine tab
 * and makes the entry open the training index instead.
 */
package net.dravelor.lixing.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import backend.Store;
import com.alipay.sdk.app.PayTask;
import net.dravelor.lixing.AppTest;
import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import org.junit.Test;

public class FeePageTest extends AppTest {

    /** The fee page pays through the app; only a paid answer opens 我的培训 and reloads Mine. */
    @Test
    public void feePagePays() {
        Store.Row parent = loginAs("3");
        // The timestamp is in seconds, so this sets the membership to have ended one minute ago.
        parent.put("expire_time", System.currentTimeMillis() / 1000 - 60);
        Main2Activity m = launch(Main2Activity.class);
        ((View) m.findViewById(R.id.tvMy).getParent()).performClick();
        idle();
        // The name label is held from here so the later wait can see Mine reload.
        TextView name = m.fragments.get(3).getView().findViewById(R.id.tvName);
        click(m, R.id.clPx);
        WebActivity page = follow(next(m, WebActivity.class));

        // as the page's script would call it
        page.pay("{}", "alipay");
        idle();
        // With no answer queued, the payment comes back cancelled.
        assertEquals("支付取消", toast());
        assertFalse(page.isFinishing());
        click(m, R.id.clPx);
        next(m, WebActivity.class);

        // Changing the stored nickname first makes a reload visible: the label only shows it if
        // Mine fetches the profile again.
        parent.put("nickname", "王家长二");
        // Queues 9000 as the next payment's answer, which the page treats as paid.
        PayTask.answerNextPayment("9000");
        page.pay("{}", "alipay");
        idle();
        assertTrue(page.isFinishing());
        waitUntil("Mine to reload", () -> "王家长二".equals(name.getText().toString()));
        click(m, R.id.clPx);
        next(m, FamIndexActivity.class);
    }
}

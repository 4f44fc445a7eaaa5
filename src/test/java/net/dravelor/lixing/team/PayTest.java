package net.dravelor.lixing.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import backend.Goods;
import backend.Store;
import net.dravelor.lixing.R;
import net.dravelor.lixing.match.dialog.OrderPayDialog;
import net.dravelor.lixing.match.dialog.SurePayDialog;
import net.dravelor.lixing.team.activity.LeagueMatchSettingActivity;
import net.dravelor.lixing.team.activity.TeamSettingActivity;
import net.dravelor.lixing.wxapi.WXPayEntryActivity;
import org.junit.Test;

public class PayTest extends TeamAppTest {

    private Activity s;

    /** WXPay keeps its instance (and the application it was made with) for the process; each test has a new application. */
    @org.junit.Before
    public void forgetWXPay() throws Exception {
        // Clears the static instance before every test, so WXPay is made again with this test's
        // application.
        java.lang.reflect.Field f = net.dravelor.lixing.pay.weixin.WXPay.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The popup of the type laid over the screen, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T popup(View v, Class<T> type) {
        // Depth first, children in order; the first view of the type wins, the root included.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = popup(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The goods row of the settings screen, waiting while the list (re)loads. */
    private View goodsRow(String name) {
        // Allows 10 s of wall-clock time; the list is looked up anew on every pass because a
        // reload replaces its rows.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ViewGroup goods = s.findViewById(R.id.llLayout);
            for (int i = 0; i < goods.getChildCount(); i++) {
                if (find(goods.getChildAt(i), name) != null) return goods.getChildAt(i);
            }
            idle();
        }
        throw new AssertionError("no goods row " + name);
    }

    /** Buys two matches of the goods and picks how to pay in the pay dialog (tvCheck WeChat, tvCheck2 Alipay). */
    private void buyTwo(String goods, int how) {
        // The screen is opened once per test, so a second purchase sees the list the first one
        // reloaded; a test that sets s first, as the league test does, keeps its own screen.
        if (s == null) {
            loginAs("1");
            s = launch(TeamSettingActivity.class, new Intent(context(), TeamSettingActivity.class).putExtra("team_id", "21"));
        }
        goodsRow(goods).findViewById(R.id.tvBuy).performClick();
        idle();
        OrderPayDialog order = popup(s.getWindow().getDecorView(), OrderPayDialog.class);
        // One tap on plus from the starting 1 gives 2.
        order.findViewById(R.id.tvPlus).performClick();
        assertEquals("2", ((android.widget.TextView) order.findViewById(R.id.tvNumber)).getText().toString());
        order.findViewById(R.id.tvSure).performClick();
        idle();
        SurePayDialog pay = popup(s.getWindow().getDecorView(), SurePayDialog.class);
        // The order dialog has closed by the time the pay dialog shows.
        assertNull(popup(s.getWindow().getDecorView(), OrderPayDialog.class));
        pay.findViewById(how).performClick();
        pay.findViewById(R.id.tvPay).performClick();
        idle();
    }

    /** WeChat answers by starting its entry screen, which hands the answer back. */
    private static void weChatAnswers() {
        // The WeChat answer is recorded on the application, not on the settings screen.
        Intent answer = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = follow(answer);
        // The entry screen passes the answer on and finishes itself.
        assertEquals(true, entry.isFinishing());
    }

    private Store.Row order() {
        // The last row is the order just placed.
        return backend.store.table("goods_order").all().get(backend.store.table("goods_order").size() - 1);
    }

    /** Cancelled payments (Alipay, WeChat) buy nothing; the order stays unpaid. */
    @Test
    public void cancelledPaymentBuysNothing() {
        buyTwo("简易统计", R.id.tvCheck2);
        assertEquals("支付取消", toast());
        assertEquals("alipay", order().str("pay_type"));
        // Status 1 is the unpaid state; a paid order has 2.
        assertEquals(1, order().num("status"));
        buyTwo("全面统计", R.id.tvCheck);
        weChatAnswers();
        assertEquals("支付取消", toast());
        assertEquals("wechat", order().str("pay_type"));
        assertEquals(1, order().num("status"));
        // Neither goods gained any matches.
        assertEquals(0, Goods.remaining(backend, "team", "21", "1") + Goods.remaining(backend, "team", "21", "2"));
        withText(goodsRow("简易统计"), "购买");
    }

    /** Paid answers are notified to the stand-in, which counts the matches; the settings reload. */
    @Test
    public void paidPaymentCounts() {
        // Queued before the purchase so the next Alipay payment gets this answer; without one it
        // is answered as cancelled, as the test above shows.
        PayTask.answerNextPayment("9000");
        buyTwo("简易统计", R.id.tvCheck2);
        assertEquals("支付成功", toast());
        assertEquals(2, order().num("status"));
        assertEquals(2, Goods.remaining(backend, "team", "21", "1"));
        withText(goodsRow("简易统计"), "剩余2场");
        WXAPIFactory.answerNextPayment(BaseResp.ErrCode.ERR_OK);
        buyTwo("全面统计", R.id.tvCheck);
        weChatAnswers();
        assertEquals("支付成功", toast());
        assertEquals(2, Goods.remaining(backend, "team", "21", "2"));
        withText(goodsRow("全面统计"), "剩余2场");
    }

    /** The league's settings sell the same goods to the league (league/order, league/pay). */
    @Test
    public void leaguePaidPaymentCounts() {
        loginAs("2");
        s = launch(LeagueMatchSettingActivity.class, new Intent(context(), LeagueMatchSettingActivity.class)
                .putExtra("league_id", 1).putExtra("league_area", 0));
        WXAPIFactory.answerNextPayment(BaseResp.ErrCode.ERR_OK);
        buyTwo("全面统计+直播", R.id.tvCheck);
        weChatAnswers();
        assertEquals("支付成功", toast());
        assertEquals("league", order().str("kind"));
        assertEquals(2, Goods.remaining(backend, "league", "1", "3"));
        withText(goodsRow("全面统计+直播"), "剩余2场");
    }
}

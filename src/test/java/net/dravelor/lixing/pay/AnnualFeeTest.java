package net.dravelor.lixing.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.blankj.utilcode.util.SPUtils;
import net.dravelor.lixing.R;
import net.dravelor.lixing.home.HomeBase;
import net.dravelor.lixing.ui.activity.Main2Activity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.train.OrgSignActivity;
import net.dravelor.lixing.util.NetEncodeUtil;
import org.junit.Test;

public class AnnualFeeTest extends HomeBase {

    private WebActivity page;

    /** Opens the page the intent names and answers the address its web view loaded. */
    private String loaded(Intent intent) {
        page = follow(intent);
        frame();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Job 63: the training card opens the signed sign-up page, or the annual-fee page once expired. */
    @Test
    public void signUpAndAnnualFeePages() {
        Main2Activity a = main("4");
        waitFor("index", () -> !text(a, R.id.tvCC).isEmpty());
        click(a, R.id.clPx);
        Intent sign = next(a, OrgSignActivity.class);
        Uri url = Uri.parse(loaded(sign));
        assertEquals(sign.getStringExtra("url"), url.toString());
        assertEquals("/index/train/index", url.getPath());
        assertEquals("4", url.getQueryParameter("userId"));
        assertEquals(NetEncodeUtil.getSignature(url.getQueryParameter("timeStamp"), url.getQueryParameter("randomStr"),
                "YOUR_SIGNATURE_KEY"), url.getQueryParameter("signature"));

        // a parent whose year has run out is sent to pay the fee
        backend.store.table("user").get("3").put("expire_time", System.currentTimeMillis() / 1000 - 60);
        SPUtils.getInstance("UserInfo").put("uId", "3");
        click(a, R.id.clPx);
        assertEquals("http://www.sportsclub.example/index/Train/pay", loaded(next(a, WebActivity.class)));
        assertNotNull(find(page.getWindow().getDecorView(), "开通年费"));
    }
}

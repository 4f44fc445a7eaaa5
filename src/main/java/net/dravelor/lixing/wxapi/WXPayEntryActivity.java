/*
 * Receives WeChat's answer to a payment. Each intent, whether it arrives first or again, goes to
 * the shared WXPay's API, which calls back onResp; a pay answer's errCode is handed to WXPay, and
 * the screen finishes.
 */
package net.dravelor.lixing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.dravelor.lixing.pay.weixin.WXPay;

/**
 * WeChat starts this screen with its answer to a payment. The answer goes to WXPay and the screen
 * closes at once; it shows nothing.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXPay pay = WXPay.getInstance();
        // With no WXPay instance, or an intent the API does not handle, onResp never comes, so the
        // screen closes here instead of staying open and blank.
        if (pay == null || !pay.getWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPay pay = WXPay.getInstance();
        // Answers of other types, or ones arriving after WXPay is gone, are dropped, but the
        // screen still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && pay != null) {
            pay.onResp(resp.errCode);
        }
        finish();
    }
}

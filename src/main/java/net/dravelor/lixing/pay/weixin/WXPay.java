package net.dravelor.lixing.pay.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays an order through WeChat. Call init with the app's WeChat id first. WeChat answers by
 * starting wxapi.WXPayEntryActivity, which passes the answer to onResp and so to the callback.
 */
public class WXPay {

    /** WeChat is missing or too old. */
    public static final int NO_OR_LOW_WX = 1;
    /** The order from the server lacks a field WeChat needs. */
    public static final int ERROR_PAY_PARAM = 2;
    /** The payment failed. */
    public static final int ERROR_PAY = 3;

    private static WXPay instance;

    private final IWXAPI api;
    private final String appId;
    private WXPayResultCallBack callback;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String appId) {
        this.appId = appId;
        // The app id is not given here; registerApp below supplies it.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }

    /** Makes the instance, or a new one when the app id changes. */
    public static synchronized void init(Context context, String appId) {
        // init("a") then init("b") builds a new instance, and a repeated init("b") keeps it. A
        // null id never replaces an existing instance, but a first init with null builds one with
        // a null id.
        if (instance == null || appId != null && !appId.equals(instance.appId)) {
            // The application context keeps the singleton from holding on to an Activity.
            instance = new WXPay(context.getApplicationContext(), appId);
        }
    }

    /** @return null before init */
    public static WXPay getInstance() {
        return instance;
    }

    public IWXAPI getWXApi() {
        return api;
    }

    /**
     * @param payJson the server's order: appid, partnerid, prepayid, package, noncestr, timestamp
     *                and sign, and extdata for WeChat to hand back
     */
    public void doPay(String payJson, WXPayResultCallBack callback) {
        // Only the latest doPay's callback is ever answered. One still waiting from an earlier
        // call is replaced and gets no call.
        this.callback = callback;
        // This is checked before the JSON, so a phone without WeChat reports NO_OR_LOW_WX even
        // when payJson is bad.
        if (!api.isWXAppInstalled()) {
            finish(NO_OR_LOW_WX);
            return;
        }
        if (payJson == null) {
            finish(ERROR_PAY_PARAM);
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payJson);
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            // Missing fields become empty strings and are left for checkArgs to judge. Only
            // extData stays null when absent.
            req.extData = json.optString("extdata", null);
        } catch (JSONException e) {
            finish(ERROR_PAY_PARAM);
            return;
        }
        // A request WeChat refuses to send is also reported as ERROR_PAY_PARAM.
        if (!req.checkArgs() || !api.sendReq(req)) {
            finish(ERROR_PAY_PARAM);
        }
    }

    /** WeChat's answer to the payment, from WXPayEntryActivity. */
    public void onResp(int errCode) {
        WXPayResultCallBack cb = callback;
        // The callback is cleared before it is called, so each payment is answered once. A late or
        // repeated onResp finds null and does nothing.
        callback = null;
        if (cb == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            cb.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            cb.onCancel();
        } else {
            cb.onError(ERROR_PAY);
        }
    }

    private void finish(int errorCode) {
        // This hands off the callback the same way onResp does: clear it first, then call it.
        WXPayResultCallBack cb = callback;
        callback = null;
        if (cb != null) {
            cb.onError(errorCode);
        }
    }
}

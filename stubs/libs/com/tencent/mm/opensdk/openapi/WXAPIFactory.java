/* Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.opensdk), written for this project for
 * pay/weixin/WXPay. The IWXAPI it makes talks to a stand-in WeChat app with no network: it is always
 * installed, and a payment request sent to it is answered at once the way WeChat answers, by
 * starting the app's <package>.wxapi.WXPayEntryActivity with the answer, which the activity reads
 * back with handleIntent. The answer is "cancelled by the user" (-2) unless a test has called the
 * stand-in hook answerNextPayment first. Only a paid answer (0) is notified, as WeChat's server
 * does, before the app hears it: the order number is posted as a form (out_trade_no,
 * transaction_id, result_code SUCCESS) to the merchant's notify address. WeChat's server would keep
 * both with the prepay id; with no server here they come in the request's extData, as the form
 * text "out_trade_no=...&notify_url=...". */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class WXAPIFactory {

    private static final String EXTRA_COMMAND = "wx_stand_in.command";
    private static final String EXTRA_ERR_CODE = "wx_stand_in.err_code";
    private static final String EXTRA_ERR_STR = "wx_stand_in.err_str";
    private static final String EXTRA_TRANSACTION = "wx_stand_in.transaction";
    private static final String EXTRA_PREPAY_ID = "wx_stand_in.prepay_id";

    private static Integer nextAnswer;

    private WXAPIFactory() {
    }

    /** @param appId the app's WeChat id, or null to give it later with registerApp */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context.getApplicationContext(), appId);
    }

    /**
     * Stand-in hook: how the next payment ends, then back to cancelled: BaseResp.ErrCode.ERR_OK (0)
     * paid, ERR_COMM (-1) failed, ERR_USER_CANCEL (-2) cancelled.
     */
    public static synchronized void answerNextPayment(int errCode) {
        nextAnswer = errCode;
    }

    private static synchronized int takeAnswer() {
        int answer = nextAnswer == null ? BaseResp.ErrCode.ERR_USER_CANCEL : nextAnswer;
        nextAnswer = null;
        return answer;
    }

    /** WeChat's server telling the merchant that the order was paid. */
    private static void notifyPaid(PayReq req) {
        if (req.extData == null) {
            return;
        }
        Uri data = Uri.parse("?" + req.extData);
        final String notifyUrl = data.getQueryParameter("notify_url");
        final String tradeNo = data.getQueryParameter("out_trade_no");
        if (notifyUrl == null || tradeNo == null) {
            return;
        }
        Thread server = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    OutputStream out = c.getOutputStream();
                    out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8") + "&transaction_id="
                            + System.currentTimeMillis() + "&result_code=SUCCESS").getBytes("UTF-8"));
                    out.close();
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    // a notice that cannot be sent is lost; the payment itself stands
                }
            }
        });
        server.start();
        try {
            // Joined so the merchant has the notice before the entry activity starts. This makes
            // sendReq block its caller for the whole POST, which the real sendReq never does.
            server.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static final class StandInWXAPI implements IWXAPI {

        private final Context context;
        private String appId;

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.isEmpty()) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || !(req instanceof PayReq) || !req.checkArgs()) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            if (!appId.equals(payReq.appId)) {
                return false;
            }
            int errCode = takeAnswer();
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                notifyPaid(payReq);
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errCode == BaseResp.ErrCode.ERR_COMM ? "支付失败" : null);
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}

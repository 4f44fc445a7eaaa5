/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written for this project for its one
 * caller, pay/alipay/Alipay. A billing service with no cashier: payV2 answers at once, and the
 * answer is "6001" (the user cancelled) unless a test has called the stand-in hook
 * answerNextPayment first; an empty order is refused with "4000" (failed). Only a payment answered
 * "9000" (paid) is notified, as Alipay's server does: the order's out_trade_no, total_amount and
 * trade_status TRADE_SUCCESS are posted as a form to the order's notify_url, before payV2 returns.
 * Like the real one it blocks its caller, so call it off the main thread. */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextAnswer;

    public PayTask(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
    }

    /**
     * Stand-in hook: how the next payment ends, then back to cancelled. resultStatus is one of
     * "9000" paid, "8000" being processed, "4000" failed, "6001" cancelled, "6002" network error.
     */
    public static synchronized void answerNextPayment(String resultStatus) {
        nextAnswer = resultStatus;
    }

    /** @return resultStatus, result and memo, as the cashier reports them */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // isShowPayLoading is ignored here; the real SDK shows a loading indicator while it pays
        // when it is true.
        String status;
        synchronized (PayTask.class) {
            if (orderInfo == null || orderInfo.isEmpty()) {
                status = "4000";
            } else {
                status = nextAnswer == null ? "6001" : nextAnswer;
            }
            nextAnswer = null;
        }
        if ("9000".equals(status)) {
            notifyPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        // result is always empty in this stub; the real SDK returns the signed response string
        // when a payment succeeds.
        result.put("result", "");
        result.put("memo", memo(status));
        return result;
    }

    /** Alipay's asynchronous notice to the merchant's notify_url that the order was paid. */
    private static void notifyPaid(String orderInfo) {
        final Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) order.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            final String notifyUrl = order.get("notify_url");
            if (notifyUrl == null || order.get("biz_content") == null) return;
            JSONObject biz = new JSONObject(order.get("biz_content"));
            final String form = "out_trade_no=" + URLEncoder.encode(biz.optString("out_trade_no"), "UTF-8")
                    + "&trade_no=" + System.currentTimeMillis()
                    + "&total_amount=" + URLEncoder.encode(biz.optString("total_amount"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            // the notice comes from Alipay's server, not from the caller's thread
            Thread server = new Thread(new Runnable() {
                @Override
                public void run() {
                    post(notifyUrl, form);
                }
            });
            server.start();
            server.join();
        } catch (Exception e) {
            // a notice that cannot be sent is lost; the payment itself stands
        }
    }

    private static void post(String address, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            // as above
        }
    }

    private static String memo(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "4000":
                return "订单支付失败";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "";
        }
    }
}

/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written for this project for its one
 * caller, pay/alipay/Alipay. A billing service with no network and no cashier: payV2 answers at once,
 * and the answer is "6001" (the user cancelled) unless a test has called the stand-in hook
 * answerNextPayment first; an empty order is refused with "4000" (failed). Like the real one it
 * blocks its caller, so call it off the main thread. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextAnswer;
    private static String lastOrderInfo;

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

    /** Stand-in hook: the order text of the last payment asked for, or null. */
    public static synchronized String lastOrderInfo() {
        return lastOrderInfo;
    }

    /** @return resultStatus, result and memo, as the cashier reports them */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            lastOrderInfo = orderInfo;
            if (orderInfo == null || orderInfo.isEmpty()) {
                status = "4000";
            } else {
                status = nextAnswer == null ? "6001" : nextAnswer;
            }
            nextAnswer = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", memo(status));
        return result;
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

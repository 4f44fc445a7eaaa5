/*
 * Both methods take an order made by the server, start the payment through a wrapper, and turn
 * each callback into a short toast on the given context. Only onSuccess posts a PaySuccessEvent,
 * on the default EventBus, with the caller's flag passed through unchanged, so subscribers choose
 * what to reload. Alipay builds its wrapper around the callback and then calls doPay. WeChat calls
 * WXPay.init with the order's appId first, then goes through WXPay.getInstance().
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import net.dravelor.lixing.match.bean.PaySuccessEvent;
import net.dravelor.lixing.pay.alipay.Alipay;
import net.dravelor.lixing.pay.weixin.WXPay;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs an Alipay or WeChat payment and reports the outcome by toast. A successful payment posts a
 * PaySuccessEvent carrying flag (0 team, 1 league, 2 annual fee), so the screen that sold the goods can reload.
 */
public class PayUtil {

    /**
     * @param orderInfo the signed Alipay order text from the server
     */
    public static void doAlipay(final Context context, final int flag, String orderInfo) {
        // context and flag are final so the anonymous callback can use them whenever the wrapper
        // reports back, after doAlipay has returned.
        new Alipay(context, orderInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                // The event goes out after the toast, and only for success; processing, error and
                // cancel outcomes post nothing.
                EventBus.getDefault().post(new PaySuccessEvent(flag));
            }

            @Override
            public void onDealing() {
                Toast.makeText(context, "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Each known Alipay error constant gets its own message; any other code falls
                // through to the generic error toast.
                switch (error_code) {
                    case Alipay.ERROR_RESULT:
                        Toast.makeText(context, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;
                    case Alipay.ERROR_NETWORK:
                        Toast.makeText(context, "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;
                    case Alipay.ERROR_PAY:
                        Toast.makeText(context, "支付错误:支付码支付失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, "支付错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
            }
        }).doPay();
    }

    /**
     * @param payJson the WeChat order from the server as JSON
     * @param appId   the app's WeChat id from the same order
     */
    public static void doWXPay(final Context context, final int flag, String payJson, String appId) {
        // init runs on every WeChat payment, always before getInstance() is used, with the appId
        // that came with this order.
        WXPay.init(context, appId);
        WXPay.getInstance().doPay(payJson, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new PaySuccessEvent(flag));
            }

            @Override
            public void onError(int error_code) {
                // The raw code is logged before the toast, so codes that end in the generic
                // message can still be told apart in logcat.
                Log.e("PayUtil", "WeChat pay error " + error_code);
                switch (error_code) {
                    case WXPay.NO_OR_LOW_WX:
                        Toast.makeText(context, "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;
                    case WXPay.ERROR_PAY_PARAM:
                        Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

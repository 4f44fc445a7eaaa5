package net.dravelor.lixing.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Pays an order through the Alipay cashier. payInfo is the signed order text from the server; the
 * context must be an Activity. The cashier runs on an io thread and the result comes back to the
 * callback on the main thread.
 */
public class Alipay {

    /** The cashier's answer could not be read. */
    public static final int ERROR_RESULT = 1;
    /** The payment failed. */
    public static final int ERROR_PAY = 2;
    /** The network failed. */
    public static final int ERROR_NETWORK = 3;

    private Context context;
    private String payInfo;
    private AlipayResultCallBack callback;

    public interface AlipayResultCallBack {
        void onSuccess();

        /** Paid, but Alipay is still confirming it. */
        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Context context, String payInfo, AlipayResultCallBack callback) {
        this.context = context;
        this.payInfo = payInfo;
        this.callback = callback;
    }

    public void doPay() {
        // The Activity cast runs inside the callable, so a non-Activity context ends in the error
        // handler as ERROR_PAY and does not crash the caller. payV2 blocks until the cashier
        // closes, which is why it runs on io.
        Observable.fromCallable(() -> new PayTask((Activity) context).payV2(payInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult, throwable -> {
                    if (callback != null) {
                        callback.onError(ERROR_PAY);
                    }
                });
    }

    private void onResult(Map<String, String> result) {
        // With no callback, the cashier's result is dropped.
        if (callback == null) {
            return;
        }
        // A null map and a missing or empty resultStatus both report ERROR_RESULT.
        String status = result == null ? null : result.get("resultStatus");
        if (TextUtils.isEmpty(status)) {
            callback.onError(ERROR_RESULT);
            return;
        }
        switch (status) {
            case "9000":
                callback.onSuccess();
                break;
            // Both of these codes report onDealing, not onSuccess, so the caller must treat the
            // order as pending.
            case "8000":
            case "6004":
                callback.onDealing();
                break;
            case "6001":
                callback.onCancel();
                break;
            case "6002":
                callback.onError(ERROR_NETWORK);
                break;
            case "4000":
                callback.onError(ERROR_PAY);
                break;
            // Any status not listed above reports ERROR_RESULT.
            default:
                callback.onError(ERROR_RESULT);
                break;
        }
    }
}

/*
 * Bottom sheet for confirming payment of an order. It shows the price it was given and offers two
 * mutually exclusive payment options, with the first selected by default. Tapping pay closes the
 * sheet and hands "wechat" or "alipay" to the caller's PayListener, which performs the payment.
 * doNet can instead post the order id, user id and a pay type through RetrofitUtil, and on an
 * error code of 0 it shows a toast and dismisses. Its request is held in compositeDisposable,
 * which onCreate creates.
 */
package net.dravelor.lixing.match.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;

/**
 * 确认支付方式的dialog
 */
public class SurePayDialog extends BottomPopupView implements View.OnClickListener {
    /**
     * Holds the subscription made by doNet, so onCreate must create it before doNet is called.
     */
    CompositeDisposable compositeDisposable;
    TextView tvCheck;
    TextView tvCheck2;
    ImageView ivCancel;
    TextView tvPay;
    TextView tvMoney;
    /**
     * order_id is used only in doNet's request. payType records the type last sent to payListener.
     */
    private String order_id, payType;
    /**
     * Shown as-is in tvMoney. No formatting is applied here.
     */
    private String price;
    private PayListener payListener;

    public SurePayDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor sets order_id, price and payListener. With the one-argument form, pay
     * taps do nothing and tvMoney gets null text.
     */
    public SurePayDialog(@NonNull Context context, String order_id, String price, PayListener payListener) {
        super(context);
        this.order_id = order_id;
        this.payListener = payListener;
        this.price = price;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must run first, because the setSelected and setText calls below use the views
        // it looks up.
        initView();
        compositeDisposable = new CompositeDisposable();
        // tvCheck starts selected. Unless the user switches, a pay tap reports "wechat".
        tvCheck.setSelected(true);
        tvMoney.setText(price);
    }

    private void initView() {
        ivCancel = findViewById(R.id.ivCancel);
        tvMoney = findViewById(R.id.tvMoney);
        tvCheck = findViewById(R.id.tvCheck);
        tvCheck2 = findViewById(R.id.tvCheck2);
        tvPay = findViewById(R.id.tvPay);
        ivCancel.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        tvCheck2.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    /**
     * tvCheck and tvCheck2 act as a two-way radio choice: selecting one always clears the other,
     * so exactly one stays selected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancel:
                dismiss();
                break;
            case R.id.tvCheck:
                tvCheck.setSelected(true);
                tvCheck2.setSelected(false);
                break;
            case R.id.tvCheck2:
                tvCheck.setSelected(false);
                tvCheck2.setSelected(true);
                break;
            case R.id.tvPay:
                // Without a listener, the pay tap is ignored and the sheet stays open.
                if (payListener != null) {
                    dismiss();
                    // The selected tvCheck maps to "wechat", and otherwise the type is "alipay".
                    payType = tvCheck.isSelected() ? "wechat" : "alipay";
                    payListener.pay(payType);
                }
                break;
        }
    }

    private void doNet() {
        HashMap<String, String> map = new HashMap<>();
        // userId comes from the "uId" entry of the "UserInfo" SharedPreferences file.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("order_id", order_id);
        // Here a selected tvCheck maps to "alipay", and otherwise the type is "wechat".
        map.put("type", tvCheck.isSelected() ? "alipay" : "wechat");
        compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getOrderPay(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        LogUtils.e("baseBean:" + baseBean.toString());
                        // Only error code 0 counts as success. Any other code is logged, and the
                        // sheet stays open.
                        if (baseBean.getError() == 0) {
                            ToastUtils.showShort("支付成功");
                            dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged. No toast is shown and the sheet is not
                        // dismissed.
                        LogUtils.e("baseBean:" + throwable.toString());
                    }
                }));

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sure_pay;
    }

    /**
     * Callback that receives the chosen payment type string when pay is tapped.
     */
    public interface PayListener {
        void pay(String payType);
    }
}

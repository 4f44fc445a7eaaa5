/*
 * Bottom popup that lets the user pick a quantity of one goods item, shows its unit price and
 * running total, and on confirmation creates an order and then moves to payment. The fields number
 * and flag steer both network steps: flag 0 selects the team order and team payment requests, and
 * flag 1 selects the league ones. A successful order request closes this popup and opens
 * SurePayDialog with the order id and the total text. The payment type chosen there picks an
 * Alipay or WeChat parameter request, whose result goes to PayUtil. Every request is added to the
 * CompositeDisposable created in onCreate, and failures are only logged.
 */
package net.dravelor.lixing.match.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LeagueAlipayBean;
import net.dravelor.lixing.match.bean.LeagueGoodsListBean;
import net.dravelor.lixing.match.bean.LeagueOrderBean;
import net.dravelor.lixing.match.bean.LeagueWechatPayBean;
import net.dravelor.lixing.match.bean.OrderPriceBean;
import net.dravelor.lixing.match.bean.PaySuccessEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.pay.alipay.Alipay;
import net.dravelor.lixing.pay.weixin.WXPay;
import net.dravelor.lixing.ui.util.PayUtil;

import org.greenrobot.eventbus.EventBus;

public class OrderPayDialog extends BottomPopupView implements View.OnClickListener {
    private Context context;
    private TextView tvReduce, tvNumber, tvAllMoney, tvPlus, tvMoney, tvSure;
    /**
     * Chosen quantity; starts at 1 and is sent as num in the order request.
     */
    private int number = 1;
    /**
     * Replaced in onCreate, so the instance passed to the constructor is not the one requests are
     * added to.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Sent as team_id when flag is 0 and under the l_id key otherwise, so it carries the league id
     * for league orders.
     */
    private String team_id;
    private LeagueGoodsListBean.DataBean dataBean;
    private TextView tvName;
    /**
     * Read when confirm is tapped and again when a payment type is picked, so it must be set
     * before the popup is used.
     */
    private int flag = 0;

    /**
     * Leaves context and dataBean null, while onCreate reads dataBean and payDialog passes context
     * on, so the popup needs the four-argument constructor to work.
     */
    public OrderPayDialog(Context context) {
        super(context);
    }

    /**
     * The stored context is later used for the payment popup and the toasts; the goods item
     * supplies the id, name and price that are shown and sent.
     */
    public OrderPayDialog(Context context, CompositeDisposable compositeDisposable, String team_id, LeagueGoodsListBean.DataBean dataBean) {
        super(context);
        this.context = context;
        this.compositeDisposable = compositeDisposable;
        this.team_id = team_id;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bottomPopupContainer.dismissOnTouchOutside(true);
        // Views must be looked up before any text is set below.
        initView();
        compositeDisposable = new CompositeDisposable();
        tvNumber.setText(number + "");
        tvMoney.setText("￥" + dataBean.getPrice());
        // The total is parsed back from the price text after stripping ￥ and multiplied as a
        // double. A price of 12.5 with number 1 shows ￥12.5, and an integer price such as 30 shows
        // ￥30.0. Price text that doesn't parse throws NumberFormatException here.
        tvAllMoney.setText("￥" + (Double.parseDouble(tvMoney.getText().toString().replace("￥", "")) * number));
        tvName.setText(dataBean.getName());
    }

    /**
     * Looks up all seven views and makes this popup the click listener for reduce, plus and
     * confirm.
     */
    private void initView() {
        tvMoney = findViewById(R.id.tvMoney);
        tvReduce = findViewById(R.id.tvReduce);
        tvNumber = findViewById(R.id.tvNumber);
        tvPlus = findViewById(R.id.tvPlus);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        tvSure = findViewById(R.id.tvSure);
        tvName = findViewById(R.id.tvName);
        tvReduce.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain every id looked up in initView.
        return R.layout.dialog_order_pay;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReduce:
                // The floor is 0, not 1: from 1 a tap gives 0 and a total of ￥0.0, and confirm
                // then sends num 0.
                if (number == 0) {
                    return;
                }
                number--;
                tvNumber.setText(number + "");
                // Recomputed from the price text on each tap, so a price of 0.1 with number 3
                // shows the raw double product ￥0.30000000000000004.
                tvAllMoney.setText("￥" + (Double.parseDouble(tvMoney.getText().toString().replace("￥", "")) * number));
                break;
            case R.id.tvPlus:
                // No upper bound is applied.
                number++;
                tvNumber.setText(number + "");
                tvAllMoney.setText("￥" + (Double.parseDouble(tvMoney.getText().toString().replace("￥", "")) * number));
                break;
            case R.id.tvSure:
                // Each tap sends its own order request.
                doNet();
                break;
        }
    }

    //1:联赛，0：球队
    private void doNet() {
        // Any non-zero flag takes the else branch, but payDialog only handles 0 and 1.
        if (flag == 0) {
            Map<String, String> paramsMap = new HashMap<>();
            // The user id comes from the UserInfo preferences under the uId key.
            paramsMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
            paramsMap.put("team_id", team_id);
            paramsMap.put("goods_id", dataBean.getId() + "");
            paramsMap.put("num", number + "");
            compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getGoodsOrder(paramsMap))
                    .subscribe(new Consumer<OrderPriceBean>() {
                        @Override
                        public void accept(OrderPriceBean orderPriceBean) throws Exception {
                            LogUtils.e("orderPriceBean:" + orderPriceBean.toString());
                            // Dismisses before opening the payment popup; payDialog still reads
                            // tvAllMoney afterwards, which works because the view object is still
                            // held.
                            dismiss();
                            payDialog(orderPriceBean.getData().getOrder_id());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are only logged, and the popup stays open with the same
                            // quantity, so the user can tap confirm again.
                            LogUtils.e("orderPriceBean:" + throwable.toString());
                        }
                    }));
        } else {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
            // Same map as the team branch except that team_id goes under the l_id key, and
            // leagueOrder is the endpoint.
            paramsMap.put("l_id", team_id);
            paramsMap.put("goods_id", dataBean.getId() + "");
            paramsMap.put("num", number + "");
            compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueOrder(paramsMap))
                    .subscribe(new Consumer<LeagueOrderBean>() {
                        @Override
                        public void accept(LeagueOrderBean leagueOrderBean) throws Exception {
                            LogUtils.e("orderPriceBean:" + leagueOrderBean.toString());
                            dismiss();
                            // The league response supplies the order id the same way as the team
                            // one.
                            payDialog(leagueOrderBean.getData().getOrder_id());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("orderPriceBean:" + throwable.toString());
                        }
                    }));
        }
    }

    private void payDialog(String order_id) {
        // Drag, back and outside-touch dismissal are all disabled, and SurePayDialog receives the
        // order id and the shown total text, including the ￥ sign.
        new XPopup.Builder(context)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new SurePayDialog(context, order_id, tvAllMoney.getText().toString(), new SurePayDialog.PayListener() {
                    @Override
                    public void pay(String type) {
                        // The same userId, order_id and type map goes to whichever of the four
                        // endpoints is picked below.
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
                        paramsMap.put("order_id", order_id);
                        paramsMap.put("type", type + "");
                        if (flag == 0) {
                            // Only the exact string alipay selects Alipay; any other type,
                            // including null, goes to the WeChat request.
                            if ("alipay".equals(type)) {
                                compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamAlipay(paramsMap))
                                        .subscribe(new Consumer<LeagueAlipayBean>() {
                                            @Override
                                            public void accept(LeagueAlipayBean leagueAlipayBean) throws Exception {
                                                LogUtils.e("LeagueAlipayBean:" + leagueAlipayBean.toString());
                                                // The Alipay data from the response is passed on
                                                // unchanged, together with flag.
                                                PayUtil.doAlipay(context, flag, leagueAlipayBean.getData());
                                                dismiss();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                LogUtils.e("LeagueAlipayBean:" + throwable.toString());
                                            }
                                        }));
                            } else {
                                compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamWechatPay(paramsMap))
                                        .subscribe(new Consumer<LeagueWechatPayBean>() {
                                            @Override
                                            public void accept(LeagueWechatPayBean leagueWechatPayBean) throws Exception {
                                                LogUtils.e("LeagueWechatPayBean:" + leagueWechatPayBean.toString());
                                                final Gson gson = new Gson();
                                                // packageX is overwritten with Sign=WXPay before
                                                // serialising, so the JSON handed to PayUtil carries
                                                // that value whatever the server returned.
                                                leagueWechatPayBean.getData().setPackageX("Sign=WXPay");
                                                String data = gson.toJson(leagueWechatPayBean.getData(), LeagueWechatPayBean.DataBean.class);
                                                // The JSON and the response appid go to PayUtil
                                                // together with flag.
                                                PayUtil.doWXPay(context, flag, data, leagueWechatPayBean.getData().getAppid());
                                                dismiss();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                LogUtils.e("LeagueWechatPayBean:" + throwable.toString());
                                            }
                                        }));
                            }
                        } else if (flag == 1) {
                            if ("alipay".equals(type)) {
                                // Same steps as the team Alipay branch, against the league
                                // endpoint.
                                compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueAlipay(paramsMap))
                                        .subscribe(new Consumer<LeagueAlipayBean>() {
                                            @Override
                                            public void accept(LeagueAlipayBean leagueAlipayBean) throws Exception {
                                                LogUtils.e("LeagueAlipayBean:" + leagueAlipayBean.toString());
                                                PayUtil.doAlipay(context, flag, leagueAlipayBean.getData());
                                                dismiss();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                LogUtils.e("LeagueAlipayBean:" + throwable.toString());
                                            }
                                        }));
                            } else {
                                // Same steps as the team WeChat branch, including the packageX
                                // overwrite, against the league endpoint.
                                compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueWechatPay(paramsMap))
                                        .subscribe(new Consumer<LeagueWechatPayBean>() {
                                            @Override
                                            public void accept(LeagueWechatPayBean leagueWechatPayBean) throws Exception {
                                                LogUtils.e("LeagueWechatPayBean:" + leagueWechatPayBean.toString());
                                                final Gson gson = new Gson();
                                                leagueWechatPayBean.getData().setPackageX("Sign=WXPay");
                                                String data = gson.toJson(leagueWechatPayBean.getData(), LeagueWechatPayBean.DataBean.class);
                                                PayUtil.doWXPay(context, flag, data, leagueWechatPayBean.getData().getAppid());
                                                dismiss();
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                LogUtils.e("LeagueWechatPayBean:" + throwable.toString());
                                            }
                                        }));
                            }
                        }

                    }
                })).show();

    }


    public int getFlag() {
        return flag;
    }

    /**
     * Takes effect only for requests started after the call, since flag is read when each request
     * is built.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }


    /**
     * Runs the Alipay flow on the given order data and reports the outcome with toasts; success
     * also posts a PaySuccessEvent carrying the current flag on the default EventBus.
     */
    private void doAlipay(String data) {
        new Alipay(context, data, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new PaySuccessEvent(flag));
            }

            @Override
            public void onDealing() {
                Toast.makeText(context, "支付处理中...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error_code) {
                // Codes 1, 2 and 3 get their own messages, and every other code shows the generic
                // error.
                switch (error_code) {
                    case 1:
                        Toast.makeText(context, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(context, "支付失败:网络连接错误", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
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
     * Initialises WXPay with the given appid, then pays with the serialised order data; success
     * posts the same PaySuccessEvent as the Alipay path.
     */
    private void doWXPay(String payInfo, String appid) {
        WXPay.init(context, appid);   //要在支付前调用
        WXPay.getInstance().doPay(payInfo, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new PaySuccessEvent(flag));
            }

            @Override
            public void onError(int error_code) {
                Log.e("weixinPAy", "weixinPAy   " + error_code + "  weixinPAy ");
                // Unlike the Alipay path, error codes outside 1 to 3 show no toast and are only
                // logged above.
                switch (error_code) {
                    case 1:
                        Toast.makeText(context, "未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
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

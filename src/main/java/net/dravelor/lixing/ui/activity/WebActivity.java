package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.PaySuccessEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.PayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A web page: extras "url" (the page) and "title" (the title bar). The page reaches the app
 * through the JavaScript object "app" (see pay).
 */
public class WebActivity extends BaseCompatActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.webView);
        Bundle bundle = getIntent().getExtras();
        String url = null;
        if (bundle != null) {
            setTitle(bundle.getString("title", ""));
            url = bundle.getString("url");
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // This activity itself is the page's "app" object; only methods marked
        // @JavascriptInterface, here pay, are callable from the page.
        webView.addJavascriptInterface(this, "app");
        // Needed for paySuccessEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * The annual-fee page pays: order is its order fields as a JSON object, sent with the user's
     * userId to pay/alipay or pay/wxpay; type is "alipay" or "wechat". Paid, PayUtil posts
     * PaySuccessEvent(2) and the page closes; otherwise the message shows and the page stays.
     */
    @JavascriptInterface
    public void pay(String order, String type) {
        HashMap<String, String> params = new Gson().fromJson(order, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // Added after parsing, so it replaces any userId the page put in the order.
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // Only the exact string "alipay" goes to Alipay; any other type, null included, goes to
        // WeChat Pay.
        if ("alipay".equals(type)) {
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().jzxfAlipay(params)).subscribe(bean -> {
                if (bean.getError() != 0) {
                    ToastUtils.showShort(bean.getMessage());
                } else {
                    PayUtil.doAlipay(this, 2, bean.getData());
                }
            }, throwable -> ToastUtils.showShort(throwable.getMessage())));
        } else {
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().jzxfWxpay(params)).subscribe(bean -> {
                if (bean.getError() != 0) {
                    ToastUtils.showShort(bean.getMessage());
                } else {
                    // WeChat Pay gets the whole data object as JSON plus its appid.
                    PayUtil.doWXPay(this, 2, new Gson().toJson(bean.getData()), bean.getData().getAppid());
                }
            }, throwable -> ToastUtils.showShort(throwable.getMessage())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent event) {
        // Only type 2, the type this page passes to PayUtil, closes it; other payment events are
        // ignored.
        if (event.getType() == 2) {
            finish();
        }
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the activity closes only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the WebView is destroyed, so no event reaches a finishing page.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

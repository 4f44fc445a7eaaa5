/* Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.opensdk), written for this project for
 * pay/weixin/WXPay and wxapi/WXPayEntryActivity. Made by WXAPIFactory. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** @return false if the request was not handed to WeChat (not registered, or bad arguments) */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent it started the app's entry activity with. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

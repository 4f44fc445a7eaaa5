/* Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.opensdk), written for this project for
 * pay/weixin/WXPay: a request the app sends to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    /** @return true if the request has everything WeChat needs */
    public abstract boolean checkArgs();
}

/* Stand-in for the WeChat SDK's ConstantsAPI (com.tencent.mm.opensdk), written for this project for
 * pay/weixin/WXPay and wxapi/WXPayEntryActivity: the type of a payment request and response. */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}

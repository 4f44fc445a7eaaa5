/* Stand-in for the WeChat SDK's PayResp (com.tencent.mm.opensdk), written for this project for
 * wxapi/WXPayEntryActivity: WeChat's answer to a payment request. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}

/*
 * Builds a request payload holding user and m_id plus a timestamp, a random string and a
 * signature, all produced in the constructor through NetEncodeUtil.
 */
package net.dravelor.lixing.match.bean;

import net.dravelor.lixing.util.NetEncodeUtil;

public class LsData {
    String timeStamp;
    String randomStr;
    String signature;
    String userId;
    String m_id;

    public LsData(String userId, String m_id) {
        //timeStamp 时间戳
        //randomStr 随机字符串。
        //signature 签名
        String timeStampV = NetEncodeUtil.getDate();
        String randomStrV = NetEncodeUtil.getRandom();
        // The signature is computed from the timestamp and random string made just above, so those
        // calls must run first; each new instance gets fresh values.
        String signatureV = NetEncodeUtil.getSignature(timeStampV,randomStrV,"SIGNATURE_SECRET");
        this.timeStamp = timeStampV;
        this.randomStr = randomStrV;
        this.signature = signatureV;
        this.userId = userId;
        this.m_id = m_id;
    }
}

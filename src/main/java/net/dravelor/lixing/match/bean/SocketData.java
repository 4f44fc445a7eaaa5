/*
 * Builds a timestamp, a random string and a signature once per instance in the constructor,
 * computing the signature from that same timestamp and random string so the three match.
 */
package net.dravelor.lixing.match.bean;

import net.dravelor.lixing.util.NetEncodeUtil;

public class SocketData {

        String timeStamp;
        String randomStr;
        String signature;

        public SocketData() {
            String timeStamp = NetEncodeUtil.getDate();
            String randomStr = NetEncodeUtil.getRandom();
            String signature = NetEncodeUtil.getSignature(timeStamp, randomStr, "YOUR_SIGNATURE_KEY");
            this.timeStamp = timeStamp;
            this.randomStr = randomStr;
            this.signature = signature;
        }
}

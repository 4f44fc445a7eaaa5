/* Stand-in for Aliyun's AlivcLivePushError (com.alivc.live.pusher), written for this project from its
 * one caller, ui/fragment/LivePushFragment, which only prints it. */
package com.alivc.live.pusher;

public class AlivcLivePushError {

    private final int code;
    private final String msg;

    public AlivcLivePushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "AlivcLivePushError{code=" + code + ", msg=" + msg + "}";
    }
}

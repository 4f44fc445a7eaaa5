/* Stand-in for Aliyun's AlivcLivePushErrorListener (com.alivc.live.pusher), written for this project
 * from its one caller, ui/fragment/LivePushFragment: exactly the callbacks it overrides. */
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {

    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}

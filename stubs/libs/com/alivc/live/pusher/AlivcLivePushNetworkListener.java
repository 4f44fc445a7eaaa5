/* Stand-in for Aliyun's AlivcLivePushNetworkListener (com.alivc.live.pusher), written for this
 * project from its one caller, ui/fragment/LivePushFragment: exactly the callbacks it overrides. */
package com.alivc.live.pusher;

public interface AlivcLivePushNetworkListener {

    void onNetworkPoor(AlivcLivePusher pusher);

    void onNetworkRecovery(AlivcLivePusher pusher);

    void onReconnectStart(AlivcLivePusher pusher);

    void onReconnectFail(AlivcLivePusher pusher);

    void onReconnectSucceed(AlivcLivePusher pusher);

    void onSendDataTimeout(AlivcLivePusher pusher);

    void onConnectFail(AlivcLivePusher pusher);

    void onSendMessage(AlivcLivePusher pusher);

    void onConnectionLost(AlivcLivePusher pusher);

    /** Asked when the push URL's signature has expired; returns a freshly signed URL. */
    String onPushURLAuthenticationOverdue(AlivcLivePusher pusher);

    void onPacketsLost(AlivcLivePusher pusher);
}

/* Stand-in for Aliyun's AlivcLivePushConfig (com.alivc.live.pusher), written for this project for
 * AlivcLivePusher.init, which the push screen's host (ui/activity/LivePushActivity) calls. No camera
 * or encoder here, so it holds no settings yet; add only those the host sets. */
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
}

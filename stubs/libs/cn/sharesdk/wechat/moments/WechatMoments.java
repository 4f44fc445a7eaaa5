/* Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk), written for this project from its
 * callers: only the platform name that OnekeyShare.setPlatform takes. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}

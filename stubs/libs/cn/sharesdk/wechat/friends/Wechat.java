/* Stand-in for ShareSDK's Wechat platform (cn.sharesdk), written for this project from its
 * callers: only the platform name that OnekeyShare.setPlatform takes. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}

/* Stand-in for ShareSDK's QQ platform (cn.sharesdk), written for this project from its
 * callers: only the platform name that OnekeyShare.setPlatform takes. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}

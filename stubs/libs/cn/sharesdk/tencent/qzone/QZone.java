/* Stand-in for ShareSDK's QZone platform (cn.sharesdk), written for this project from its
 * callers: only the platform name that OnekeyShare.setPlatform takes. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}

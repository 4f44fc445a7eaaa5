/* Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written for this project from its
 * callers (ui/view/ShareDialog, ui/view/HintDialog, ui/widget/ShareUtil). A share service with no
 * network and no client apps: show() hands the share to the platform, which here means keeping it
 * where tests can read it (lastShare(), the stand-in's hook). With no platform set, show() first
 * lets the user pick one from a list, as the real one does with its platform grid. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间"};

    private static Share lastShare;

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    /** One share as a platform received it. */
    public static final class Share {
        public final String platform;
        public final String title;
        public final String titleUrl;
        public final String text;
        public final String imageUrl;
        public final String url;

        Share(String platform, OnekeyShare oks) {
            this.platform = platform;
            this.title = oks.title;
            this.titleUrl = oks.titleUrl;
            this.text = oks.text;
            this.imageUrl = oks.imageUrl;
            this.url = oks.url;
        }
    }

    /** Stand-in hook: the last share handed to a platform, or null if none since clearLastShare(). */
    public static Share lastShare() {
        return lastShare;
    }

    /** Stand-in hook: forgets the last share. */
    public static void clearLastShare() {
        lastShare = null;
    }

    public void setPlatform(String platform) {
        if (indexOf(platform) < 0) {
            throw new IllegalArgumentException("Unknown share platform: " + platform);
        }
        this.platform = platform;
    }

    /** Without client apps there is no single sign-on to turn off; kept for the callers. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (platform != null) {
            share(platform);
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(LABELS, (dialog, which) -> share(PLATFORMS[which]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void share(String platform) {
        lastShare = new Share(platform, this);
    }

    private static int indexOf(String platform) {
        for (int i = 0; i < PLATFORMS.length; i++) {
            if (PLATFORMS[i].equals(platform)) {
                return i;
            }
        }
        return -1;
    }
}

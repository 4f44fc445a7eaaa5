package net.dravelor.lixing.ui.widget;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * One-key share of a link with a title and text. No platform is preset, so the share SDK lets the
 * user pick one. The link is used both as the title link and as the content link.
 */
public class ShareUtil {

    private Context context;
    private String title;
    private String imageUrl;
    private String text;
    private String url;

    /**
     * @param imageUrl network image shown with the share; empty for none
     */
    public ShareUtil(Context context, String title, String imageUrl, String text, String url) {
        this.context = context;
        this.title = title;
        this.imageUrl = imageUrl;
        this.text = text;
        this.url = url;
    }

    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // Authorization goes through the SDK's own page, not a client app's single sign-on.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        // Null or empty means the share carries no image.
        if (!TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }
        oks.setUrl(url);
        oks.show(context);
    }
}

/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads the image viewer's images; supplied by the app. */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}

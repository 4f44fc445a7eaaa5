/* Stand-in for the banner image loader of com.youth.banner (1.4 API), written for this project from
 * its callers: ui/util/GlideImageLoader extends it, ui/view/banner/Banner uses it to make and fill
 * each page's image view. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Loads path (a URL, file, resource id or whatever the loader accepts) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}

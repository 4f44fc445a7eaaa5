package net.dravelor.lixing.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide: avatars (circle), plain, fit-centre, rounded and video frames.
 * Java callers create their own instance, Kotlin callers use getInstance(); both behave the same.
 */
public class GlideUtils {

    /**
     * Light grey, used for every placeholder and error image.
     */
    private static final int PLACEHOLDER_COLOR = Color.parseColor("#E3E3E3");
    /** Frame time for video covers: 1 s into the video, in microseconds. */
    private static final long VIDEO_FRAME_MICROS = 1000000L;

    private static GlideUtils instance;

    public GlideUtils() {
    }

    /**
     * Created lazily, once, under the class lock.
     */
    public static synchronized GlideUtils getInstance() {
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    /**
     * Round avatar; a missing or broken url shows a grey circle.
     */
    public void LoadContextCircleUser(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(PLACEHOLDER_COLOR);
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(circle).error(circle))
                .into(imageView);
    }

    public void LoadContext(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder()).error(placeholder()))
                .into(imageView);
    }

    /**
     * Whole image scaled to fit the view (e.g. QR codes).
     */
    public void LoadContextFitBitmap(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().fitCenter().error(placeholder()))
                .into(imageView);
    }

    /**
     * Centre-cropped with rounded corners of radiusDp.
     */
    public void LoadContextRoundBitmap(Context context, String url, ImageView imageView, int radiusDp) {
        if (!canLoad(context, imageView)) {
            return;
        }
        // At least 1 px, because Glide's RoundedCorners rejects a radius of 0 or less. For
        // example, 8 dp at density 2.0 is 16 px.
        int radiusPx = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                context.getResources().getDisplayMetrics()));
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radiusPx))
                        .placeholder(placeholder()).error(placeholder()))
                .into(imageView);
    }

    /**
     * A frame of the video at url as its cover.
     */
    public void loadBitmap(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions.frameOf(VIDEO_FRAME_MICROS).centerCrop()
                        .placeholder(placeholder()).error(placeholder()))
                .into(imageView);
    }

    private static Drawable placeholder() {
        // A new drawable on each call, so no drawable is shared between views.
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }

    /**
     * Glide refuses loads for a destroyed activity; such late calls are skipped.
     */
    private static boolean canLoad(Context context, ImageView imageView) {
        // A null context or view is skipped without error.
        if (context == null || imageView == null) {
            return false;
        }
        // Only activities are checked; other contexts go to Glide as they are.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return false;
        }
        return true;
    }
}

/* Stand-in for Transformer of com.youth.banner (1.4 API), written for this project from its one
 * caller, ui/fragment/HighlightFragment: the page animation it hands to Banner.setBannerAnimation. */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    private Transformer() {
    }
}

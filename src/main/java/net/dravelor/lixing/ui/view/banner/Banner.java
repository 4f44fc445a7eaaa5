/*
 * Builds a ViewPager plus a bottom bar holding a title, dots and a page number, all in the
 * constructor. The setters only store settings. start() applies them: it sets which bar parts are
 * visible, makes one dot per image and installs a fresh adapter. Page changes go through
 * showPosition(), which repaints the dots, number and title. Auto play runs the nextPage runnable
 * on this view's handler; touches, attach and detach stop and restart it, and none of this begins
 * before start().
 */
package net.dravelor.lixing.ui.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of images loaded through the given ImageLoader, with an optional
 * title and dot or number indicator in a bar along the bottom. Configure it, then call start().
 * Auto play moves one page every delay and stops while the banner is touched or detached.
 */
public class Banner extends FrameLayout {

    private static final String TAG = "Banner";

    // banner styles
    public static final int NOT_INDICATOR = 0;
    /**
     * start() turns the style into visible parts. Styles 1, 4 and 5 show dots, 2 and 3 show the
     * number, and 3, 4 and 5 show a title when titles exist. NOT_INDICATOR shows none of them.
     */
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    // indicator gravities
    public static final int LEFT = 5;
    /**
     * Only start() reads these. LEFT and RIGHT set the bar's gravity to start or end, and any
     * other value centres it.
     */
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /**
     * These views are created once in the constructor. start() only changes their visibility and
     * contents.
     */
    private final ViewPager viewPager;
    private final LinearLayout bar;
    private final TextView titleView;
    private final LinearLayout dots;
    private final TextView numberView;

    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private ImageLoader imageLoader;
    /**
     * Each entry is passed as it is to the ImageLoader, so its type must suit that loader.
     */
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private boolean showTitle = true;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    /**
     * Auto play stays off until start() has run, so attaching the view first schedules nothing.
     */
    private boolean started;

    /**
     * Moves to the next page with a smooth scroll and wraps at the end, for example from 2 to 0
     * with three images. It posts itself again after every move. It stops posting when fewer than
     * two images remain.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first, so the bar added next is drawn on top of it along the bottom
        // edge.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setPadding(dp(10), dp(6), dp(10), dp(6));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // The title takes all free width with weight 1. That pushes the dots and number to the end
        // of the bar when a title shows.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(dots, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        bar.addView(numberView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Keeps the indicator and title in step with both swipes and auto-play moves.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    /** One of NOT_INDICATOR .. CIRCLE_INDICATOR_TITLE_INSIDE. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        return this;
    }

    public Banner setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The transformer is created through its no-argument constructor. If creation fails,
            // the error is logged and the pager keeps its current transformer.
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "cannot create page transformer " + transformer, e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** @param delayTime milliseconds each page stays before auto play moves on */
    public Banner setDelayTime(int delayTime) {
        // The new delay is used from the next time auto play is scheduled.
        this.delayTime = delayTime;
        return this;
    }

    /** LEFT, CENTER or RIGHT: where the indicator sits when no title is shown. */
    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    /** Builds the pages and indicator from the settings and begins auto play. */
    public Banner start() {
        // start() cannot build pages without a loader, so this call order is required.
        if (imageLoader == null) {
            throw new IllegalStateException("setImageLoader before start");
        }
        // A title needs all three: showTitle set, titles given, and a title style.
        boolean titleShown = showTitle && !titles.isEmpty() && (bannerStyle == NUM_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE);
        boolean dotsShown = bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean numberShown = bannerStyle == NUM_INDICATOR || bannerStyle == NUM_INDICATOR_TITLE;

        titleView.setVisibility(titleShown ? VISIBLE : GONE);
        dots.setVisibility(dotsShown ? VISIBLE : GONE);
        numberView.setVisibility(numberShown ? VISIBLE : GONE);
        // The translucent strip appears only behind a title. Indicators alone sit on a clear bar.
        bar.setBackgroundColor(titleShown ? 0x44000000 : Color.TRANSPARENT);
        if (indicatorGravity == LEFT) {
            bar.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (indicatorGravity == RIGHT) {
            bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            bar.setGravity(Gravity.CENTER);
        }

        // The dots are rebuilt on each start() to match the current image count. Their colours
        // come from showPosition().
        dots.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dots.addView(dot, params);
        }

        // A new adapter is set on each start(), so changes made to images through setImages()
        // since the last start() reach the pager.
        viewPager.setAdapter(new ImageAdapter());
        viewPager.setCurrentItem(0, false);
        // The indicator and title are set for page 0 directly, instead of waiting for a
        // page-change callback.
        showPosition(0);
        started = true;
        startAutoPlay();
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // This runs in dispatch, so it sees the gesture even when a child consumes it. A press
        // pauses auto play, and release or cancel restarts it with a full delay.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(nextPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto play resumes after reattaching, but only when start() has run.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable stops auto play while the view is off screen.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void startAutoPlay() {
        // Removing first means repeated calls never leave two page moves pending.
        removeCallbacks(nextPage);
        if (started && autoPlay && images.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
    }

    private void showPosition(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // A new oval drawable is made for each dot on every page change. Only the current
            // page's dot is opaque white.
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
        // The number is 1-based, for example "2/3" on the second of three pages.
        numberView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        // Pages beyond the title list show an empty title.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page view is matched to its key by identity, because instantiateItem returns the
            // view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The loader both creates each page's ImageView and loads the image into it. The view
            // itself serves as the page key.
            ImageView imageView = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(position), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view when the pager drops it. Each time the page returns,
            // instantiateItem creates and loads a new view.
            container.removeView((View) object);
        }
    }
}

/*
 * Shows one text tab per pager page inside a horizontal scroll view and keeps tab styles, scroll
 * position and underline in step with the pager. setViewPager installs a fragment adapter,
 * registers this view for page changes and builds the tabs. Pager callbacks then set mCurrentTab
 * and mPositionOffset, which the inner TabStrip reads when it draws the underline. The underline
 * and scroll follow every onPageScrolled, while text styles change only on onPageSelected and when
 * scrolling turns idle. Tapping a tab asks the pager for that page, and the change then arrives
 * through the same callbacks.
 */
package net.dravelor.lixing.ui.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Row of tab titles over a ViewPager, with an underline under the current tab that follows the
 * pager while it is swiped. Tabs share the width equally, or scroll when they do not fit.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#D92129");

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * Index of the left one of the two pages during a swipe, and of the selected page otherwise.
     */
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the way from mCurrentTab toward the next tab.
     */
    private float mPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the strip to at least the scroll view's width, so the weighted tabs share that
        // width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new TabStrip(context);
        // Wrap-content width lets the strip grow past the viewport, in which case the tabs scroll.
        addView(mTabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives the pager an adapter over the fragments (in the activity's fragment manager) and
     * makes one tab per title; titles and fragments go together by index.
     */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentActivity activity,
                             final ArrayList<Fragment> fragments) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != fragments.size()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        // The adapter keeps its own copy, so later changes to the caller's array do not change the
        // shown titles.
        final String[] pageTitles = titles.clone();
        // With this behavior only the current page's fragment is brought to the resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        });
        // Detaches from a previous pager so it no longer moves these tabs; passing the same pager
        // again removes and re-adds, leaving one registration.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page, so the underline and styles match it before any
        // callback.
        mCurrentTab = viewPager.getCurrentItem();
        mPositionOffset = 0;
        buildTabs(pageTitles);
    }

    private void buildTabs(String[] titles) {
        mTabStrip.removeAllViews();
        int padding = dp(12);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setSingleLine(true);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the strip.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setSelected(selected);
        }
        // Redraws the strip so the underline moves with the new mCurrentTab.
        mTabStrip.invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = mTabStrip.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by the swipe offset. Example: tab left 300, tab width 100, view
        // width 400, offset 0.5 gives 300 + 50 - 150 = 200.
        int target = tab.getLeft() + (int) (mPositionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Negative targets for the first tabs become 0; HorizontalScrollView.scrollTo also clamps
        // the upper end to the content width.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the swipe. Going from page 2 to 3 gives position 2 with a
        // rising offset, and going back from 3 to 2 gives position 2 with a falling offset.
        mCurrentTab = position;
        mPositionOffset = positionOffset;
        scrollToCurrentTab();
        mTabStrip.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        mPositionOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager settles, the state is taken from its current item and any offset left
        // over from the swipe is cleared.
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            mCurrentTab = mViewPager.getCurrentItem();
            mPositionOffset = 0;
            updateTabStyles();
        }
    }

    private int dp(float value) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The tab row; draws the underline between the current and next tab by the swipe offset. */
    private class TabStrip extends LinearLayout {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // Without this, a LinearLayout with no background skips onDraw and the underline would
            // never show.
            setWillNotDraw(false);
            mPaint.setColor(INDICATOR_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Null when there are no tabs, in which case nothing is drawn.
            View current = getChildAt(mCurrentTab);
            if (current == null) {
                return;
            }
            float left = current.getLeft();
            float right = current.getRight();
            View next = getChildAt(mCurrentTab + 1);
            // Moves both edges part of the way toward the next tab. Example: current tab 0..100,
            // next tab 100..250, offset 0.4 gives left 40, right 160, centre 100.
            if (next != null && mPositionOffset > 0f) {
                left += (next.getLeft() - left) * mPositionOffset;
                right += (next.getRight() - right) * mPositionOffset;
            }
            // The underline is at most 20dp wide, or the tab's width if that is smaller, and
            // centred under the moving span.
            float width = Math.min(dp(20), right - left);
            float center = (left + right) / 2f;
            int height = dp(2);
            // A bar 2dp tall along the strip's bottom edge.
            canvas.drawRect(center - width / 2f, getHeight() - height, center + width / 2f, getHeight(), mPaint);
        }
    }
}

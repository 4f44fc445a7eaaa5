/*
 * Runs a first-run guide: four full-screen images in a swipeable pager, with a row of page dots
 * below. initView finds the views, wires the start button and the pager's side listener, then
 * doNet builds the image views, the dots and the adapter. On each page change, onPageSelected
 * redraws the dots and shows the start button only on the last page. Tapping the button and a
 * right-side report from the pager both run the same exit: clear the first-login flag, pick the
 * next screen from the stored login state, and finish this activity.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hq.hlibrary.base.BaseCompatActivity;
import com.hq.hlibrary.utils.DisplayUtil;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.util.onSideListener;
import net.dravelor.lixing.ui.widget.SideViewPager;

public class GuideActivity extends BaseCompatActivity implements ViewPager.OnPageChangeListener, onSideListener {
    private SideViewPager vp;
    @BindView(R.id.vp_pager)
    SideViewPager viewPager;
    @BindView(R.id.tv_start)
    TextView bt_enter;
    @BindView(R.id.ll_dot)
    LinearLayout dotsLayout;
    @BindView(R.id.iv_guide_arrow)
    ImageView ivGuideArrow;
    /**
     * Holds the dot views from the first build only; redraws in onPageSelected do not update it,
     * and it is null when there are fewer than two pages.
     */
    private ImageView[] tips;
    /**
     * One ImageView per guide image, created once and reused by the adapter for the life of the
     * activity; null until showLocalGuideImage runs, which getCount and onPageSelected check for.
     */
    private ImageView[] mImageViews;
    private int[] imgIdArray;
    private GestureDetector gestureDetector;


    public GuideActivity() {
        // The length of this array sets both the page count and the dot count; four entries give
        // pages 0 to 3.
        imgIdArray = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};
    }

    // 画小圆点，当前页面用点亮的
    private ImageView[] initDots(int count, int cursor, ViewGroup vgContainer) {
        // With zero or one page no dots are drawn and null is returned.
        if (count <= 1) {
            return null;
        } else {
            // Dots are rebuilt from scratch on every call, so the old row is cleared first;
            // otherwise each page change would append another full row.
            if (vgContainer.getChildCount() > 0) {
                vgContainer.removeAllViews();
            }
            ImageView[] views = new ImageView[count];
            DisplayMetrics dm = DisplayUtil.getWindowDisplayMetrics(GuideActivity.this);
            // Spacing comes from DisplayUtil.divideWidth on the window width; dp5 multiplies that
            // value by 9 where dp10 uses 18, so each margin is about half of dp10 and each dot is
            // a square of side dp10 * 5.
            int dp10 = (int) (DisplayUtil.divideWidth(dm.widthPixels, 1080, 6) * 18);
            int dp5 = (int) (DisplayUtil.divideWidth(dm.widthPixels, 1080, 6) * 9);
            for (int i = 0; i < views.length; i++) {
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams layoutParams;
                // Both branches give the same dp10 * 5 square; only the drawable chosen below
                // tells the current dot apart.
                if (i == cursor) {
                    layoutParams = new LinearLayout.LayoutParams((int) (dp10 * 5f), (int) (dp10 * 5f));
                } else {
                    layoutParams = new LinearLayout.LayoutParams(dp10 * 5, dp10 * 5);
                }
                layoutParams.leftMargin = dp5;
                layoutParams.rightMargin = dp5;
                layoutParams.topMargin = dp5;
                layoutParams.bottomMargin = dp5;
                img.setLayoutParams(layoutParams);
                if (i == cursor) {
                    img.setImageResource(R.drawable.guide_tip_pre);
                } else {
                    img.setImageResource(R.drawable.guide_tip_nor);
                }
                vgContainer.addView(img);
                views[i] = img;
            }
            return views;
        }
    }

    private void showLocalGuideImage() {
        // The image views must exist before the adapter is set, because getCount and
        // instantiateItem read mImageViews.
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(this);
            mImageViews[i].setBackgroundResource(imgIdArray[i]);
        }
        //默认当前页面为点亮
        tips = initDots(mImageViews.length, 0, dotsLayout);
        //提供图片数据
        viewPager.setAdapter(new MyAdapter());
        //监听页面切换
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        LogUtils.e("SideViewPager==" + bt_enter != null);
        // The views are looked up directly here, replacing whatever the BindView fields held, so
        // every later call uses these instances.
        viewPager = findViewById(R.id.vp_pager);
        bt_enter = findViewById(R.id.tv_start);
        dotsLayout = findViewById(R.id.ll_dot);
        ivGuideArrow = findViewById(R.id.iv_guide_arrow);
        viewPager.setOnSideListener(this);
        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the guide as seen in the UserFirst store, then opens Main2Activity if
                // isLogin in UserInfo is true, or LoginActivity if it is false or unset.
                SPUtils.getInstance("UserFirst").put("isFirstLogin", false);
                if (SPUtils.getInstance("UserInfo").getBoolean("isLogin", false)) {
                    gotoAct(Main2Activity.class);
                } else {
                    gotoAct(LoginActivity.class);
                }
                ActivityUtils.finishActivity(GuideActivity.this);
            }
        });
        // Must come after the lookups above, since it uses viewPager and dotsLayout.
        doNet();
    }

    @Override
    public void onLeftSide() {

    }

    @Override
    public void onRightSide() {
        // A right-side report from the pager ends the guide the same way the start button does.
        goTo();
    }

    /**
     * Clears isFirstLogin, opens Main2Activity or LoginActivity by the stored isLogin flag, then
     * finishes this activity so Back does not return to the guide.
     */
    public void goTo() {
        SPUtils.getInstance("UserFirst").put("isFirstLogin", false);
        if (SPUtils.getInstance("UserInfo").getBoolean("isLogin", false)) {
            gotoAct(Main2Activity.class);
        } else {
            gotoAct(LoginActivity.class);
        }
        ActivityUtils.finishActivity(GuideActivity.this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * 滑动图片
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (mImageViews == null) {
                return 0;
            }
            return mImageViews.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 也是调用图片的索引
            int newPosition = position % mImageViews.length;
            // The cached view must leave its container here, because instantiateItem adds the same
            // instance again when the page comes back, and a view that still has a parent cannot
            // be added a second time.
            container.removeView(mImageViews[newPosition]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 对ViewPager页号求模取出View列表中要显示的项
            int newPosition = position % mImageViews.length;
            ImageView imageView = mImageViews[newPosition];
            container.addView(imageView, 0);
            // Read after addView, which gives the view layout params from the container; each page
            // is then sized to the full window and cropped to fill it.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            DisplayMetrics dm = DisplayUtil.getWindowDisplayMetrics(GuideActivity.this);
            lp.height = dm.heightPixels;
            lp.width = dm.widthPixels;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity is the match.
            return view == object;
        }
    }


    @Override
    public void onPageSelected(int position) {
        if (mImageViews == null) {
            return;
        }
        // The start button is shown only on the last page and hidden on every other page.
        initDots(mImageViews.length, position, dotsLayout);
        // With four images, positions 0 to 2 hide the button and position 3 shows it; the dots
        // above are redrawn with position lit, and their returned array is not kept.
        if (position != mImageViews.length - 1) {
            bt_enter.setVisibility(View.GONE);
        } else {
            bt_enter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int positin, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void doNet() {
        showLocalGuideImage();
    }


}

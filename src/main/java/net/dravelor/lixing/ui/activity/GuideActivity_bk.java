/*
 * Shows a first-run guide of four full-screen images in a swipeable pager, with page dots, and
 * hands off to the main or login screen at the end. initView uses the BindView fields as they
 * stand, guards the side-listener hookup with a try/catch, wires the start button, then doNet
 * builds the image views, dots and adapter. onPageSelected redraws the dots and shows the start
 * button only on the last page. The button and a right-side report from the pager share one exit:
 * clear the first-login flag, choose the next screen from the stored login state, and finish.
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

public class GuideActivity_bk extends BaseCompatActivity implements ViewPager.OnPageChangeListener,onSideListener {
    @BindView(R.id.vp_pager)
    SideViewPager viewPager;
    @BindView(R.id.tv_start)
    TextView bt_enter;
    @BindView(R.id.ll_dot)
    LinearLayout dotsLayout;
    @BindView(R.id.iv_guide_arrow)
    ImageView ivGuideArrow;
    /**
     * Dot views from the initial build only; later redraws are not stored here, and it stays null
     * for fewer than two pages.
     */
    private ImageView[] tips;
    /**
     * Guide page views, built once and reused by the adapter; null before showLocalGuideImage,
     * which getCount and onPageSelected guard against.
     */
    private ImageView[] mImageViews;
    private int[] imgIdArray;
    private GestureDetector gestureDetector;


    public GuideActivity_bk() {
        // Four images give four pages (0 to 3) and four dots.
        imgIdArray = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};
    }

    // 画小圆点，当前页面用点亮的
    private ImageView[] initDots(int count, int cursor,ViewGroup vgContainer) {
        // Zero or one page draws no dots and returns null.
        if (count <= 1) {
            return null;
        } else {
            // Each call rebuilds the whole row, so the previous dots are removed first to keep
            // exactly count children.
            if (vgContainer.getChildCount() > 0) {
                vgContainer.removeAllViews();
            }
            ImageView[] views = new ImageView[count];
            DisplayMetrics dm = DisplayUtil.getWindowDisplayMetrics(GuideActivity_bk.this);
            int dp10 = (int) (DisplayUtil.divideWidth(dm.widthPixels, 1080, 6) * 18);
            // dp5 uses factor 9 against dp10's 18 on the same divideWidth value, so margins come
            // to about half of dp10; dots are squares of side dp10 * 5.
            int dp5 = (int) (DisplayUtil.divideWidth(dm.widthPixels, 1080, 6) * 9);
            for (int i = 0; i < views.length; i++) {
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams layoutParams;
                // Current and other dots get an equal size; only the drawable below differs.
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
        // Built before the adapter is set, since the adapter reads mImageViews for its count and
        // pages.
        mImageViews = new ImageView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = new ImageView(this);
            mImageViews[i].setBackgroundResource(imgIdArray[i]);
        }
        //默认当前页面为点亮
        tips = initDots(mImageViews.length, 0,dotsLayout);
        //提供图片数据
        viewPager.setAdapter(new MyAdapter());
        //监听页面切换
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        LogUtils.e("SideViewPager==" + viewPager != null);
        try {
            // An exception here is printed and skipped, so the button wiring and guide setup below
            // still run.
            viewPager.setOnSideListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the guide as seen, then routes to Main2Activity when UserInfo's isLogin is
                // true, else to LoginActivity, with false as the default when unset.
                SPUtils.getInstance("UserFirst").put("isFirstLogin", false);
                if (SPUtils.getInstance("UserInfo").getBoolean("isLogin", false)) {
                    gotoAct(Main2Activity.class);
                } else {
                    gotoAct(LoginActivity.class);
                }
                ActivityUtils.finishActivity(GuideActivity_bk.this);
            }
        });
        // Depends on viewPager and dotsLayout being set, as it adds the adapter and the dots.
        doNet();
    }

    @Override
    public void onLeftSide() {

    }

    @Override
    public void onRightSide() {
        // A right-side report from the pager leaves the guide through the same steps as the start
        // button.
        goTo();
    }

    /**
     * Clears isFirstLogin, opens the next screen by the stored isLogin flag, and finishes this
     * activity so Back skips the guide.
     */
    public void goTo() {
        SPUtils.getInstance("UserFirst").put("isFirstLogin", false);
        if (SPUtils.getInstance("UserInfo").getBoolean("isLogin", false)) {
            gotoAct(Main2Activity.class);
        } else {
            gotoAct(LoginActivity.class);
        }
        ActivityUtils.finishActivity(GuideActivity_bk.this);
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
            // The reused view has to be detached here, because instantiateItem adds that same
            // instance again later and a view that already has a parent cannot be added.
            container.removeView(mImageViews[newPosition]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 对ViewPager页号求模取出View列表中要显示的项
            int newPosition = position % mImageViews.length;
            ImageView imageView = mImageViews[newPosition];
            container.addView(imageView, 0);
            // addView has already given the view params from the container, so they exist here;
            // each page takes the full window size and is center-cropped.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            DisplayMetrics dm = DisplayUtil.getWindowDisplayMetrics(GuideActivity_bk.this);
            lp.height = dm.heightPixels;
            lp.width = dm.widthPixels;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, as returned from instantiateItem.
            return view == object;
        }
    }


    @Override
    public void onPageSelected(int position) {
        if (mImageViews == null) {
            return;
        }
        // The start button is shown only on the last page and hidden on every other page.
        initDots(mImageViews.length, position,dotsLayout);
        // With four images the button stays hidden for positions 0 to 2 and appears at position 3;
        // the dot array rebuilt above is discarded.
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

/*
 * Shows one page state at a time over a white, full-size background: hidden, a loading spinner, a
 * load error, or one of several empty-content messages. init inflates the state layout once and
 * caches its tip image, spinner, title and reload button. setErrorType then chooses which of these
 * are visible, sets the title, and records the state in mErrorState and the clickEnable flag.
 * Tapping reload in a clickable state switches to loading before passing the tap to the listener
 * from setOnLayoutClickListener. Hiding through dismiss, setErrorType(HIDE_LAYOUT) or
 * setVisibility(GONE) stops the spinner and resets the state to HIDE_LAYOUT.
 */
package net.dravelor.lixing.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.util.SystemUtil;

/**
 * 页面状态控件
 */
public class EmptyLayout extends LinearLayout {

    private RelativeLayout mLayout;
    /**
     * State codes count up from 0: HIDE_LAYOUT 0, NETWORK_ERROR 1, NETWORK_LOADING 2, NODATA 3,
     * NODATA_ENABLE_CLICK 4, NOMSG 5, NOMSG_ENABLE_CLICK 6, NODATA_Child 7; setErrorType switches
     * on these values.
     */
    public static final int HIDE_LAYOUT = 0;
    public static final int NETWORK_ERROR = HIDE_LAYOUT + 1;// 网络错误
    public static final int NETWORK_LOADING = NETWORK_ERROR + 1;// 加载中
    public static final int NODATA = NETWORK_LOADING + 1;// 没有数据
    public static final int NODATA_ENABLE_CLICK = NODATA + 1;// 没有数据（可点击）
    public static final int NOMSG = NODATA_ENABLE_CLICK + 1;// 没有消息
    public static final int NOMSG_ENABLE_CLICK = NOMSG + 1;// 没有消息（可点击）
    public static final int NODATA_Child = NOMSG_ENABLE_CLICK + 1;// 暂无绑定孩子
    private final Context mContext;
    /**
     * Last state recorded by setErrorType; starts at 0 (HIDE_LAYOUT) and returns to it whenever
     * the view is set GONE.
     */
    private int mErrorState;
    /**
     * Title for NODATA and the format argument for NODATA_ENABLE_CLICK; it is read only when
     * setErrorType runs, so changing it does not update a state already on screen.
     */
    private String    mNoDataMessage;
    public  ImageView mIvTip;
    public  ImageView mIvLoading;
    public  ImageView mIvLog;
    private TextView  mTvTitle;
    private Button    mBtnReload;
    /**
     * Gates the reload button; only NETWORK_ERROR, NODATA_ENABLE_CLICK and NOMSG_ENABLE_CLICK set
     * it true.
     */
    private boolean   clickEnable = false;
    private View.OnClickListener mListener;
    private RotateAnimation      mRotateProgAnim;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EmptyLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        // Inflated with no parent and added as this layout's child at the end of init.
        View view = View.inflate(mContext, R.layout.lib_view_error_layout, null);
        setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIvTip = (ImageView) view.findViewById(R.id.iv_error_tip);
        mIvLoading = (ImageView) view.findViewById(R.id.iv_error_loading);
        mIvLog = (ImageView) view.findViewById(R.id.iv_error_log);
        mTvTitle = (TextView) view.findViewById(R.id.tv_error_title);
        mBtnReload = (Button) view.findViewById(R.id.btn_error_reload);
        mLayout = (RelativeLayout) view.findViewById(R.id.pageerrLayout);
        // Default empty-data text, which setNoDataMessage can replace.
        mNoDataMessage = mContext.getResources().getString(R.string.error_view_no_data);
        setBackgroundColor(Color.WHITE);
        mBtnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in a non-clickable state are ignored. Switching to loading first also sets
                // clickEnable to false, so later taps do nothing until a clickable state is set
                // again. The listener receives the button as its view.
                if (clickEnable) {
                    setErrorType(EmptyLayout.NETWORK_LOADING);
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            }
        });
        // Turns the image once around its centre every 1000 ms at constant speed and repeats
        // Integer.MAX_VALUE times; setProgVisibility restarts or clears it.
        mRotateProgAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateProgAnim.setInterpolator(new LinearInterpolator());
        mRotateProgAnim.setRepeatCount(Integer.MAX_VALUE);
        mRotateProgAnim.setDuration(1000);
        mRotateProgAnim.setFillAfter(true);
        // The spinner starts here, before any state has been set.
        mIvLoading.startAnimation(mRotateProgAnim);
        addView(view);
    }

    public void setNoDataMessage(String message) {
        mNoDataMessage = message;
    }

    /**
     * Resolves the string resource immediately through the context.
     */
    public void setNoDataMessage(int resid) {
        mNoDataMessage = mContext.getResources().getString(resid);
    }

    /**
     * Same result as setErrorType(HIDE_LAYOUT): the view is gone, the spinner is cleared and the
     * state is 0.
     */
    public void dismiss() {
        mErrorState = HIDE_LAYOUT;
        setVisibility(View.GONE);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public boolean isLoadError() {
        return mErrorState == NETWORK_ERROR;
    }

    public boolean isLoading() {
        return mErrorState == NETWORK_LOADING;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setErrorMessage(String msg) {
        mTvTitle.setText(msg);
    }

    /**
     * setErrorType writes its default title first, so msg replaces it. For HIDE_LAYOUT the text is
     * set on the hidden view.
     */
    public void setErrorMessage(int type, String msg) {
        setErrorType(type);
        mTvTitle.setText(msg);
    }

    /**
     * Sets the tip's image drawable, while setErrorType sets its background, so both can appear
     * together. Any exception from the call is caught and dropped, and the previous image stays.
     */
    public void setErrorImag(int imgResource) {
        try {
            mIvTip.setImageResource(imgResource);
        } catch (Exception e) {
        }
    }

    /**
     * 设置错误类型
     */
    public void setErrorType(int i) {
        // The view is made visible before the switch, so every state except HIDE_LAYOUT ends
        // visible. A value outside 0–7 only makes the view visible and leaves state, title and
        // buttons unchanged.
        setVisibility(View.VISIBLE);
        switch (i) {
            case HIDE_LAYOUT:
                // The setVisibility override clears the spinner and sets mErrorState back to
                // HIDE_LAYOUT.
                setVisibility(View.GONE);
                break;
            case NETWORK_ERROR:
                mErrorState = NETWORK_ERROR;
                // Both branches use the same image and differ only in the title, which is chosen
                // by SystemUtil.checkNet on the application context.
                if (SystemUtil.checkNet(mContext.getApplicationContext())) {
                    mTvTitle.setText(R.string.error_view_load_failure_click_to_refresh);
                    mIvTip.setBackgroundResource(R.mipmap.bg_loading_failed);
                } else {
                    mTvTitle.setText(R.string.error_view_network_error_click_to_refresh);
                    mIvTip.setBackgroundResource(R.mipmap.bg_loading_failed);
                }
                mIvTip.setVisibility(View.VISIBLE);
                mBtnReload.setVisibility(View.VISIBLE);
                setProgVisibility(false);
                clickEnable = true;
                break;
            case NETWORK_LOADING:
                mErrorState = NETWORK_LOADING;
                setProgVisibility(true);
                mIvTip.setVisibility(View.GONE);
                mBtnReload.setVisibility(View.GONE);
                mTvTitle.setText(R.string.error_view_loading);
                clickEnable = false;
                break;
            case NODATA:
                mErrorState = NODATA;
                mTvTitle.setText(mNoDataMessage);
                mIvTip.setBackgroundResource(R.mipmap.bg_loading_failed);
                mIvTip.setVisibility(View.VISIBLE);
                mBtnReload.setVisibility(View.GONE);
                setProgVisibility(false);
                clickEnable = false;
                break;

            case NODATA_ENABLE_CLICK:
                mErrorState = NODATA_ENABLE_CLICK;
                // The no-data message fills the format argument of the click-to-refresh string.
                mTvTitle.setText(mContext.getResources().getString(R.string.error_view_click_to_refresh, mNoDataMessage));
                mIvTip.setBackgroundResource(R.mipmap.bg_loading_failed);
                mIvTip.setVisibility(View.VISIBLE);
                mBtnReload.setVisibility(View.VISIBLE);
                setProgVisibility(false);
                clickEnable = true;
                break;
            case NOMSG:
                mErrorState = NOMSG;
                mTvTitle.setText(R.string.error_view_no_msg);
                mIvTip.setBackgroundResource(R.mipmap.bg_loading_failed);
                mIvTip.setVisibility(View.VISIBLE);
                mBtnReload.setVisibility(View.GONE);
                setProgVisibility(false);
                clickEnable = false;
                break;
            case NOMSG_ENABLE_CLICK:
                mErrorState = NOMSG_ENABLE_CLICK;
                mTvTitle.setText(R.string.error_view_no_msg_click_to_refresh);
                mIvTip.setBackgroundResource(R.mipmap.bg_loading_failed);
                mIvTip.setVisibility(View.VISIBLE);
                mBtnReload.setVisibility(View.VISIBLE);
                setProgVisibility(false);
                clickEnable = true;
                break;

            case NODATA_Child:
                // Records NODATA rather than NODATA_Child, so getErrorState returns 3 in this
                // state.
                mErrorState = NODATA;
                // The title is a fixed literal here, not a resource or mNoDataMessage.
                mTvTitle.setText("暂无绑定孩子，快去绑定吧");
                mIvTip.setBackgroundResource(R.mipmap.ico_no_child);
                mIvTip.setVisibility(View.VISIBLE);
                mBtnReload.setVisibility(View.GONE);
                setProgVisibility(false);
                clickEnable = false;
                break;
        }
    }

    private void setProgVisibility(boolean visibility) {
        // The spinner and mIvLog always share one visibility. Showing them restarts the rotation,
        // and hiding them clears it.
        int i = visibility ? View.VISIBLE : View.GONE;
        mIvLoading.setVisibility(i);
        mIvLog.setVisibility(i);
        if (visibility) {
            mIvLoading.startAnimation(mRotateProgAnim);
        } else {
            mIvLoading.clearAnimation();
        }
    }


    /**
     * The listener is called only from a clickable state, after the view has switched to loading.
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every path that hides the view ends here, including dismiss and HIDE_LAYOUT, so the
        // spinner stops and the state resets even when a caller hides the view directly. Other
        // visibility values, INVISIBLE included, pass through without touching the state.
        if (visibility == View.GONE) {
            mIvLoading.clearAnimation();
            mErrorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }
}

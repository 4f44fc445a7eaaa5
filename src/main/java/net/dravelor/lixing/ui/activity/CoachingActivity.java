/*
 * Shows a user's coaching record: it asks the server for the record, fills an expandable list and
 * a highlighted summary line, and lets the user share it. initView binds the views, reads the
 * optional target uid and calls doNet once. A pull-to-refresh calls doNet again after a delay.
 * Each response either shows the empty layout or builds a new CoachingAdapter. It then rewrites
 * the summary text, using today's date in GMT+8 when the server's start time is "0".
 */
package net.dravelor.lixing.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.CoachingBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.ui.adapter.CoachingAdapter;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.widget.ShareUtil;

public class CoachingActivity extends BaseCompatActivity {

    private TextView tvText;
    private CustomExpandableListView elList;
    private CoachingAdapter mAdapter;
    private SpringView spList;
    private ScrollView scrollView;
    /**
     * Target user id from the launch intent's "uid" extra. It stays 0 when the intent carries no
     * extras, and 0 tells doNet to leave out the "uid" parameter.
     */
    private int uid;
    private ShareUtil shareUtil;
    private ConstraintLayout clLayoyt;
    /**
     * Created on the first response whose start time is "0" and reused by every later one.
     */
    private Calendar calendars;

    private void findViews() {
        tvText = (TextView) findViewById(R.id.tvText);
        elList = (CustomExpandableListView) findViewById(R.id.elList);
        spList = (SpringView) findViewById(R.id.spList);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        clLayoyt = (ConstraintLayout) findViewById(R.id.clLayoyt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coaching;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        setTitle("执教经历");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, which matches the "no target user"
            // case checked in doNet.
            uid = bundle.getInt("uid");
        }

        setImgRightResource(R.mipmap.fenxiang);
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay the data is reloaded. The refresh header is closed right
                // after the request starts, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doNet();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // The page has no paging, so load-more only ends the gesture.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));

        scrollView = (ScrollView) findViewById(R.id.scrollView);


        doNet();
    }

    @Override
    protected void onImgRight(View view) {
        super.onImgRight(view);
        // Built lazily on the first tap from the nick and uId in the "UserInfo" preferences, then
        // reused for later shares.
        if (shareUtil == null) {
            shareUtil = new ShareUtil(this, "执教分享", "", SPUtils.getInstance("UserInfo").getString("userNick") + "的执教经历分享", "http://www.share-site.example/index/my/zjjl?userId=" + SPUtils.getInstance("UserInfo").getString("uId"));
        }
        if (shareUtil != null) {
            shareUtil.showShare();
        }
    }

    /**
     * Sends the stored "uId" as "userId" on every call, plus "uid" only for a non-zero target. It
     * then subscribes to the coaching request through addRxDestroy, which ties the subscription to
     * the activity.
     */
    private void doNet() {
        HashMap<String, String> map = new HashMap<>();

        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        if (uid != 0) {
            map.put("uid", uid + "");
        }


        showLoading();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().coaching(map)).subscribe(new Consumer<CoachingBean>() {


            @Override
            public void accept(CoachingBean coachingBean) throws Exception {
                LogUtils.e("CoachingBean:" + coachingBean.toString());
                // With null data no view is touched, and only the dialog is hidden below.
                if (coachingBean.getData() != null) {

                    // The empty-state layout replaces the list only when both the C and L lists
                    // are empty. Any entry in either one shows the list.
                    if (coachingBean.getData().getC_list().size() == 0 && coachingBean.getData().getL_list().size() == 0) {
                        clLayoyt.setVisibility(View.VISIBLE);
                        elList.setVisibility(View.GONE);
                    } else {
                        clLayoyt.setVisibility(View.GONE);
                        elList.setVisibility(View.VISIBLE);
                        mAdapter = new CoachingAdapter(coachingBean.getData(), CoachingActivity.this);
                        elList.setAdapter(mAdapter);

                        // Opens the first two groups right after the new adapter is set, so both
                        // sections start expanded.
                        elList.expandGroup(0);
                        elList.expandGroup(1);

                    }

                    String day = "";
                    // A start time of "0" is replaced by today's date, read in GMT+8 and formatted
                    // as year年month月day日.
                    if ("0".equals(coachingBean.getData().getBegin_time())) {
                        if (calendars == null) {
                            calendars = Calendar.getInstance();
                            calendars.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        }
                        // Calendar.MONTH is zero-based
                        day = String.valueOf(calendars.get(Calendar.YEAR)) + "年" + String.valueOf(calendars.get(Calendar.MONTH) + 1) + "月" + String.valueOf(calendars.get(Calendar.DATE)) + "日";

                    } else {
                        day = coachingBean.getData().getBegin_time();
                    }


                    String number = coachingBean.getData().getCount() + "";
                    // Built as "自" + day + the six characters "起，已执教 " + count + " 场", so the
                    // count always starts at index 7 + day.length().
                    String text = "自" + day + "起，已执教 " + number + " 场";

                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // Colours only the count digits. For example, a 9-character day and the count
                    // "12" give the span 16 to 18, an end that excludes the character after the
                    // count.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FB5654")), 6 + day.length() + 1, 6 + day.length() + 1 + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvText.setText(style);


                    // Posted to the list instead of called directly, so the scroll back to the top
                    // runs after the current view updates have been handled.
                    elList.post(new Runnable() {
                        @Override
                        public void run() {
                            // 滚到顶部
                            scrollView.smoothScrollTo(0, 0);
                        }
                    });


                }
                // Reached on every successful response, including one with null data.
                hideWaitDialog();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request only logs the error and hides the dialog, so the previous
                // content stays on screen.
                LogUtils.e("joinBsBean:" + throwable.toString());
                hideWaitDialog();

            }
        }));
    }

}

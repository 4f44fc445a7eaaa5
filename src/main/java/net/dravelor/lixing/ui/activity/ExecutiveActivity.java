/*
 * Shows a user's refereeing record: the total of four role counts in a highlighted summary line,
 * each count in its own field, and an expandable list of entries. initView binds the views, reads
 * the optional target uid and triggers the first doNet. Pull-to-refresh repeats the request after
 * a delay. A response with a non-zero error code only shows its message. Otherwise the summary,
 * the four counters and the list or empty layout are rewritten. The share button builds its
 * ShareUtil once and reuses it.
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
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.ExecutiveBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.ui.adapter.ExecutiveAdapter;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.widget.ShareUtil;

public class ExecutiveActivity extends BaseCompatActivity {

    private TextView tvText;
    private TextView tvZc;
    private TextView tvDyfc;
    private TextView tvDefc;
    private TextView tvJlt;
    private CustomExpandableListView elList;
    private ExecutiveAdapter mAdapter;
    private SpringView spList;
    private ScrollView scrollView;
    /**
     * Target user id from the launch intent's "uid" extra. It is 0 when absent, and 0 means no
     * "uid" parameter is sent.
     */
    private int uid;
    private ShareUtil shareUtil;
    /**
     * Created lazily for the first "0" start time and then kept for all later responses.
     */
    private Calendar calendars;
    private ConstraintLayout clLayoyt;

    private void findViews() {
        tvText = (TextView) findViewById(R.id.tvText);
        tvZc = (TextView) findViewById(R.id.tvZc);
        tvDyfc = (TextView) findViewById(R.id.tvDyfc);
        tvDefc = (TextView) findViewById(R.id.tvDefc);
        tvJlt = (TextView) findViewById(R.id.tvJlt);
        elList = (CustomExpandableListView) findViewById(R.id.elList);
        spList = (SpringView) findViewById(R.id.spList);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        clLayoyt = (ConstraintLayout) findViewById(R.id.clLayoyt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_executive;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        setTitle("执裁经历");
        setImgRightResource(R.mipmap.fenxiang);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt yields 0 for a missing key, so a launch without "uid" behaves like
            // viewing one's own record.
            uid = bundle.getInt("uid");
        }

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay the request is repeated. The header is finished at once,
                // without waiting for the network result.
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
                // There is no paging, so load-more just ends the pull.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));


        doNet();
    }

    /**
     * Always sends the stored "uId" as "userId" and adds "uid" only for a non-zero target. The
     * subscription is registered with addRxDestroy so it is tied to the activity.
     */
    private void doNet() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        if (uid != 0) {
            map.put("uid", uid + "");
        }

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().judgment(map)).subscribe(new Consumer<ExecutiveBean>() {


            @Override
            public void accept(ExecutiveBean baseBean) throws Exception {
                // The dialog is hidden first, so it closes for both the success and the error-code
                // branches.
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                // An error code of 0 is treated as success. Any other value shows the server
                // message and leaves every view unchanged.
                if (baseBean.getError() == 0) {
                    // The headline total is the sum of the four role counts. For example, counts
                    // of 3, 2, 1 and 4 give 10, and those same four numbers also fill tvZc,
                    // tvDyfc, tvDefc and tvJlt below.
                    int number = baseBean.getData().getReferee() + baseBean.getData().getFirst_referee() + baseBean.getData().getSecond_referee() + baseBean.getData().getRecorder();

                    String day = "";
                    // The server sends "0" when there is no start time. It is then shown as
                    // today's date in GMT+8, written as year年month月day日.
                    if ("0".equals(baseBean.getData().getBegin_time())) {
                        if (calendars == null) {
                            calendars = Calendar.getInstance();
                            calendars.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        }
                        // Calendar.MONTH is zero-based
                        day = String.valueOf(calendars.get(Calendar.YEAR)) + "年" + String.valueOf(calendars.get(Calendar.MONTH) + 1) + "月" + String.valueOf(calendars.get(Calendar.DATE)) + "日";
                    } else {
                        day = baseBean.getData().getBegin_time();
                    }


                    String num = number + "";
                    // Laid out as "自" + day + the six characters "起，已执裁 " + total + " 场", so the
                    // total begins at index 7 + day.length().
                    String text = "自" + day + "起，已执裁 " + number + " 场";

                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // The span covers exactly the total's digits. With a 10-character day and
                    // total "10", it runs from 17 to 19, an end that is exclusive.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FB5654")), 6 + day.length() + 1, 6 + day.length() + 1 + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvText.setText(style);


                    tvZc.setText(baseBean.getData().getReferee() + "");
                    tvDyfc.setText(baseBean.getData().getFirst_referee() + "");
                    tvDefc.setText(baseBean.getData().getSecond_referee() + "");
                    tvJlt.setText(baseBean.getData().getRecorder() + "");

                    // The empty layout is shown only when both the C and L lists are empty. The
                    // four counters are filled either way.
                    if (baseBean.getData().getC_list().size() == 0 && baseBean.getData().getL_list().size() == 0) {
                        clLayoyt.setVisibility(View.VISIBLE);
                        elList.setVisibility(View.GONE);
                    } else {
                        clLayoyt.setVisibility(View.GONE);
                        elList.setVisibility(View.VISIBLE);
                        mAdapter = new ExecutiveAdapter(baseBean.getData(), ExecutiveActivity.this);
                        elList.setAdapter(mAdapter);

                        // Expands the first two groups immediately after the adapter is attached.
                        elList.expandGroup(0);
                        elList.expandGroup(1);

                        // Posting delays the scroll back to the top until the current updates have
                        // been processed. Here it happens only when the list is shown.
                        elList.post(new Runnable() {
                            @Override
                            public void run() {
                                // 滚到顶部
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                    }
                } else {
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures close the dialog and are only logged, with no message for the user.
                hideWaitDialog();
                LogUtils.e("baseBean:" + throwable.toString());
            }
        }));
    }


    @Override
    protected void onImgRight(View view) {
        super.onImgRight(view);
        // Created on the first tap from the "UserInfo" nick and uId and then reused, so later
        // changes to those values are not picked up by this instance.
        if (shareUtil == null) {
            shareUtil = new ShareUtil(this, "执裁经历", "", SPUtils.getInstance("UserInfo").getString("userNick") + "的执裁经历分享", "http://www.share-site.example/index/my/zcjl?userId=" + SPUtils.getInstance("UserInfo").getString("uId"));
        }
        if (shareUtil != null) {
            shareUtil.showShare();
        }
    }
}

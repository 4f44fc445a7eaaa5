/*
 * Shows a parent's match videos in two tabs that host the same fragment class: one instance gets
 * type 1 for unfinished matches and the other gets type 2 for finished ones. Tapping a tab label
 * switches between them. initView does the set-up in order: it looks up the views, registers with
 * EventBus, gives each fragment its arguments, puts both in the inherited fragments map under
 * PAGE_ONE and PAGE_TWO, and opens PAGE_ONE. MyMatchNumEvent posts refresh the counts shown in
 * both labels.
 */
package net.dravelor.lixing.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.MyMatchNumEvent;
import net.dravelor.lixing.ui.fragment.ParentMatchNoOverFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：家长赛事列表
 */
public class ParentMatchListActivity extends BaseActivitytoFragment implements View.OnClickListener {

    private TextView tvNotOver;
    private ImageView ivFinish;

    // 未结束比赛
    private ParentMatchNoOverFragment myMatchNoOverFragment = new ParentMatchNoOverFragment();
    // 结束比赛
    private ParentMatchNoOverFragment myMatchOverFragment = new ParentMatchNoOverFragment();

    private TextView tvOver;
    /**
     * Paint of tvOver, while paint2 is tvNotOver's; bolding is toggled on these paints rather than
     * by swapping typefaces.
     */
    private TextPaint paint;
    private TextPaint paint2;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_my_match_list;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        findViews();

        // Guarded because EventBus throws when the same subscriber is registered twice; onDestroy
        // removes the registration with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitleVisible(false);
        tvTitle.setText("比赛视频");

        // The "type" argument is the only thing that distinguishes the two fragment instances, and
        // it has to be set before the fragment is attached.
        Bundle bundle = new Bundle();
        bundle.putInt("type",1);
        myMatchNoOverFragment.setArguments(bundle);
        fragments.put(PAGE_ONE,myMatchNoOverFragment);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",2);
        myMatchOverFragment.setArguments(bundle2);
        fragments.put(PAGE_TWO,myMatchOverFragment);

        setFragmentContentId(R.id.flMyMatch);
        defaultFragment(PAGE_ONE);
    }

    private void findViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvNotOver = findViewById(R.id.tvNotOver);
        tvOver = findViewById(R.id.tvOver);
        ivFinish = findViewById(R.id.ivFinish);

        tvNotOver.setOnClickListener(this);
        tvOver.setOnClickListener(this);
        ivFinish.setOnClickListener(this);

        paint = tvOver.getPaint();
        paint2 = tvNotOver.getPaint();
        // Only the unfinished tab starts bold, which matches PAGE_ONE being the page opened in
        // initView.
        paint2.setFakeBoldText(true);
    }

    /**
     * Delivered on the main thread so the labels can be set directly; for example, start_count 3
     * makes the label 未结束(3).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myMatchNumEvent(MyMatchNumEvent myMatchEvent) {
        if (myMatchEvent != null) {
            tvNotOver.setText("未结束(" + myMatchEvent.getStart_count() + ")");
            tvOver.setText("已结束(" + myMatchEvent.getEnd_count() + ")");
        }
    }

    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    private TextView tvTitle;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFinish:
               finish();
                break;
            case R.id.tvNotOver:
                // Each tab branch makes its own label black and bold, and makes the other label
                // #666666 and not bold, before switching page; the two branches must stay mirror
                // images.
                tvNotOver.setTextColor(Color.BLACK);
                paint.setFakeBoldText(false);
                paint2.setFakeBoldText(true);
                tvOver.setTextColor(Color.parseColor("#666666"));
                changeTab(PAGE_ONE);
                break;
            case R.id.tvOver:
                tvOver.setTextColor(Color.BLACK);
                paint.setFakeBoldText(true);
                paint2.setFakeBoldText(false);
                tvNotOver.setTextColor(Color.parseColor("#666666"));
                changeTab(PAGE_TWO);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

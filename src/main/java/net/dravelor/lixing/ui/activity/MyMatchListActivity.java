/*
 * Holds two tabs for the user's matches. Each tab is an instance of MyMatchNoOverFragment, told
 * apart by a type argument of 1 or 2, and the base class's fragments map and changeTab switch
 * between them. Clicks restyle the tab labels, and MyMatchNumEvent posted over EventBus fills in
 * their counts.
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
import net.dravelor.lixing.ui.fragment.MyMatchNoOverFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的赛事
 */
public class MyMatchListActivity extends BaseActivitytoFragment implements View.OnClickListener {
    private TextView tvNotOver, tvOver;
    private ImageView ivFinish;

    /**
     * Both tabs use the same fragment class; the type argument set in initView is the only thing
     * that tells them apart.
     */
    private MyMatchNoOverFragment myMatchNoOverFragment = new MyMatchNoOverFragment();
    private MyMatchNoOverFragment myMatchOverFragment = new MyMatchNoOverFragment();
    /**
     * paint belongs to tvOver and paint2 to tvNotOver. Fake bold on them marks the selected tab,
     * and tvNotOver starts bold because PAGE_ONE is the default.
     */
    private TextPaint paint, paint2;
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_match_list;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    private void findViews() {
        tvNotOver = findViewById(R.id.tvNotOver);
        tvOver = findViewById(R.id.tvOver);
        ivFinish = findViewById(R.id.ivFinish);
        tvNotOver.setOnClickListener(this);
        tvOver.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        paint = tvOver.getPaint();
        paint2 = tvNotOver.getPaint();
        paint2.setFakeBoldText(true);
    }


    /**
     * Arguments are set before the fragments go into the map, and the container id is set before
     * defaultFragment, so PAGE_ONE has a place to be shown.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitleVisible(false);
        findViews();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        myMatchNoOverFragment.setArguments(bundle1);
        fragments.put(PAGE_ONE, myMatchNoOverFragment);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        myMatchOverFragment.setArguments(bundle2);
        fragments.put(PAGE_TWO, myMatchOverFragment);
        setFragmentContentId(R.id.flMyMatch);
        defaultFragment(PAGE_ONE);
    }

    /**
     * Each tab branch swaps colour and bold between the two labels before changing the page, so
     * only one label looks selected.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvNotOver) {
            tvNotOver.setTextColor(Color.BLACK);
            paint.setFakeBoldText(false);
            paint2.setFakeBoldText(true);
            tvOver.setTextColor(Color.parseColor("#666666"));
            changeTab(PAGE_ONE);
        } else if (i == R.id.tvOver) {
            tvOver.setTextColor(Color.BLACK);
            paint.setFakeBoldText(true);
            paint2.setFakeBoldText(false);
            tvNotOver.setTextColor(Color.parseColor("#666666"));
            changeTab(PAGE_TWO);
        } else if (i == R.id.ivFinish) {
            finish();

        }
    }

    /**
     * Rewrites both labels with the event's counts; for example, 3 and 5 give 未结束(3) and 已结束(5).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myMatchNumEvent(MyMatchNumEvent myMatchNumEvent) {
        if (myMatchNumEvent != null) {
            tvNotOver.setText("未结束(" + myMatchNumEvent.getStart_count() + ")");
            tvOver.setText("已结束(" + myMatchNumEvent.getEnd_count() + ")");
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

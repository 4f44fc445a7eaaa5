/*
 * Hosts two TeamMatchOverFragment pages for one team, switched by two tab labels. initUI reads
 * team_id from the arguments and gives each page its own arguments: type "1" for the unfinished
 * tab and "2" for the finished tab. It registers them in the inherited fragments map under
 * PAGE_ONE and PAGE_TWO and shows PAGE_ONE. onClick restyles the two labels and calls changeTab
 * with the matching key.
 */
package net.dravelor.lixing.team.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.fragment.BaseManyFragment;

public class MatchFragment extends BaseManyFragment implements View.OnClickListener {

    public static final int PAGE_ONE = 0; //未结赛
    public static final int PAGE_TWO = 1; //已结赛

    /**
     * paint belongs to tvOver and paint2 to tvNotOver. Bolding is done through these paints, so
     * onClick toggles them in opposite directions to keep one label bold.
     */
    private TextPaint paint;
    private TextPaint paint2;

    private TextView tvOver; //已结赛
    private TextView tvNotOver; //未结赛

    private TeamMatchOverFragment matchNotOverFragment;//未结赛
    private TeamMatchOverFragment matchOverFragment;//已结赛

    private String team_id;

    @Override
    public int getLayoutId() {
        return R.layout.fragment__league_match;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {

        tvOver = view.findViewById(R.id.tvOver);
        tvNotOver = view.findViewById(R.id.tvNotOver);

        tvOver.setOnClickListener(this);
        tvNotOver.setOnClickListener(this);

        // 初始选中的首页面按钮为主页面按钮
        paint = this.tvOver.getPaint();
        paint2 = this.tvNotOver.getPaint();
        // Bolding tvNotOver matches the PAGE_ONE page that defaultFragment shows at the end of
        // initUI.
        paint2.setFakeBoldText(true);

        Bundle bundle = getArguments();

        if (bundle != null){
            // Without arguments team_id stays null, and both pages receive a null team_id.
            team_id = bundle.getString("team_id");
        }

        Bundle bundle2 = new Bundle();

        matchNotOverFragment = new TeamMatchOverFragment();
        bundle2.putString("team_id",team_id);
        bundle2.putString("type","1");
        matchNotOverFragment.setArguments(bundle2);

        matchOverFragment = new TeamMatchOverFragment();
        // A fresh Bundle is needed here; writing into bundle2 again would overwrite type with "2"
        // in the bundle already handed to matchNotOverFragment.
        bundle2 = new Bundle();
        bundle2.putString("team_id",team_id);
        bundle2.putString("type","2");
        matchOverFragment.setArguments(bundle2);

        setFragmentContentId(R.id.flLayoutMatch);
        fragments.put(PAGE_ONE, matchNotOverFragment);
        fragments.put(PAGE_TWO, matchOverFragment);

        defaultFragment(PAGE_ONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOver: //已结赛
                tvOver.setTextColor(Color.BLACK);
                paint.setFakeBoldText(true);
                paint2.setFakeBoldText(false);


                tvNotOver.setTextColor(Color.parseColor("#666666"));

                changeTab(PAGE_TWO);
                break;
            case R.id.tvNotOver: //未结赛
                tvNotOver.setTextColor(Color.BLACK);
                paint.setFakeBoldText(false);
                paint2.setFakeBoldText(true);

                tvOver.setTextColor(Color.parseColor("#666666"));
                changeTab(PAGE_ONE);
                break;
            default:
                break;
        }
    }

}

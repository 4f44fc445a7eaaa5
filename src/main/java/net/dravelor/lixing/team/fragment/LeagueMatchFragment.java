/*
 * Shows a league's matches under two tabs: not finished and finished. initUI makes two
 * MatchOverFragment pages that differ only in the "type" argument ("1" or "2"), registers them in
 * fragments under PAGE_ONE and PAGE_TWO, and shows PAGE_ONE. A tap on a tab recolours and
 * re-weights both labels and switches the page with changeTab. setTitle may run before initUI, so
 * the title is kept and passed to both pages once they exist.
 */
package net.dravelor.lixing.team.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.fragment.BaseManyFragment;

/**
 * League home tab "赛程": not-finished and finished matches of one league, each a MatchOverFragment
 * (league/match_list) that differs only in its "type" argument; the league twin of MatchFragment.
 */
public class LeagueMatchFragment extends BaseManyFragment implements View.OnClickListener {

    /**
     * Keys of the pages in fragments; PAGE_ONE is the page shown first.
     */
    public static final int PAGE_ONE = 0; //未结赛
    public static final int PAGE_TWO = 1; //已结赛

    /**
     * The TextViews' own paints, so setFakeBoldText on them changes how the labels are drawn.
     */
    private TextPaint paint;
    private TextPaint paint2;

    private TextView tvOver; //已结赛
    private TextView tvNotOver; //未结赛

    private MatchOverFragment matchNotOverFragment;//未结赛
    private MatchOverFragment matchOverFragment;//已结赛

    /**
     * Null when no arguments were passed; the pages then get a null l_id.
     */
    private String l_id;
    /** The league name, passed on to the video screen; kept until the pages exist. */
    private String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment__league_match;
    }

    /**
     * Empty: each page loads its own matches.
     */
    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        tvOver = view.findViewById(R.id.tvOver);
        tvNotOver = view.findViewById(R.id.tvNotOver);
        tvOver.setOnClickListener(this);
        tvNotOver.setOnClickListener(this);

        paint = this.tvOver.getPaint();
        paint2 = this.tvNotOver.getPaint();
        // The not-finished label starts bold to match PAGE_ONE, the page shown first.
        paint2.setFakeBoldText(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            l_id = bundle.getString("l_id");
        }

        matchNotOverFragment = new MatchOverFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("l_id", l_id);
        bundle2.putString("type", "1");
        matchNotOverFragment.setArguments(bundle2);

        matchOverFragment = new MatchOverFragment();
        bundle2 = new Bundle();
        bundle2.putString("l_id", l_id);
        bundle2.putString("type", "2");
        matchOverFragment.setArguments(bundle2);
        // Passes on a title stored by an earlier setTitle, made before the pages existed.
        setTitle(title);

        // The container id must be set before defaultFragment shows a page in it.
        setFragmentContentId(R.id.flLayoutMatch);
        fragments.put(PAGE_ONE, matchNotOverFragment);
        fragments.put(PAGE_TWO, matchOverFragment);
        defaultFragment(PAGE_ONE);
    }

    /** Called by LeagueMatchHomeActivity with the league name, possibly before initUI. */
    public void setTitle(String title) {
        this.title = title;
        // Both pages are made together in initUI, so checking one is enough; before that, only the
        // field is set.
        if (matchNotOverFragment != null) {
            matchNotOverFragment.setTitle(title);
            matchOverFragment.setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOver: //已结赛
                // Each branch sets colour and weight on both labels, so repeated taps leave them
                // consistent; #666666 marks the inactive tab.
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

package net.dravelor.lixing.team.fragment;

import android.os.Bundle;
import android.view.View;

import net.dravelor.lixing.R;

//MatchEndDataFragment　-比赛数据
/**
 * The "数据" tab of the finished and the live match screens: hosts MatchEndQyDataFragment (the
 * per-player and per-period data) with the same arguments, so c_id and isZb reach it unchanged.
 */
public class MatchEndDataFragment extends BaseDialogCompatFragment {

    /**
     * The tab's content is the hosted fragment; this layout only needs the flMatchEndData
     * container.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_end_data;
    }

    /** The hosted fragment has its own status-bar strip. */
    @Override
    public int getVisible() {
        return View.GONE;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // A restored child is kept by the child fragment manager; only the first pass adds one.
        if (getChildFragmentManager().findFragmentById(R.id.flMatchEndData) == null) {
            MatchEndQyDataFragment fragment = new MatchEndQyDataFragment();
            // The child gets this fragment's own arguments, so both read the same keys.
            fragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction()
                    .add(R.id.flMatchEndData, fragment)
                    .commit();
        }
    }

    @Override
    public void lazyLoadData() {

    }
}

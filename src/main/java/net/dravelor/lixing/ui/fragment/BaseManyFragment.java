/*
 * Switches between child fragments kept in the fragments map, keyed by tab index, inside one
 * container view, using the activity's fragment manager. Callers fill the map, call
 * setFragmentContentId, then defaultFragment to add the first page, and later changeTab. Added
 * fragments are hidden rather than removed, so each keeps its views and state across switches.
 */
package net.dravelor.lixing.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hq.hlibrary.base.BaseCompatFragment;

import java.util.HashMap;

public abstract class BaseManyFragment extends BaseCompatFragment {

    public HashMap<Integer, Fragment> fragments;
    private int fragmentContentId;
    private int currentTab;

    public BaseManyFragment() {
        fragments = new HashMap<>();
    }

    public void setFragmentContentId(int fragmentContentId) {
        this.fragmentContentId = fragmentContentId;
    }

    /**
     * currentTab starts at 0, so before defaultFragment a call with 0 does nothing; pos must be a
     * key of the map, since a missing one gives a null fragment.
     */
    public void changeTab(int pos) {
        if (currentTab == pos) {
            return;
        }
        Fragment f = fragments.get(pos);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!f.isAdded()) {
            transaction.add(fragmentContentId, f);
        }
        transaction.hide(fragments.get(currentTab));
        transaction.show(fragments.get(pos));
        currentTab = pos;
        if (!getActivity().isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    public void defaultFragment(int defaultIndex) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContentId, fragments.get(defaultIndex));
        currentTab = defaultIndex;
        transaction.commit();
    }
}

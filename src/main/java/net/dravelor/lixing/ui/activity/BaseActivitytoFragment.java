/*
 * Switches fragments inside one container by hiding the current fragment and showing the target,
 * adding the target on first use. Subclasses must fill the fragments map, call
 * setFragmentContentId, and call defaultFragment once before any changeTab.
 */
package net.dravelor.lixing.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import net.dravelor.lixing.match.activity.BaseCompatActivity;

/**
 * 切换fragment
 */
public abstract class BaseActivitytoFragment extends BaseCompatActivity {

    /**
     * Starts at 0, so calling changeTab(0) before defaultFragment returns without doing anything.
     */
    private int currentTab;  // 用于记录当前的Tab ID；

    private int fragmentContentId;

    public HashMap<Integer, Fragment> fragments = new HashMap<>();

    public void setFragmentContentId(int fragmentContentId) {
        this.fragmentContentId = fragmentContentId;
    }

    public void changeTab(int position) {
        if (currentTab == position) {
            return;
        }

        // The position must be a key in the fragments map, since the result is used without a null
        // check.
        Fragment fragment = fragments.get(position);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!fragment.isAdded()) {
            //	执行添加
            ft.add(fragmentContentId, fragment);
        }
        ft.hide(fragments.get(currentTab));
        ft.show(fragments.get(position));
        // This is updated before the commit, so a skipped commit still changes the recorded tab.
        currentTab = position;
        if (!isFinishing()) {
            // Committed with state loss allowed, and not at all once the activity is finishing.
            ft.commitAllowingStateLoss();
        }
    }

    public void defaultFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only adds the first fragment. Later switches rely on currentTab to know which fragment
        // to hide.
        ft.add(fragmentContentId, fragments.get(position));
        currentTab = position;
        ft.commit();
    }

}

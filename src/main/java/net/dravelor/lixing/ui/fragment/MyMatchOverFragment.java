/*
 * Inflates the empty_data layout and nothing else: initUI and lazyLoadData are empty, so this
 * screen never loads or binds data.
 */
package net.dravelor.lixing.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.hq.hlibrary.base.BaseCompatFragment;

import net.dravelor.lixing.R;

/**
 * 我的比赛-我的比赛-已结束
 */

public class MyMatchOverFragment extends BaseCompatFragment {


    @Override
    public int getLayoutId() {
        return R.layout.empty_data;
    }

    @Override
    public void initUI(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoadData() {

    }
}

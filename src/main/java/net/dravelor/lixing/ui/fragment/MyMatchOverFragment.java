package net.dravelor.lixing.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.hq.hlibrary.base.BaseCompatFragment;

/**
 * 我的比赛-我的比赛-已结束
 */

public class MyMatchOverFragment extends BaseCompatFragment {


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initUI(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoadData() {

    }
}

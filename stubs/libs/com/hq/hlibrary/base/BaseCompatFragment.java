/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   the base fragment. The screen's layout sits under a status-bar-high strip whose visibility is getVisible();
   initUI runs once the view exists, lazyLoadData once per view when the fragment is first seen. */
package com.hq.hlibrary.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseCompatFragment extends Fragment {

    public Context mContext;
    public Application mApplication;
    /** Cleared when the view goes, so subscriptions made in initUI do not outlive it. */
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private boolean mDataLoaded;

    public abstract int getLayoutId();

    public abstract void initUI(View view, Bundle savedInstanceState);

    public abstract void lazyLoadData();

    /** Visibility of the status-bar strip above the layout. */
    public int getVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mApplication = (Application) context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View statusStrip = new View(inflater.getContext());
        statusStrip.setVisibility(getVisible());
        root.addView(statusStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight()));
        View content = inflateContent(inflater, root);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** Inflates getLayoutId(); the data-binding base overrides it. */
    View inflateContent(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDataLoaded = false;
        initUI(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfSeen();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadIfSeen();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadIfSeen();
        }
    }

    private void loadIfSeen() {
        if (!mDataLoaded && getView() != null && isResumed() && !isHidden() && getUserVisibleHint()) {
            mDataLoaded = true;
            lazyLoadData();
        }
    }

    public void addCompositeDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void gotoAct(Class<?> cls) {
        startActivity(new Intent(requireContext(), cls));
    }

    public void gotoAct(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(requireContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}

/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   the base fragment for data-bound layouts; mBinding holds the binding of getLayoutId(). */
package com.hq.hlibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseBindCompatFragment<T extends ViewDataBinding> extends BaseCompatFragment {

    protected T mBinding;

    @Override
    View inflateContent(LayoutInflater inflater, ViewGroup parent) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), parent, false);
        return mBinding.getRoot();
    }
}

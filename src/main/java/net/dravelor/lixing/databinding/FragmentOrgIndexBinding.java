/*
 * Gives typed access to the views of the fragment_org_index layout and holds the
 * OrgIIndexViewModel that FragmentOrgIndexBindingImpl renders into them. Callers get an instance
 * from a static inflate method, which inflates the layout, or from bind, which wraps a view tree
 * already inflated from it. The variants without a component argument pass DataBindingUtil's
 * default component, and every variant ends in ViewDataBinding. The constructor only stores view
 * references the subclass has resolved, while setVm is left to the subclass, which keeps the model
 * in mVm and schedules a rebind.
 */
package net.dravelor.lixing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.dravelor.lixing.R;
import net.dravelor.lixing.model.OrgIIndexViewModel;

public abstract class FragmentOrgIndexBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout constraintLayout6;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final LinearLayout llAdd;
    @NonNull
    public final LinearLayout llCallRoll;
    @NonNull
    public final LinearLayout llClassManager;
    @NonNull
    public final LinearLayout llData;
    @NonNull
    public final LinearLayout llLeave;
    @NonNull
    public final LinearLayout llMore;
    @NonNull
    public final LinearLayout llNotice;
    @NonNull
    public final LinearLayout llRecruit;
    @NonNull
    public final LinearLayout llRenewal;
    @NonNull
    public final LinearLayout llSetting;
    @NonNull
    public final LinearLayout llStuManager;
    @NonNull
    public final LinearLayout llTimeTable;
    @NonNull
    public final TextView tvAdd;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvLeave;
    @NonNull
    public final TextView tvOrgName;
    @NonNull
    public final TextView tvRenewal;
    @Bindable
    protected OrgIIndexViewModel mVm;

    /**
     * Receives every view already resolved from the layout by the subclass and stores it
     * unchanged; _localFieldCount tells ViewDataBinding how many observable registrations the
     * subclass tracks, and FragmentOrgIndexBindingImpl passes 1.
     */
    protected FragmentOrgIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout constraintLayout6, ImageView imageView4, LinearLayout llAdd,
        LinearLayout llCallRoll, LinearLayout llClassManager, LinearLayout llData,
        LinearLayout llLeave, LinearLayout llMore, LinearLayout llNotice, LinearLayout llRecruit,
        LinearLayout llRenewal, LinearLayout llSetting, LinearLayout llStuManager,
        LinearLayout llTimeTable, TextView tvAdd, TextView tvBack, TextView tvLeave,
        TextView tvOrgName, TextView tvRenewal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout6 = constraintLayout6;
        this.imageView4 = imageView4;
        this.llAdd = llAdd;
        this.llCallRoll = llCallRoll;
        this.llClassManager = llClassManager;
        this.llData = llData;
        this.llLeave = llLeave;
        this.llMore = llMore;
        this.llNotice = llNotice;
        this.llRecruit = llRecruit;
        this.llRenewal = llRenewal;
        this.llSetting = llSetting;
        this.llStuManager = llStuManager;
        this.llTimeTable = llTimeTable;
        this.tvAdd = tvAdd;
        this.tvBack = tvBack;
        this.tvLeave = tvLeave;
        this.tvOrgName = tvOrgName;
        this.tvRenewal = tvRenewal;
    }

    /**
     * FragmentOrgIndexBindingImpl implements this by storing the model, setting its dirty bit and
     * requesting a rebind.
     */
    public abstract void setVm(@Nullable OrgIIndexViewModel vm);

    /**
     * Returns mVm as it is, which is null if no model has been set.
     */
    @Nullable
    public OrgIIndexViewModel getVm() {
        return mVm;
    }

    /**
     * Uses the default binding component; root supplies layout parameters and, when attachToRoot
     * is true, also receives the inflated view.
     */
    @NonNull
    public static FragmentOrgIndexBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The caller chooses the component here, and the inflate overloads all reach
     * ViewDataBinding.inflateInternal with the fragment_org_index layout id.
     */
    @NonNull
    @Deprecated
    public static FragmentOrgIndexBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOrgIndexBinding>inflateInternal(inflater, R.layout.fragment_org_index, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the inflated root gets no layout parameters from a container and is
     * not attached anywhere.
     */
    @NonNull
    public static FragmentOrgIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOrgIndexBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentOrgIndexBinding>inflateInternal(inflater, R.layout.fragment_org_index, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from fragment_org_index instead of inflating a new one,
     * using the default component.
     */
    public static FragmentOrgIndexBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOrgIndexBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentOrgIndexBinding)bind(component, view, R.layout.fragment_org_index);
    }
}

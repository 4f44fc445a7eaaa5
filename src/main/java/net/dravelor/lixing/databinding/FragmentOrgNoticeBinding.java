/*
 * Gives typed, non-null access to the views of the fragment_org_notice layout. The layout declares
 * no bindable variables, so the class holds no model and only stores view references. Instances
 * come from the static inflate methods, which inflate the layout, or from bind, which wraps a view
 * tree already inflated from it. Each variant without a component argument passes
 * DataBindingUtil's default component, and every variant ends in ViewDataBinding.
 */
package net.dravelor.lixing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.dravelor.lixing.R;

public abstract class FragmentOrgNoticeBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout constraintLayout8;
    @NonNull
    public final RecyclerView extraRecycler;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final RelativeLayout layoutTitle;
    @NonNull
    public final TextView textView31;
    @NonNull
    public final TextView tvAct;
    @NonNull
    public final TextView tvAdd;
    @NonNull
    public final TextView tvDepth;
    @NonNull
    public final TextView tvFest;
    @NonNull
    public final TextView tvGame;
    @NonNull
    public final TextView tvHoliday;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvTZ;
    @NonNull
    public final TextView tvTitles;
    @NonNull
    public final View view4;

    /**
     * Stores each view the subclass has resolved. FragmentOrgNoticeBindingImpl passes 0 for
     * _localFieldCount because nothing in this layout is observed.
     */
    protected FragmentOrgNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout constraintLayout8, RecyclerView extraRecycler, ImageView ivBack,
        ImageView ivSearch, RelativeLayout layoutTitle, TextView textView31, TextView tvAct,
        TextView tvAdd, TextView tvDepth, TextView tvFest, TextView tvGame, TextView tvHoliday,
        TextView tvMore, TextView tvTZ, TextView tvTitles, View view4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout8 = constraintLayout8;
        this.extraRecycler = extraRecycler;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.layoutTitle = layoutTitle;
        this.textView31 = textView31;
        this.tvAct = tvAct;
        this.tvAdd = tvAdd;
        this.tvDepth = tvDepth;
        this.tvFest = tvFest;
        this.tvGame = tvGame;
        this.tvHoliday = tvHoliday;
        this.tvMore = tvMore;
        this.tvTZ = tvTZ;
        this.tvTitles = tvTitles;
        this.view4 = view4;
    }

    /**
     * root supplies layout parameters and, when attachToRoot is true, also receives the inflated
     * view; the default component is used.
     */
    @NonNull
    public static FragmentOrgNoticeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Variant with an explicit component that every inflate overload reaches; it hands the
     * fragment_org_notice layout id to ViewDataBinding.inflateInternal.
     */
    @NonNull
    @Deprecated
    public static FragmentOrgNoticeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOrgNoticeBinding>inflateInternal(inflater, R.layout.fragment_org_notice, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so no container layout parameters are applied and the view is not
     * attached anywhere.
     */
    @NonNull
    public static FragmentOrgNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentOrgNoticeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentOrgNoticeBinding>inflateInternal(inflater, R.layout.fragment_org_notice, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from fragment_org_notice instead of inflating a new one,
     * using the default component.
     */
    public static FragmentOrgNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOrgNoticeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentOrgNoticeBinding)bind(component, view, R.layout.fragment_org_notice);
    }
}

/*
 * Gives typed, non-null access to the views of the fragment_stu_info layout and holds a
 * StuManageViewModel for a concrete subclass to render. The fields and the constructor parameters
 * follow one alphabetical order of names, and a subclass must pass its views in that order.
 * Instances come from the static inflate methods, which inflate the layout, or from bind, which
 * wraps a view tree already inflated from it. The variants without a component argument pass
 * DataBindingUtil's default component, and every variant ends in ViewDataBinding. How the model
 * reaches the views is left to the subclass's setVm.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.model.StuManageViewModel;

public abstract class FragmentStuInfoBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView childRecycler;
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final ImageView imageViewNum;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivImg;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ImageView ivSex;
    @NonNull
    public final RelativeLayout layoutTitle;
    @NonNull
    public final TextView tvAdd;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvClass;
    @NonNull
    public final TextView tvJobs;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvNum;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvRecode;
    @NonNull
    public final TextView tvRemain;
    @NonNull
    public final TextView tvSchool;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTitles;
    @NonNull
    public final TextView tvTotal;
    @NonNull
    public final TextView tvZb;
    @NonNull
    public final View view1;
    @NonNull
    public final View view10;
    @NonNull
    public final View view12;
    @NonNull
    public final View view2;
    @NonNull
    public final View view3;
    @NonNull
    public final View view4;
    @NonNull
    public final View view5;
    @NonNull
    public final View view6;
    @NonNull
    public final View view9;
    @NonNull
    public final View viewNum;
    @Bindable
    protected StuManageViewModel mVm;

    /**
     * Assigns each parameter to the field of the same name without any checks. Many parameters
     * share a type, so swapping two of them, such as tvAdd and tvAddress, would still compile but
     * would wire each field to the wrong view.
     */
    protected FragmentStuInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView childRecycler, ImageView imageView1, ImageView imageView10,
        ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5,
        ImageView imageView6, ImageView imageView7, ImageView imageView9, ImageView imageViewNum,
        ImageView ivBack, ImageView ivImg, ImageView ivSearch, ImageView ivSex,
        RelativeLayout layoutTitle, TextView tvAdd, TextView tvAddress, TextView tvClass,
        TextView tvJobs, TextView tvNick, TextView tvNum, TextView tvPhone, TextView tvRecode,
        TextView tvRemain, TextView tvSchool, TextView tvTime, TextView tvTitles, TextView tvTotal,
        TextView tvZb, View view1, View view10, View view12, View view2, View view3, View view4,
        View view5, View view6, View view9, View viewNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.childRecycler = childRecycler;
        this.imageView1 = imageView1;
        this.imageView10 = imageView10;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView9 = imageView9;
        this.imageViewNum = imageViewNum;
        this.ivBack = ivBack;
        this.ivImg = ivImg;
        this.ivSearch = ivSearch;
        this.ivSex = ivSex;
        this.layoutTitle = layoutTitle;
        this.tvAdd = tvAdd;
        this.tvAddress = tvAddress;
        this.tvClass = tvClass;
        this.tvJobs = tvJobs;
        this.tvNick = tvNick;
        this.tvNum = tvNum;
        this.tvPhone = tvPhone;
        this.tvRecode = tvRecode;
        this.tvRemain = tvRemain;
        this.tvSchool = tvSchool;
        this.tvTime = tvTime;
        this.tvTitles = tvTitles;
        this.tvTotal = tvTotal;
        this.tvZb = tvZb;
        this.view1 = view1;
        this.view10 = view10;
        this.view12 = view12;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view9 = view9;
        this.viewNum = viewNum;
    }

    /**
     * Abstract, so the subclass decides how the model is stored and written to the views.
     */
    public abstract void setVm(@Nullable StuManageViewModel vm);

    /**
     * Returns mVm as it is, which is null if no model has been set.
     */
    @Nullable
    public StuManageViewModel getVm() {
        return mVm;
    }

    /**
     * root supplies layout parameters and, when attachToRoot is true, also receives the inflated
     * view; the default component is used.
     */
    @NonNull
    public static FragmentStuInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate overload ends here, and this one hands the fragment_stu_info layout id to
     * ViewDataBinding.inflateInternal with the given component.
     */
    @NonNull
    @Deprecated
    public static FragmentStuInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentStuInfoBinding>inflateInternal(inflater, R.layout.fragment_stu_info, root, attachToRoot, component);
    }

    /**
     * No parent is given, so the inflated root gets no layout parameters from a container and is
     * left detached.
     */
    @NonNull
    public static FragmentStuInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null root with attachToRoot false, which matches the single-argument overload apart
     * from the caller's choice of component.
     */
    @NonNull
    @Deprecated
    public static FragmentStuInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentStuInfoBinding>inflateInternal(inflater, R.layout.fragment_stu_info, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from fragment_stu_info instead of inflating another one,
     * using the default component.
     */
    public static FragmentStuInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentStuInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The fragment_stu_info layout id is passed along with the view, so the binding that comes
        // back is cast to this type.
        return (FragmentStuInfoBinding)bind(component, view, R.layout.fragment_stu_info);
    }
}

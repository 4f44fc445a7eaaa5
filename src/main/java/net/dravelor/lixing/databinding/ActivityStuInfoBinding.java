/*
 * Abstract view binding for the activity_stu_info layout, keeping a typed, final reference to each
 * of its id-bearing views and offering static inflate and bind factories. It declares no binding
 * variables, so it serves only as typed view lookup. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_stu_info. These create the
 * binding for that layout and fill the fields through the constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.dravelor.lixing.R;

public abstract class ActivityStuInfoBinding extends ViewDataBinding {
    /**
     * Every field is final and assigned once in the constructor, so it points at the same view for
     * the binding's whole life; none is null, since each is taken from the inflated view tree.
     */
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

    /**
     * The parameter order is a contract with the subclass, which passes views in exactly this
     * order. Reordering or adding a view here means the casts there must move in step, or a view
     * lands in the wrong field or fails its cast. _localFieldCount is the number of observable
     * fields the subclass tracks.
     */
    protected ActivityStuInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView childRecycler, ImageView imageView1, ImageView imageView10,
        ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5,
        ImageView imageView6, ImageView imageView7, ImageView imageView9, ImageView imageViewNum,
        ImageView ivBack, ImageView ivImg, ImageView ivSearch, ImageView ivSex,
        RelativeLayout layoutTitle, TextView tvAdd, TextView tvAddress, TextView tvClass,
        TextView tvJobs, TextView tvNick, TextView tvNum, TextView tvPhone, TextView tvRecode,
        TextView tvRemain, TextView tvSchool, TextView tvTime, TextView tvTitles,
        TextView tvTotal, TextView tvZb, View view1, View view10, View view12, View view2,
        View view3, View view4, View view5, View view6, View view9, View viewNum) {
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
     * Uses the default component. With attachToRoot true and a non-null root, the new views are
     * added to root; with false, root only supplies layout parameters.
     */
    @NonNull
    public static ActivityStuInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as above but with an explicit component, which may be null.
     */
    @NonNull
    @Deprecated
    public static ActivityStuInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityStuInfoBinding>inflateInternal(inflater, R.layout.activity_stu_info, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root view is attached nowhere and gets no layout parameters
     * from a container; the caller adds it, for example with setContentView.
     */
    @NonNull
    public static ActivityStuInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityStuInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityStuInfoBinding>inflateInternal(inflater, R.layout.activity_stu_info, null, false, component);
    }

    /**
     * The view must be the root of an activity_stu_info layout, since the result is cast to this
     * type.
     */
    public static ActivityStuInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStuInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityStuInfoBinding)bind(component, view, R.layout.activity_stu_info);
    }
}

/*
 * Declares the view fields and factory methods for the fragment_tc_index layout, typed for an
 * OrgIIndexViewModel. A concrete subclass supplies the views it finds and implements setVm.
 * Callers get instances through the static inflate and bind methods, which all route to
 * ViewDataBinding with a binding component, and getVm reads back the model kept in mVm.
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

public abstract class FragmentTcIndexBinding extends ViewDataBinding {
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

  @NonNull
  public final TextView tvTcName;

  @Bindable
  protected OrgIIndexViewModel mVm;

  /**
   * Stores each view in its final field in parameter order. _localFieldCount tells the base class
   * how many observables the subclass may register.
   */
  protected FragmentTcIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout6, ImageView imageView4, LinearLayout llAdd,
      LinearLayout llCallRoll, LinearLayout llClassManager, LinearLayout llData,
      LinearLayout llLeave, LinearLayout llMore, LinearLayout llNotice, LinearLayout llRecruit,
      LinearLayout llRenewal, LinearLayout llSetting, LinearLayout llStuManager,
      LinearLayout llTimeTable, TextView tvAdd, TextView tvBack, TextView tvLeave,
      TextView tvOrgName, TextView tvRenewal, TextView tvTcName) {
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
    this.tvTcName = tvTcName;
  }

  public abstract void setVm(@Nullable OrgIIndexViewModel Vm);

  /**
   * Returns the last model passed to setVm, or null before the first call.
   */
  @Nullable
  public OrgIIndexViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentTcIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component held by DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTcIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_tc_index under root, attaching it only when attachToRoot is true,
    // and returns the binding for it.
    return ViewDataBinding.<FragmentTcIndexBinding>inflateInternal(inflater, R.layout.fragment_tc_index, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTcIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTcIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root view is not attached anywhere.
    return ViewDataBinding.<FragmentTcIndexBinding>inflateInternal(inflater, R.layout.fragment_tc_index, null, false, component);
  }

  public static FragmentTcIndexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTcIndexBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the fragment_tc_index layout id picks which binding
    // class the base method builds.
    return (FragmentTcIndexBinding)bind(component, view, R.layout.fragment_tc_index);
  }
}

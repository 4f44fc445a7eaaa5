/*
 * Holds view references for the fragment_today_new layout, along with the static methods that
 * inflate or bind it. No model variable or observable is declared here. The constructor only
 * passes the binding component, root and local field count up and stores the six views. Every
 * factory ends in ViewDataBinding.inflateInternal or bind with the fragment_today_new layout id.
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

public abstract class FragmentTodayNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final RecyclerView todayRecycler;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitles;

  /**
   * The subclass decides which view goes to each parameter, and the fields are assigned in that
   * same order.
   */
  protected FragmentTodayNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivSearch, RelativeLayout layoutTitle,
      RecyclerView todayRecycler, TextView tvConfirm, TextView tvTitles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.layoutTitle = layoutTitle;
    this.todayRecycler = todayRecycler;
    this.tvConfirm = tvConfirm;
    this.tvTitles = tvTitles;
  }

  @NonNull
  public static FragmentTodayNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTodayNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root and attaches the result only if attachToRoot is true.
    return ViewDataBinding.<FragmentTodayNewBinding>inflateInternal(inflater, R.layout.fragment_today_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTodayNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTodayNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflater applies no parent layout params and nothing is attached.
    return ViewDataBinding.<FragmentTodayNewBinding>inflateInternal(inflater, R.layout.fragment_today_new, null, false, component);
  }

  public static FragmentTodayNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTodayNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_today_new; the layout id picks which binding
    // class the base method builds.
    return (FragmentTodayNewBinding)bind(component, view, R.layout.fragment_today_new);
  }
}

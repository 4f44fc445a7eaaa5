/*
 * Abstract binding type for item_org_notice. It holds the three TextViews and the item variable,
 * and its static methods either inflate the layout or wrap an already inflated view.
 * ItemOrgNoticeBindingImpl supplies setItem and the logic that writes the item's text into the
 * views.
 */
package net.dravelor.lixing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.dravelor.lixing.R;
import net.dravelor.lixing.bean.NoticeItemBean;

/**
 * What the data binding compiler generates for item_org_notice (one notice row of
 * OrgNoticeFragment, variable item).
 */
public abstract class ItemOrgNoticeBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    @Bindable
    protected NoticeItemBean mItem;

    /**
     * _localFieldCount is the number of observable fields the subclass watches;
     * ItemOrgNoticeBindingImpl passes 0.
     */
    protected ItemOrgNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvContent, TextView tvTime, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    /**
     * The implementation stores the item, marks it dirty and schedules a rebind, so the views
     * update on the next binding pass.
     */
    public abstract void setItem(@Nullable NoticeItemBean item);

    @Nullable
    public NoticeItemBean getItem() {
        // Returns the last value given to setItem, or null before the first call.
        return mItem;
    }

    @NonNull
    public static ItemOrgNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the inflated row is added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOrgNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and creates the binding for its root view.
        return ViewDataBinding.<ItemOrgNoticeBinding>inflateInternal(inflater, R.layout.item_org_notice, root, attachToRoot, component);
    }

    @NonNull
    public static ItemOrgNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemOrgNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, LayoutInflater cannot resolve the root's layout_ attributes against one,
        // so they are ignored.
        return ViewDataBinding.<ItemOrgNoticeBinding>inflateInternal(inflater, R.layout.item_org_notice, null, false, component);
    }

    public static ItemOrgNoticeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemOrgNoticeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item_org_notice layout; the cast takes whatever binding
        // the library finds or creates for it.
        return (ItemOrgNoticeBinding)bind(component, view, R.layout.item_org_notice);
    }
}

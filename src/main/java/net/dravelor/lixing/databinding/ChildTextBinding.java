/*
 * Abstract binding for the child_text layout: it exposes one TextView and a bindable CourseList in
 * mItems. The subclass writes mItems through setItems, and getItems reads it back. The static
 * factories all resolve to R.layout.child_text, using the default component unless one is passed.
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
import net.dravelor.lixing.bean.CourseList;

public abstract class ChildTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCText;

    @Bindable
    protected CourseList mItems;

    protected ChildTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvCText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCText = tvCText;
    }
    /**
     * The subclass stores the item, marks it dirty and schedules a rebind; the getter below
     * returns null until an item is set.
     */
    public abstract void setItems(@Nullable CourseList items);
    @Nullable
    public CourseList getItems() {
        return mItems;
    }

    @NonNull
    public static ChildTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChildTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ChildTextBinding>inflateInternal(inflater, R.layout.child_text, root, attachToRoot, component);
    }

    @NonNull
    public static ChildTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChildTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ChildTextBinding>inflateInternal(inflater, R.layout.child_text, null, false, component);
    }

    /**
     * The view must be the root of a child_text layout, since the result is cast to this type.
     */
    public static ChildTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChildTextBinding bind(@NonNull View view, @Nullable Object component) {
        return (ChildTextBinding)bind(component, view, R.layout.child_text);
    }
}

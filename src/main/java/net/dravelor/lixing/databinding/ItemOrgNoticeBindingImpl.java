/*
 * Concrete binding for item_org_notice. setItem stores the notice and raises flag 0x1, and
 * invalidateAll raises 0x2. executeBindings, which the library runs after requestRebind, takes and
 * clears the flags under the lock. When either flag is set it reads the three strings from the
 * item and writes them through TextViewBindingAdapter. A null item leaves the strings null, which
 * empties all three views.
 */
package net.dravelor.lixing.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.dravelor.lixing.BR;
import net.dravelor.lixing.bean.NoticeItemBean;

/**
 * What the data binding compiler generates for item_org_notice: item.title, item.content and
 * item.create_time into the three tagged TextViews (binding_1..3).
 */
public class ItemOrgNoticeBindingImpl extends ItemOrgNoticeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id table: mapBindings finds the three TextViews only through their binding
        // tags, and those tags decide the slot numbers.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemOrgNoticeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemOrgNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the content, slot 3 the time and slot 1 the title, passed in the superclass
        // parameter order.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // mapBindings has already found these views by their tags; the tags are cleared now that
        // the views are held in fields.
        this.tvContent.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all flag, forcing a full pass even before any item is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is known here; any other id returns false, so the caller can tell the value
        // was not applied.
        if (BR.item == variableId) {
            setItem((NoticeItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable NoticeItemBean Item) {
        this.mItem = Item;
        synchronized(this) {
            // The OR keeps a pending 0x2 rather than replacing it.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's item property are told before the rebind is scheduled.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NoticeItemBean item = mItem;
        String itemTitle = null;
        String itemContent = null;
        String itemCreateTime = null;

        // 0x3 covers both flags. For example, setItem after an earlier pass leaves flags 0x1, 0x1
        // & 0x3 is non-zero, so all three views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the three strings stay null, and setText then shows empty text.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.content
                    itemContent = item.getContent();
                    // read item.create_time
                    itemCreateTime = item.getCreate_time();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tvContent, itemContent);
            TextViewBindingAdapter.setText(this.tvTime, itemCreateTime);
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}

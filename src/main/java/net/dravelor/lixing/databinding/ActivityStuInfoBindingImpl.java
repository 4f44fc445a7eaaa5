/*
 * Concrete binding for activity_stu_info. A static table gives each view id a slot, mapBindings
 * fills a 41-slot array from the root view by that table, and the private constructor casts each
 * slot and hands it to the superclass. With no variables or observed fields, the dirty flags only
 * record whether a rebind is still pending.
 */
package net.dravelor.lixing.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.dravelor.lixing.R;

public class ActivityStuInfoBindingImpl extends ActivityStuInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are array slots. Slot 0 is the root, and the table fills 1
        // through 40, hence 41 entries. For example, R.id.imageView1 maps to slot 9, and
        // bindings[9] becomes imageView1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296955, 1);
        sViewsWithIds.put(2131296927, 2);
        sViewsWithIds.put(2131297789, 3);
        sViewsWithIds.put(2131297844, 4);
        sViewsWithIds.put(R.id.iv_search, 5);
        sViewsWithIds.put(2131296869, 6);
        sViewsWithIds.put(2131297678, 7);
        sViewsWithIds.put(2131296909, 8);
        sViewsWithIds.put(R.id.imageView1, 9);
        sViewsWithIds.put(2131297783, 10);
        sViewsWithIds.put(R.id.viewNum, 11);
        sViewsWithIds.put(R.id.imageViewNum, 12);
        sViewsWithIds.put(R.id.tvNum, 13);
        sViewsWithIds.put(R.id.view1, 14);
        sViewsWithIds.put(R.id.imageView2, 15);
        sViewsWithIds.put(2131297742, 16);
        sViewsWithIds.put(2131297834, 17);
        sViewsWithIds.put(R.id.view2, 18);
        sViewsWithIds.put(R.id.imageView3, 19);
        sViewsWithIds.put(2131297558, 20);
        sViewsWithIds.put(R.id.view3, 21);
        sViewsWithIds.put(R.id.imageView4, 22);
        sViewsWithIds.put(2131297637, 23);
        sViewsWithIds.put(R.id.view4, 24);
        sViewsWithIds.put(R.id.imageView5, 25);
        sViewsWithIds.put(2131297794, 26);
        sViewsWithIds.put(R.id.view5, 27);
        sViewsWithIds.put(R.id.imageView9, 28);
        sViewsWithIds.put(R.id.tvRemain, 29);
        sViewsWithIds.put(R.id.view9, 30);
        sViewsWithIds.put(R.id.imageView10, 31);
        sViewsWithIds.put(2131297722, 32);
        sViewsWithIds.put(R.id.view10, 33);
        sViewsWithIds.put(2131296489, 34);
        sViewsWithIds.put(2131297925, 35);
        sViewsWithIds.put(R.id.imageView6, 36);
        sViewsWithIds.put(2131297516, 37);
        sViewsWithIds.put(R.id.view6, 38);
        sViewsWithIds.put(R.id.imageView7, 39);
        sViewsWithIds.put(2131297693, 40);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityStuInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // This 41 must stay one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private ActivityStuInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, matching onFieldChange returning false. The
        // casts follow the superclass parameter order, so bindings[34] is the RecyclerView and
        // bindings[1] the RelativeLayout.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[34]
            , (ImageView) bindings[9]
            , (ImageView) bindings[31]
            , (ImageView) bindings[15]
            , (ImageView) bindings[19]
            , (ImageView) bindings[22]
            , (ImageView) bindings[25]
            , (ImageView) bindings[36]
            , (ImageView) bindings[39]
            , (ImageView) bindings[28]
            , (ImageView) bindings[12]
            , (ImageView) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[5]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[37]
            , (TextView) bindings[20]
            , (TextView) bindings[23]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (TextView) bindings[40]
            , (TextView) bindings[32]
            , (TextView) bindings[29]
            , (TextView) bindings[16]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[26]
            , (TextView) bindings[17]
            , (View) bindings[14]
            , (View) bindings[33]
            , (View) bindings[35]
            , (View) bindings[18]
            , (View) bindings[21]
            , (View) bindings[24]
            , (View) bindings[27]
            , (View) bindings[38]
            , (View) bindings[30]
            , (View) bindings[11]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view, after the root's own tag has been
        // cleared.
        setRootTag(root);
        // Sets the pending flag and schedules a rebind, so hasPendingBindings reports true until
        // the first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps flag writes from other threads from interleaving with executeBindings,
        // which reads and clears the flags under the same lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only takes and clears the flags: with no expressions to apply, hasPendingBindings
        // returns false afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Renders an OrgIIndexViewModel into the fragment_org_index views by writing the organization name
 * and three daily counts from the model's observable OrgIndexBean into four TextViews. A call to
 * setVm, or a new value in the observed bean field, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, moves the observer to the current
 * bean field and writes the texts. Apart from its initial value, mDirtyFlags is read and written
 * only inside synchronized(this), so setters and observer callbacks do not race with a binding
 * pass.
 */
package net.dravelor.lixing.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.dravelor.lixing.R;

public class FragmentOrgIndexBindingImpl extends FragmentOrgIndexBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots of the array that mapBindings fills. Slots 0 to 4 are not
     * listed here: they are the root and the four bound TextViews, whose tags the constructor
     * clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The view found for this id goes into slot 5, which the private constructor hands to the
        // base class as tvBack.
        sViewsWithIds.put(2131297846, 5);
        sViewsWithIds.put(R.id.imageView4, 6);
        sViewsWithIds.put(R.id.constraintLayout6, 7);
        sViewsWithIds.put(R.id.llAdd, 8);
        sViewsWithIds.put(R.id.llRenewal, 9);
        sViewsWithIds.put(R.id.llLeave, 10);
        sViewsWithIds.put(R.id.llStuManager, 11);
        sViewsWithIds.put(R.id.llCallRoll, 12);
        sViewsWithIds.put(R.id.llClassManager, 13);
        sViewsWithIds.put(R.id.llTimeTable, 14);
        sViewsWithIds.put(R.id.llSetting, 15);
        sViewsWithIds.put(R.id.llNotice, 16);
        sViewsWithIds.put(R.id.llRecruit, 17);
        sViewsWithIds.put(R.id.llData, 18);
        sViewsWithIds.put(R.id.llMore, 19);
    }
    /**
     * Root view in slot 0. It has no public field and is kept here so that its tag can be cleared.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView nestedScrollView;

    /**
     * mapBindings walks the inflated tree and fills a 20-element array, one entry for each slot
     * from 0 to 19, which the private constructor then casts into fields.
     */
    public FragmentOrgIndexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentOrgIndexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observer id 0 for the bean field registered in
        // executeBindings. The casts follow the base constructor's parameter order, not slot
        // order: for example, slot 7 comes first as constraintLayout6.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.nestedScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.nestedScrollView.setTag(null);
        this.tvAdd.setTag(null);
        this.tvLeave.setTag(null);
        this.tvOrgName.setTag(null);
        this.tvRenewal.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules
        // the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x4 is set, but every check in executeBindings uses the mask 0x7, so a
                // full invalidation still rewrites all four texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the vm variable, the same id that setVm reports through notifyPropertyChanged.
        // Any other id returns false, telling the caller that this layout has no such variable.
        if (3 == variableId) {
            setVm((net.dravelor.lixing.model.OrgIIndexViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable net.dravelor.lixing.model.OrgIIndexViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Flag 0x2 marks the model reference itself as changed, so the next pass calls
            // getOrgBean again and moves the observer to the field of the new model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmOrgBean((androidx.databinding.ObservableField<net.dravelor.lixing.bean.OrgIndexBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmOrgBean(androidx.databinding.ObservableField<net.dravelor.lixing.bean.OrgIndexBean> VmOrgBean, int fieldId) {
        // ObservableField reports fieldId 0 when its value is replaced, so only that case sets
        // flag 0x1 and any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock before any view is touched, so a change
        // that arrives during the pass sets fresh bits and schedules another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmOrgBeanToday_leave_total = 0;
        net.dravelor.lixing.bean.OrgIndexBean vmOrgBean = null;
        androidx.databinding.ObservableField<net.dravelor.lixing.bean.OrgIndexBean> vmOrgBeanJavaLangObjectNull = null;
        int vmOrgBeanToday_add_total = 0;
        int vmOrgBeanToday_renew_total = 0;
        net.dravelor.lixing.model.OrgIIndexViewModel vm = mVm;
        java.lang.String vmOrgBeanOrganization_name = null;
        java.lang.String vmOrgBeanToday_add_totalJavaLangString = null;
        java.lang.String vmOrgBeanToday_renew_totalJavaLangString = null;
        java.lang.String vmOrgBeanToday_leave_totalJavaLangString = null;

        // The mask 0x7 covers the bean, model and invalidate flags, so any one of them causes the
        // whole chain to be read again, from vm down to the bean's getters.
        if ((dirtyFlags & 0x7L) != 0) {
                if (vm != null) {
                    vmOrgBeanJavaLangObjectNull = vm.getOrgBean();
                }
                // Points observer slot 0 at the current bean field. When vm or its field is null,
                // passing null drops the earlier observer, so a replaced model no longer triggers
                // rebinds.
                updateRegistration(0, vmOrgBeanJavaLangObjectNull);


                if (vmOrgBeanJavaLangObjectNull != null) {
                    // read VmOrgBean.get()
                    vmOrgBean = vmOrgBeanJavaLangObjectNull.get();
                }


                // If vm, its field or the bean is null, the counts stay 0 and the name stays null,
                // so the views show 0 and an empty name instead of failing. With a bean whose
                // today_add_total is 12, String.valueOf gives "12" for tvAdd.
                if (vmOrgBean != null) {
                    // read VmOrgBean.today_leave_total
                    vmOrgBeanToday_leave_total = vmOrgBean.getToday_leave_total();
                    // read VmOrgBean.organization_name
                    vmOrgBeanOrganization_name = vmOrgBean.getOrganization_name();
                    // read VmOrgBean.today_add_total
                    vmOrgBeanToday_add_total = vmOrgBean.getToday_add_total();
                    // read VmOrgBean.today_renew_total
                    vmOrgBeanToday_renew_total = vmOrgBean.getToday_renew_total();
                }


                // read String.valueOf(VmOrgBean.today_renew_total)
                vmOrgBeanToday_renew_totalJavaLangString = java.lang.String.valueOf(vmOrgBeanToday_renew_total);
                // read String.valueOf(VmOrgBean.today_leave_total)
                vmOrgBeanToday_leave_totalJavaLangString = java.lang.String.valueOf(vmOrgBeanToday_leave_total);
                // read String.valueOf(VmOrgBean.today_add_total)
                vmOrgBeanToday_add_totalJavaLangString = java.lang.String.valueOf(vmOrgBeanToday_add_total);
        }
        // Uses the same mask as above, so the texts are written exactly when their values were
        // recomputed.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.tvAdd, vmOrgBeanToday_add_totalJavaLangString);
            TextViewBindingAdapter.setText(this.tvLeave, vmOrgBeanToday_leave_totalJavaLangString);
            TextViewBindingAdapter.setText(this.tvOrgName, vmOrgBeanOrganization_name);
            TextViewBindingAdapter.setText(this.tvRenewal, vmOrgBeanToday_renew_totalJavaLangString);
        }
    }
    /**
     * Starts with every bit set, but field initializers run before the constructor body, where
     * invalidateAll replaces the value with 0x4. The note below gives the meaning of each bit.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): VmOrgBean
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}

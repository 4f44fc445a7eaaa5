/*
 * Binds a teacher home screen to an OrgIIndexViewModel, showing the teacher name, organization
 * name and three daily counts from the model's observable TcIndexBean. The constructor resolves 21
 * views, then invalidateAll schedules a first pass. setVm, a new bean in the watched
 * ObservableField and invalidateAll each set a bit in mDirtyFlags under the object's lock and
 * request a rebind. executeBindings takes and clears those bits, follows vm to tcBean to the bean,
 * and writes all five text views whenever any bit in 0x7 is set.
 */
package net.dravelor.lixing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.dravelor.lixing.R;

public class FragmentTcIndexBindingImpl extends FragmentTcIndexBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the views found by id rather than by binding tag to their slots in the bindings array.
     * Slots 6 to 20 come from here, slot 0 is the root, and slots 1 to 5 are the tagged text
     * views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_back, 6);
        sViewsWithIds.put(R.id.imageView4, 7);
        sViewsWithIds.put(R.id.constraintLayout6, 8);
        sViewsWithIds.put(R.id.ll_add, 9);
        sViewsWithIds.put(R.id.ll_renewal, 10);
        sViewsWithIds.put(R.id.ll_leave, 11);
        sViewsWithIds.put(R.id.ll_stu_manager, 12);
        sViewsWithIds.put(R.id.ll_call_roll, 13);
        sViewsWithIds.put(R.id.ll_class_manager, 14);
        sViewsWithIds.put(R.id.ll_time_table, 15);
        sViewsWithIds.put(R.id.ll_setting, 16);
        sViewsWithIds.put(R.id.ll_notice, 17);
        sViewsWithIds.put(R.id.ll_recruit, 18);
        sViewsWithIds.put(R.id.ll_data, 19);
        sViewsWithIds.put(R.id.ll_more, 20);
    }

    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentTcIndexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the slot count, covering slots 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentTcIndexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, and slot 0 of that registry is the tcBean
        // field. The slot numbers in these casts must stay aligned with sViewsWithIds.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Tags are cleared on the root and on the five text views that carry expressions, and then
        // the root gets this binding as its tag.
        this.mboundView0.setTag(null);
        this.tvAdd.setTag(null);
        this.tvLeave.setTag(null);
        this.tvOrgName.setTag(null);
        this.tvRenewal.setTag(null);
        this.tvTcName.setTag(null);
        setRootTag(root);
        // Forces the first pass, so the labels are filled even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies the 0x7 test, so overwriting earlier bits still leads to a
                // full refresh.
                mDirtyFlags = 0x4L;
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
        // Only id 3 is accepted; other ids return false and change nothing.
        if (3 == variableId) {
            setVm((net.dravelor.lixing.model.OrgIIndexViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable net.dravelor.lixing.model.OrgIIndexViewModel Vm) {
        // The model is stored before bit 0x2 is set, so the next pass reads it, and
        // notifyPropertyChanged(3) reports the vm change.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered tcBean, triggers work here.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTcBean((androidx.databinding.ObservableField<net.dravelor.lixing.bean.TcIndexBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTcBean(androidx.databinding.ObservableField<net.dravelor.lixing.bean.TcIndexBean> VmTcBean, int fieldId) {
        // ObservableField.set signals field id 0, which sets bit 0x1 and returns true so a rebind
        // follows.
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
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step keeps any change flagged mid-pass for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.dravelor.lixing.model.OrgIIndexViewModel vm = mVm;
        int todayAddTotal = 0;
        java.lang.String vmTcBeanTeacherName = null;
        java.lang.String vmTcBeanOrganizationName = null;
        int vmTcBeanTodayLeaveTotal = 0;
        java.lang.String tvAddAndroidX = null;
        net.dravelor.lixing.bean.TcIndexBean vmTcBeanGet = null;
        java.lang.String tvLeaveAndroidX = null;
        java.lang.String tvRenewalAndroidX = null;
        int vmTcBeanTodayRenewTotal = 0;
        androidx.databinding.ObservableField<net.dravelor.lixing.bean.TcIndexBean> vmTcBean = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.tcBean
                    vmTcBean = vm.getTcBean();
                }
                // Registering again moves the listener to the current model's tcBean, or to none
                // when there is no model.
                updateRegistration(0, vmTcBean);


                if (vmTcBean != null) {
                    // read vm.tcBean.get()
                    vmTcBeanGet = vmTcBean.get();
                }


                // With no bean, the names stay null and the three counts stay 0.
                if (vmTcBeanGet != null) {
                    // read vm.tcBean.get().getToday_add_total()
                    todayAddTotal = vmTcBeanGet.getToday_add_total();
                    // read vm.tcBean.get().getTeacher_name()
                    vmTcBeanTeacherName = vmTcBeanGet.getTeacher_name();
                    // read vm.tcBean.get().getOrganization_name()
                    vmTcBeanOrganizationName = vmTcBeanGet.getOrganization_name();
                    // read vm.tcBean.get().getToday_leave_total()
                    vmTcBeanTodayLeaveTotal = vmTcBeanGet.getToday_leave_total();
                    // read vm.tcBean.get().getToday_renew_total()
                    vmTcBeanTodayRenewTotal = vmTcBeanGet.getToday_renew_total();
                }


                // read String.valueOf(vm.tcBean.get().getToday_add_total())
                tvAddAndroidX = java.lang.String.valueOf(todayAddTotal);
                // read String.valueOf(vm.tcBean.get().getToday_leave_total())
                tvLeaveAndroidX = java.lang.String.valueOf(vmTcBeanTodayLeaveTotal);
                // read String.valueOf(vm.tcBean.get().getToday_renew_total())
                tvRenewalAndroidX = java.lang.String.valueOf(vmTcBeanTodayRenewTotal);
        }
        // Counts are shown as decimal text from String.valueOf. For example, a today_add_total of
        // 5 shows 5, and a missing bean shows 0 in all three count views.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAdd, tvAddAndroidX);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeave, tvLeaveAndroidX);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrgName, vmTcBeanOrganizationName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRenewal, tvRenewalAndroidX);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTcName, vmTcBeanTeacherName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

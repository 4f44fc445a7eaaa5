/*
 * Binds a student-detail screen to a StuManageViewModel. It finds the layout's views once, watches
 * the model's observable detail bean, and copies that bean's fields into text views, the sex icon,
 * an avatar image and the visibility of one view. Setting the model, a new value in the watched
 * ObservableField, or invalidateAll each set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and refreshes every bound view when any of the
 * three low bits is set. Every read and write of mDirtyFlags after its initial value happens
 * inside synchronized(this).
 */
package net.dravelor.lixing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.dravelor.lixing.R;

public class FragmentStuInfoBindingImpl extends FragmentStuInfoBinding {

    /**
     * There are no included layouts, so mapBindings gets null for includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array for views found by id rather than by
     * binding tag. Slots 15 to 40 come from here, while slot 0 is the root and slots 1 to 14 are
     * the views whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each slot number here must match the cast at the same index in the private constructor,
        // or a view of the wrong type lands in a field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296955, 15);
        sViewsWithIds.put(2131296927, 16);
        sViewsWithIds.put(2131297844, 17);
        sViewsWithIds.put(R.id.iv_search, 18);
        sViewsWithIds.put(R.id.imageView1, 19);
        sViewsWithIds.put(R.id.viewNum, 20);
        sViewsWithIds.put(R.id.imageViewNum, 21);
        sViewsWithIds.put(R.id.view1, 22);
        sViewsWithIds.put(R.id.imageView2, 23);
        sViewsWithIds.put(2131297834, 24);
        sViewsWithIds.put(R.id.view2, 25);
        sViewsWithIds.put(R.id.imageView3, 26);
        sViewsWithIds.put(R.id.view3, 27);
        sViewsWithIds.put(R.id.imageView4, 28);
        sViewsWithIds.put(R.id.view4, 29);
        sViewsWithIds.put(R.id.imageView5, 30);
        sViewsWithIds.put(R.id.view5, 31);
        sViewsWithIds.put(R.id.imageView9, 32);
        sViewsWithIds.put(R.id.view9, 33);
        sViewsWithIds.put(R.id.imageView10, 34);
        sViewsWithIds.put(2131297722, 35);
        sViewsWithIds.put(R.id.view10, 36);
        sViewsWithIds.put(2131296489, 37);
        sViewsWithIds.put(R.id.imageView6, 38);
        sViewsWithIds.put(R.id.view6, 39);
        sViewsWithIds.put(R.id.imageView7, 40);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Scans root for 41 views (slots 0 to 40), filling the array from binding tags and from
     * sViewsWithIds, then hands it to the private constructor.
     */
    public FragmentStuInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private FragmentStuInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields. Slot 0 of that registry is the
        // stuDetailData ObservableField, which executeBindings registers.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[20]
            );
        // The views that carried binding tags have those tags cleared once they are resolved, and
        // setRootTag then attaches this binding to the root.
        this.ivImg.setTag(null);
        this.ivSex.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddress.setTag(null);
        this.tvClass.setTag(null);
        this.tvJobs.setTag(null);
        this.tvNick.setTag(null);
        this.tvNum.setTag(null);
        this.tvPhone.setTag(null);
        this.tvRemain.setTag(null);
        this.tvSchool.setTag(null);
        this.tvTime.setTag(null);
        this.tvTitles.setTag(null);
        this.tvTotal.setTag(null);
        this.view12.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills all views even before a model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit. Assigning it instead of OR-ing drops earlier
                // bits, including the all-ones starting value, but 0x4 alone still passes the 0x7
                // test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is handled; any other id returns false and changes nothing.
        if (3 == variableId) {
            setVm((net.dravelor.lixing.model.StuManageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable net.dravelor.lixing.model.StuManageViewModel Vm) {
        // The new model is stored before bit 0x2 is set, so the rebind reads it.
        // notifyPropertyChanged(3) then tells listeners of this binding that the vm property
        // changed.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the one registered by updateRegistration(0, ...) in executeBindings;
        // any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVmStuDetailData((androidx.databinding.ObservableField<net.dravelor.lixing.bean.StuDetailBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmStuDetailData(androidx.databinding.ObservableField<net.dravelor.lixing.bean.StuDetailBean> VmStuDetailData, int fieldId) {
        // ObservableField.set reports field id 0, so a new bean sets bit 0x1 and returns true to
        // request a rebind. Other field ids are ignored.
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
        // Copying and clearing under the lock means a change flagged during this pass sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.dravelor.lixing.model.StuManageViewModel vm = mVm;
        java.lang.String vmStuDetailDataGetTeacherName = null;
        java.lang.String jobs = null;
        int vmStuDetailDataSex = 0;
        java.util.List<net.dravelor.lixing.bean.CourseList> vmStuDetailDataGetCourseList = null;
        java.lang.String totals = null;
        int vmStuDetailDataGetTotalCourseCount = 0;
        java.lang.String nums = null;
        java.lang.String vmStuDetailDataGetMemberSn = null;
        java.lang.String vmStuDetailDataPhone = null;
        java.lang.String vmStuDetailDataClassName = null;
        java.lang.String vmStuDetailDataSchoolName = null;
        java.lang.String vmStuDetailDataAddress = null;
        java.lang.String titles = null;
        java.lang.String vmStuDetailDataStudentName = null;
        java.lang.String remains = null;
        int vmStuDetailDataGetRemainCourseCount = 0;
        boolean listSizeAboveZero = false;
        java.lang.String vmStuDetailDataAvatar = null;
        boolean vmStuDetailDataSexIsOne = false;
        int sexIconId = 0;
        int view12Visibility = 0;
        androidx.databinding.ObservableField<net.dravelor.lixing.bean.StuDetailBean> vmStuDetailData = null;
        net.dravelor.lixing.bean.StuDetailBean vmStuDetailDataGet = null;
        java.lang.String vmStuDetailDataBirthDate = null;

        // 0x7 covers the three trigger bits: 0x1 for a bean change, 0x2 for a replaced model and
        // 0x4 for invalidate all.
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.stuDetailData
                    vmStuDetailData = vm.getStuDetailData();
                }
                // Registering again on every pass moves the listener to whatever ObservableField
                // the current model holds. With no model, null is registered and no field is
                // watched.
                updateRegistration(0, vmStuDetailData);


                if (vmStuDetailData != null) {
                    // read vm.stuDetailData.get()
                    vmStuDetailDataGet = vmStuDetailData.get();
                }


                // Without a bean every local keeps its default: strings null, counts and sex 0,
                // and the course list null.
                if (vmStuDetailDataGet != null) {
                    // read vm.stuDetailData.get().getTeacher_name()
                    vmStuDetailDataGetTeacherName = vmStuDetailDataGet.getTeacher_name();
                    // read vm.stuDetailData.get().getCourse_list()
                    vmStuDetailDataGetCourseList = vmStuDetailDataGet.getCourse_list();
                    // read vm.stuDetailData.get().getTotal_course_count()
                    vmStuDetailDataGetTotalCourseCount = vmStuDetailDataGet.getTotal_course_count();
                    // read vm.stuDetailData.get().getMember_sn()
                    vmStuDetailDataGetMemberSn = vmStuDetailDataGet.getMember_sn();
                    // read vm.stuDetailData.get().getPhone()
                    vmStuDetailDataPhone = vmStuDetailDataGet.getPhone();
                    // read vm.stuDetailData.get().getClass_name()
                    vmStuDetailDataClassName = vmStuDetailDataGet.getClass_name();
                    // read vm.stuDetailData.get().getSchool_name()
                    vmStuDetailDataSchoolName = vmStuDetailDataGet.getSchool_name();
                    // read vm.stuDetailData.get().getAddress()
                    vmStuDetailDataAddress = vmStuDetailDataGet.getAddress();
                    // read vm.stuDetailData.get().getStudent_name()
                    vmStuDetailDataStudentName = vmStuDetailDataGet.getStudent_name();
                    // read vm.stuDetailData.get().getRemain_course_count()
                    vmStuDetailDataGetRemainCourseCount = vmStuDetailDataGet.getRemain_course_count();
                    // read vm.stuDetailData.get().getAvatar()
                    vmStuDetailDataAvatar = vmStuDetailDataGet.getAvatar();
                    // read vm.stuDetailData.get().getSex()
                    vmStuDetailDataSex = vmStuDetailDataGet.getSex();
                    // read vm.stuDetailData.get().getBirth_date()
                    vmStuDetailDataBirthDate = vmStuDetailDataGet.getBirth_date();
                }


                // Each label is a resource string followed by the value. For example, a total
                // course count of 12 gives the total_ks text followed by 12, and a missing bean
                // gives that text followed by 0.
                jobs = (tvJobs.getResources().getString(R.string.rk_teacher)) + (vmStuDetailDataGetTeacherName);
                totals = (tvTotal.getResources().getString(R.string.total_ks)) + (vmStuDetailDataGetTotalCourseCount);
                nums = (tvNum.getResources().getString(R.string.total_num)) + (vmStuDetailDataGetMemberSn);
                // Unlike the other labels, the student name comes first, then the d_detail text.
                titles = (vmStuDetailDataStudentName) + (tvTitles.getResources().getString(R.string.d_detail));
                remains = (tvRemain.getResources().getString(R.string.remain_ks)) + (vmStuDetailDataGetRemainCourseCount);
                // read (vm.stuDetailData.get().getSex()) == (1)
                vmStuDetailDataSexIsOne = (vmStuDetailDataSex) == (1);
            if((dirtyFlags & 0x7L) != 0) {
                if(vmStuDetailDataSexIsOne) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read vm.stuDetailData.get().getCourse_list().size() > 0, a missing list counts as empty
                listSizeAboveZero = ((vmStuDetailDataGetCourseList != null) ? vmStuDetailDataGetCourseList.size() : 0) > 0;
            // Sex 1 picks the boy icon. Every other value, including the 0 left when there is no
            // bean, picks the girl icon.
            sexIconId = vmStuDetailDataSexIsOne ? R.mipmap.org_info_boy : R.mipmap.org_info_girl;
            if((dirtyFlags & 0x7L) != 0) {
                if(listSizeAboveZero) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // INVISIBLE keeps the view's space in the layout. For example, a list of 3 courses
                // shows view12, while an empty or null list hides it.
                view12Visibility = listSizeAboveZero ? View.VISIBLE : View.INVISIBLE;
        }
        // All bound views are refreshed together whenever any trigger bit was set; no view is
        // updated on its own.
        if ((dirtyFlags & 0x7L) != 0) {

            // The avatar string goes to the app's ImageBinds helper for ivImg.
            net.dravelor.lixing.ktx.ImageBinds.setUserImgUrl(this.ivImg, vmStuDetailDataAvatar);
            this.ivSex.setImageResource(sexIconId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, vmStuDetailDataAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvClass, vmStuDetailDataClassName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJobs, jobs);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNick, vmStuDetailDataStudentName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNum, nums);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, vmStuDetailDataPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRemain, remains);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSchool, vmStuDetailDataSchoolName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, vmStuDetailDataBirthDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitles, titles);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotal, totals);
            this.view12.setVisibility(view12Visibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

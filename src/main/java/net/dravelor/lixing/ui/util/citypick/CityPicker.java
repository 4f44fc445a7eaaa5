package net.dravelor.lixing.ui.util.citypick;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Builder for the city picker dialog:
 * CityPicker.from(activity).enableAnimation(true).setAnimationStyle(style)
 * .setLocatedCity(null).setOnPickListener(listener).show().
 * A null located city makes the picker ask for one through OnPickListener.onLocate; the answer
 * comes back with CityPicker.from(sameActivity).locateComplete(city, SUCCESS).
 */
public class CityPicker {

    /** Locate states, as passed to locateComplete. */
    public static final int LOCATING = 123;
    /**
     * These values are only compared with ==, against each other.
     */
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;

    /**
     * show() and locateComplete() find the open dialog by this tag, so both must go through the
     * same activity's fragment manager.
     */
    static final String TAG = "CityPicker";

    private final FragmentManager mFragmentManager;
    private boolean mEnableAnim;
    private int mAnimStyle;
    private LocatedCity mLocation;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity.getSupportFragmentManager());
    }

    /**
     * The dialog goes to the fragment's activity, so from(fragment.getActivity()) reaches it too.
     */
    public static CityPicker from(Fragment fragment) {
        // requireActivity throws if the fragment is not attached.
        return new CityPicker(fragment.requireActivity().getSupportFragmentManager());
    }

    public CityPicker enableAnimation(boolean enable) {
        mEnableAnim = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int resId) {
        mAnimStyle = resId;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        mLocation = location;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    /**
     * Shows the picker, replacing one still open.
     */
    public void show() {
        CityPickerDialogFragment old = find();
        if (old != null) {
            // The old dialog is dismissed first, so only one picker is answered by locateComplete.
            old.dismissAllowingStateLoss();
        }
        // Style 0 means no custom window animation; onStart skips setWindowAnimations for it.
        CityPickerDialogFragment dialog = CityPickerDialogFragment.newInstance(mEnableAnim ? mAnimStyle : 0);
        // A null city starts in LOCATING, which makes the dialog call onLocate once its view
        // exists.
        dialog.setLocatedCity(mLocation, mLocation == null ? LOCATING : SUCCESS);
        dialog.setOnPickListener(mOnPickListener);
        dialog.show(mFragmentManager, TAG);
    }

    /**
     * Hands the located city (or FAILURE) to the open picker; does nothing when none is open.
     */
    public void locateComplete(LocatedCity location, int state) {
        CityPickerDialogFragment dialog = find();
        if (dialog != null) {
            dialog.locationChanged(location, state);
        }
    }

    private CityPickerDialogFragment find() {
        // Another fragment under this tag counts as no picker.
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG);
        return fragment instanceof CityPickerDialogFragment ? (CityPickerDialogFragment) fragment : null;
    }
}

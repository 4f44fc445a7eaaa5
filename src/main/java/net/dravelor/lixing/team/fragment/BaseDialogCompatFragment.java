/*
 * Adds one lazily made loading dialog to the hlibrary base fragment, shown and hidden on demand
 * and dropped with the view, and a gotoAct that starts an activity with a given Intent.
 */
package net.dravelor.lixing.team.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.hq.hlibrary.base.BaseCompatFragment;

import net.dravelor.lixing.ui.view.LoadingDialog;

/**
 * The hlibrary base fragment plus a wait dialog and the gotoAct(Class, Intent) form.
 */
public abstract class BaseDialogCompatFragment extends BaseCompatFragment {

    private LoadingDialog waitDialog;

    public void showWaitDialog() {
        FragmentActivity activity = getActivity();
        // With no activity, or one that is finishing, nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(activity);
        }
        // Repeated calls show the dialog only once.
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /** Starts cls with the extras (and flags) of intent. */
    public void gotoAct(Class<?> cls, Intent intent) {
        // Sets the intent's target class and keeps its extras and flags. requireContext throws if
        // the fragment is detached.
        intent.setClass(requireContext(), cls);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Dismisses before dropping the reference so the dialog does not outlive the view; the
        // next showWaitDialog makes a new one.
        hideWaitDialog();
        waitDialog = null;
        super.onDestroyView();
    }
}

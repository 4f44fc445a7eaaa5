/*
 * Watches the activity's decor view through a global layout listener and reads the visible window
 * height on each layout pass. The first pass stores a baseline. Later passes compare with it: a
 * drop of more than MIN_KEYBOARD_HEIGHT reports a show with that drop, and a rise of more than
 * that reports a hide. Either report moves the baseline to the new height.
 */
package net.dravelor.lixing.ui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the change of the window's visible height.
 */
public class SoftKeyBoardListener {

    /** A height change smaller than this (px) is not taken as the keyboard (e.g. status bar). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * Baseline visible height in px; 0 means no layout pass has been measured yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: baseline 1920 and visible 1100 give diff 820, so keyBoardShow(820) and
                // the baseline becomes 1100; back at 1920 the diff is -820, so keyBoardHide(820).
                int diff = rootViewVisibleHeight - visibleHeight;
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardShow(diff);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) {
                        listener.keyBoardHide(-diff);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        // The callback null-checks this field, so passing a null listener only tracks heights
        // without reporting.
        keyBoardListener.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /** height: the keyboard's height in px */
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}

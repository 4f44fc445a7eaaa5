/* Stand-in for com.bigkoo.pickerview (Android-PickerView 4.1.9 API), written for this project from its callers. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called on confirm with the chosen index of each column (0 for absent columns); v is the confirm button. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

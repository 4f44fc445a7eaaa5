/* Stand-in for com.bigkoo.pickerview (Android-PickerView 4.1.9 API), written for this project from its callers. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called on confirm with the chosen date; v is the confirm button. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

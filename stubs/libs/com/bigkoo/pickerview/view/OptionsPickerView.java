/* Stand-in for com.bigkoo.pickerview (Android-PickerView 4.1.9 API), written for this project from its callers. */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** One wheel of items (shown by their text); confirm reports the chosen index. */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private List<T> items = new ArrayList<>();
    /** The wanted selection; the wheel shows it once the items reach that far. */
    private int option1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        option1 = options.option1;
        wheel = addWheel();
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(newVal, 0, 0);
                }
            }
        });
        refresh();
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems != null ? optionsItems : new ArrayList<T>();
        refresh();
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        refresh();
    }

    @Override
    void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, submitView);
        }
    }

    private void refresh() {
        String[] shown = new String[items.size()];
        for (int i = 0; i < shown.length; i++) {
            // Items are shown by toString() plus the label, unlike the library, which uses
            // getPickerViewText() for IPickerViewData items.
            shown[i] = items.get(i) + label(0);
        }
        setRange(wheel, shown, Math.max(0, Math.min(option1, shown.length - 1)));
    }
}

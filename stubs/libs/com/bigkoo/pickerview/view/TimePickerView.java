/* Stand-in for com.bigkoo.pickerview (Android-PickerView 4.1.9 API), written for this project from its callers. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for the year, month, day, hour, minute and second columns the options' type turns on,
 * kept within the range; hidden columns keep the initial date's values. Confirm reports the date.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar current;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = copyOf(options.startDate, 1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = copyOf(options.endDate, 2100, Calendar.DECEMBER, 31, 23, 59, 59);
        current = copyOf(options.date, -1, 0, 0, 0, 0, 0);
        clampToRange();
        for (int i = 0; i < FIELDS.length; i++) {
            final int column = i;
            wheels[i] = addWheel();
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(column, newVal);
                }
            });
        }
        syncWheels();
    }

    @Override
    void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), submitView);
        }
    }

    private void onWheelChanged(int column, int index) {
        int field = FIELDS[column];
        int value = minOf(column) + index;
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day within the new month, e.g. 31 Jan -> Feb gives the 28th or 29th.
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, field == Calendar.MONTH ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clampToRange();
        syncWheels();
    }

    private void syncWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            int min = minOf(i);
            int max = maxOf(i);
            String[] shown = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                shown[v - min] = (i >= 3 && v < 10 ? "0" + v : String.valueOf(v)) + label(i);
            }
            int value = FIELDS[i] == Calendar.MONTH ? current.get(Calendar.MONTH) + 1 : current.get(FIELDS[i]);
            setRange(wheels[i], shown, value - min);
        }
    }

    private int minOf(int column) {
        if (FIELDS[column] == Calendar.YEAR) return start.get(Calendar.YEAR);
        return FIELDS[column] == Calendar.MONTH || FIELDS[column] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int maxOf(int column) {
        switch (FIELDS[column]) {
            case Calendar.YEAR:
                return end.get(Calendar.YEAR);
            case Calendar.MONTH:
                // The month wheel always lists 1 to 12, and the day wheel lists the whole month,
                // even in the range's first and last years. A choice outside the range is pulled
                // back afterwards by clampToRange, whereas the library trims these wheels to the
                // range.
                return 12;
            case Calendar.DAY_OF_MONTH:
                return current.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    private void clampToRange() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    /** A copy of the calendar to the second, or the given fallback (year -1: now). */
    private static Calendar copyOf(Calendar source, int year, int month, int day, int hour, int minute, int second) {
        Calendar copy = Calendar.getInstance();
        if (source != null) {
            copy.setTimeInMillis(source.getTimeInMillis());
        } else if (year >= 0) {
            copy.set(year, month, day, hour, minute, second);
        }
        copy.set(Calendar.MILLISECOND, 0);
        return copy;
    }
}

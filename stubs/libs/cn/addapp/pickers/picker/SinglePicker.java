/* Stand-in for cn.addapp.pickers (AndroidPicker), written for this project from its callers:
   a plain dialog listing the items; a tap highlights one, confirm passes it to the OnItemPickListener.
   A list neither loops nor rolls like a wheel, so setCanLoop and setWheelModeEnable change nothing. */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnSingleWheelListener;

public class SinglePicker<T> {

    private final Activity activity;
    private final List<T> items;
    private int textSize = 16;
    private int selectedIndex;
    private int itemWidth;
    private boolean lineVisible = true;
    private Integer selectedTextColor;
    private OnSingleWheelListener onSingleWheelListener;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanLoop(boolean canLoop) {
    }

    public void setWheelModeEnable(boolean enable) {
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Width of the list in dp (0: the dialog's width). */
    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setOnSingleWheelListener(OnSingleWheelListener listener) {
        onSingleWheelListener = listener;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    public void show() {
        final ChoiceList list = new ChoiceList(activity);
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        list.setTextSize(textSize);
        list.setLineVisible(lineVisible);
        if (selectedTextColor != null) {
            list.setSelectedTextColor(selectedTextColor);
        }
        list.setItems(texts);
        list.select(selectedIndex);
        // The wheel listener fires only when a row is tapped, not as the list scrolls, unlike the
        // library's wheel, which reports each item it rolls to.
        list.setOnSelect(new ChoiceList.OnSelect() {
            @Override
            public void onSelect(int index) {
                if (onSingleWheelListener != null) {
                    onSingleWheelListener.onWheeled(index, list.selectedItem());
                }
            }
        });

        LinearLayout box = new LinearLayout(activity);
        box.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        float density = activity.getResources().getDisplayMetrics().density;
        int width = itemWidth > 0 ? (int) (itemWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        box.addView(list.view, new LinearLayout.LayoutParams(width, (int) (240 * density)));

        new AlertDialog.Builder(activity)
                .setView(box)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index kept across shows, as the wheel would.
                        selectedIndex = list.selected();
                        if (onItemPickListener != null && !items.isEmpty()) {
                            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
                        }
                    }
                })
                .show();
    }
}

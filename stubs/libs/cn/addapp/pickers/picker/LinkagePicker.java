/* Stand-in for cn.addapp.pickers (AndroidPicker), written for this project from its callers:
   a plain dialog with two or three linked lists (each column's items come from the DataProvider for the
   columns left of it); confirm passes the selected items to the OnMoreItemPickListener.
   A list does not loop, so setCanLoop changes nothing. */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.util.List;

import cn.addapp.pickers.listeners.OnMoreItemPickListener;

public class LinkagePicker {

    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    private final Activity activity;
    private final DataProvider provider;
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;
    private Integer selectedTextColor;
    private OnMoreItemPickListener<String> onMoreItemPickListener;

    public LinkagePicker(Activity activity, DataProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    public void setCanLoop(boolean canLoop) {
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setOnMoreItemPickListener(OnMoreItemPickListener<String> listener) {
        onMoreItemPickListener = listener;
    }

    public void show() {
        final boolean onlyTwo = provider.isOnlyTwo();
        final ChoiceList first = column();
        final ChoiceList second = column();
        final ChoiceList third = onlyTwo ? null : column();

        first.setItems(provider.provideFirstData());
        first.select(firstIndex);
        second.setItems(provider.provideSecondData(first.selected()));
        second.select(secondIndex);
        if (third != null) {
            third.setItems(provider.provideThirdData(first.selected(), second.selected()));
            third.select(thirdIndex);
        }
        // Only a tapped row refills the later columns here; scrolling a column leaves them as they
        // are, unlike the library's wheels, which relink as they roll.
        first.setOnSelect(new ChoiceList.OnSelect() {
            @Override
            public void onSelect(int index) {
                second.setItems(provider.provideSecondData(index));
                second.select(0);
                if (third != null) {
                    third.setItems(provider.provideThirdData(index, 0));
                    third.select(0);
                }
            }
        });
        if (third != null) {
            second.setOnSelect(new ChoiceList.OnSelect() {
                @Override
                public void onSelect(int index) {
                    third.setItems(provider.provideThirdData(first.selected(), index));
                    third.select(0);
                }
            });
        }

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (240 * activity.getResources().getDisplayMetrics().density);
        box.addView(first.view, new LinearLayout.LayoutParams(0, height, 1f));
        box.addView(second.view, new LinearLayout.LayoutParams(0, height, 1f));
        if (third != null) {
            box.addView(third.view, new LinearLayout.LayoutParams(0, height, 1f));
        }

        new AlertDialog.Builder(activity)
                .setView(box)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        firstIndex = first.selected();
                        secondIndex = second.selected();
                        thirdIndex = third == null ? 0 : third.selected();
                        if (onMoreItemPickListener != null) {
                            onMoreItemPickListener.onItemPicked(first.selectedItem(), second.selectedItem(),
                                    third == null ? null : third.selectedItem());
                        }
                    }
                })
                .show();
    }

    private ChoiceList column() {
        ChoiceList list = new ChoiceList(activity);
        if (selectedTextColor != null) {
            list.setSelectedTextColor(selectedTextColor);
        }
        return list;
    }
}

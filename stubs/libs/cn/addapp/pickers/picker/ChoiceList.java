/* Stand-in for cn.addapp.pickers (AndroidPicker), written for this project from its callers:
   one column of a picker: a list whose tapped row becomes the selected one. */
package cn.addapp.pickers.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class ChoiceList {

    interface OnSelect {
        void onSelect(int index);
    }

    final ListView view;
    private final Context context;
    private final List<String> items = new ArrayList<>();
    private int selected;
    private int textSizeSp = 16;
    private int selectedTextColor = Color.parseColor("#333333");
    private OnSelect onSelect;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tv.setText(items.get(position));
            boolean isSelected = position == selected;
            tv.setTextColor(isSelected ? selectedTextColor : Color.parseColor("#999999"));
            tv.setBackgroundColor(isSelected ? Color.parseColor("#E3E3E3") : Color.TRANSPARENT);
            return tv;
        }
    };

    ChoiceList(Context context) {
        this.context = context;
        view = new ListView(context);
        view.setAdapter(adapter);
        // Only a tap selects a row here; scrolling the list leaves the selection where it was,
        // whereas the library's wheel columns take whichever item comes to rest in the middle.
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                select(position);
                if (onSelect != null) {
                    onSelect.onSelect(position);
                }
            }
        });
    }

    void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        if (selected >= items.size()) {
            selected = 0;
        }
        adapter.notifyDataSetChanged();
    }

    void select(int index) {
        selected = index < 0 || index >= items.size() ? 0 : index;
        adapter.notifyDataSetChanged();
        view.setSelection(selected);
    }

    int selected() {
        return selected;
    }

    String selectedItem() {
        return items.isEmpty() ? null : items.get(selected);
    }

    void setTextSize(int sp) {
        textSizeSp = sp;
    }

    void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    void setLineVisible(boolean visible) {
        view.setDividerHeight(visible ? 1 : 0);
    }

    void setOnSelect(OnSelect onSelect) {
        this.onSelect = onSelect;
    }
}

/*
 * Bottom-anchored, full-width dialog with a PickerView loaded with the numbers 0 to 199 as
 * strings. The value last reported by the picker's select listener is kept in text and handed to
 * CityClickListener when the confirm text is tapped, after which the dialog closes.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;

public class SelectTeanNumDialog extends Dialog {


    /**
     * Context must be an Activity, or the cast throws ClassCastException.
     */
    public SelectTeanNumDialog(Context context, CityClickListener cityDialogListener) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.cityClickListener = cityDialogListener;
    }

    private Activity context;
    PickerView pickerView;
    private CityClickListener cityClickListener;

    private String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_team_select_num);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        Display d = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        //设置宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //wrap_content
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //显示的位置
        params.gravity = Gravity.BOTTOM;
        //然后一定要覆盖size将设置后的属性覆盖
        window.setAttributes(params);
        pickerView = (PickerView) findViewById(R.id.picker);

        List<String> data = new ArrayList<>();
        // Produces 200 entries, from "0" up to "199".
        for (int i = 0; i < 200; i++) {
            data.add(i + "");
        }
        pickerView.setData(data);
        // This is the value returned if the user confirms before the picker fires onSelect.
        text = "1";
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The field is qualified with the outer class because the parameter shadows it.
                SelectTeanNumDialog.this.text = text;

            }
        });

        findViewById(R.id.tvQd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityClickListener != null) {
                    cityClickListener.click(text);
                }
                // Dismisses whether or not a listener was given.
                dismiss();
            }
        });

    }


    public interface CityClickListener {
        void click(String text);
    }
}

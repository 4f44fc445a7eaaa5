/*
 * Shows a centered dialog that lists area names in a RecyclerView and reports the tapped entry to
 * a callback as a City. The constructor stores the list and listener. onCreate sizes the window to
 * 65% of the screen width and caps its height for long lists, then initRV binds each name and
 * wires the click that builds the City and closes the dialog.
 */
package net.dravelor.lixing.ui.util.citypick;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.AreaBean;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

public class AddressDialog extends Dialog {

    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private List<AreaBean> areaBeans;
    private Activity     context;
    private CityClickListener cityClickListener;

    public AddressDialog(Context context, List<AreaBean> areaBeans, CityClickListener cityClickListener) {
        super(context, R.style.BottomDialog);
        // The cast throws ClassCastException unless an Activity is passed; onCreate needs the
        // Activity for its WindowManager.
        this.context = (Activity) context;
        this.areaBeans = areaBeans;
        this.cityClickListener = cityClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address);
        Window win = this.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        Display dm = context.getWindowManager().getDefaultDisplay();
        // For example, a 1080-pixel-wide display gives a 702-pixel-wide dialog.
        layoutParams.width = (int) (dm.getWidth() * 0.65);
        // Cap the dialog height when the list is long; otherwise wrap to content
        if (areaBeans.size() > 5) {
            // With more than five entries, for example six, the window uses the fixed dp_278
            // height instead of growing with the list.
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_278);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.gravity = Gravity.CENTER;
        // The changed size and gravity only reach the window once the attributes are set back on
        // it.
        win.setAttributes(layoutParams);

        rcyList = findViewById(R.id.rcy_list);
        initRV();
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<AreaBean>(R.layout.item_address) {
            @Override
            protected void convert(CommonViewHolder holder, AreaBean item, int position) {
                holder.setText(R.id.tvAddress, item.getName());
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.setAdapter(mAdapter);
        // Clicks below look up areaBeans by position, so the rows shown must stay in the same
        // order as that field.
        mAdapter.setNewData(areaBeans);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View pView, int pPosition) {
                // With no listener, a tap neither reports anything nor dismisses the dialog.
                if (cityClickListener != null) {
                    // The id is converted to text for the City's second argument.
                    cityClickListener.click(new City(areaBeans.get(pPosition).getName(), areaBeans.get(pPosition).getId() + ""));
                    dismiss();
                }
            }
        });
    }

    /**
     * Receives the City for the tapped row just before the dialog is dismissed.
     */
    public interface CityClickListener {
        void click(City city);
    }
}

/*
 * Offers a bottom sheet for choosing a competition format from two fixed labels. When a row is
 * tapped, its position and displayed text go to the OnSelectListener supplied at construction, and
 * the sheet then closes. The cancel text closes it without a selection. onCreate finds the list
 * and the cancel view in dialog_bottom_team, and the inner adapter inflates one item_dialog_team
 * row per label.
 */
package net.dravelor.lixing.match.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import net.dravelor.lixing.R;
import net.dravelor.lixing.util.RecycleDivider;

/**
 * 选择赛制的dialog
 */
public class RaceFormatDialog extends BottomPopupView {
    RecyclerView dialogRecycler;
    TextView tvCancel;
    /**
     * Only the two-argument constructor assigns this. Each row tap invokes it.
     */
    OnSelectListener listener;


    public RaceFormatDialog(@NonNull Context context) {
        super(context);
    }

    public RaceFormatDialog(@NonNull Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        dialogRecycler = findViewById(R.id.dialogRecycler);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogRecycler.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        // The adapter is an inner class, so its click handlers use this dialog's listener and
        // dismiss.
        dialogRecycler.setAdapter(new MyAdapter());
        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bottom_team;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        /**
         * Position 0 is the first label and position 1 the second. The second label includes a
         * scoring rule in parentheses, and that whole string is the text onSelect receives.
         */
        String[] strings = new String[]{"5V5", "3V3(3分记2分，2分记1分)"};

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_team, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // The bound text is read back on click, so the callback text matches strings[position]
            // exactly.
            holder.tvText.setText(strings[position]);
            holder.tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(position, holder.tvText.getText().toString());
                    // Closing after the callback limits each opening to a single choice.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the array length, currently two.
            return strings.length;
        }


        class MyHolder extends RecyclerView.ViewHolder {
            TextView tvText;

            MyHolder(@NonNull View itemView) {
                super(itemView);
                tvText = itemView.findViewById(R.id.tvText);
            }
        }
    }
}

/*
 * Shows a bottom sheet with two fixed text options. Tapping a row passes that row's index and
 * label to the OnSelectListener given at construction, then closes the sheet. The cancel text only
 * closes it. onCreate wires the list and the cancel view from the dialog_bottom_team layout, and
 * the inner adapter builds one item_dialog_team row per array entry.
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

public class RaceAreaDialog extends BottomPopupView {
    RecyclerView dialogRecycler;
    TextView tvCancel;
    /**
     * Set only by the two-argument constructor. Every row tap calls it.
     */
    OnSelectListener listener;


    public RaceAreaDialog(@NonNull Context context) {
        super(context);
    }

    public RaceAreaDialog(@NonNull Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The row list and the cancel view both come from the layout returned by getImplLayoutId.
        dialogRecycler = findViewById(R.id.dialogRecycler);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogRecycler.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        // The adapter reads the listener and dismiss from this dialog instance, so each tap
        // reports to this dialog's caller.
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

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder>{

        /**
         * Fixed labels. Array order decides the position passed to onSelect: the first label
         * reports 0 and the second reports 1.
         */
        String[] strings = new String[]{"有","无"};

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_team, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // The row shows strings[position], so the text sent to onSelect below is always the
            // label at that same index.
            holder.tvText.setText(strings[position]);
            holder.tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(position, holder.tvText.getText().toString());
                    // Dismissing right after the callback means one tap yields one selection.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two entries, so the list always has two rows.
            return strings.length;
        }


        class MyHolder extends RecyclerView.ViewHolder{
            TextView tvText;
            MyHolder(@NonNull View itemView) {
                super(itemView);
                tvText = itemView.findViewById(R.id.tvText);
            }
        }
    }
}

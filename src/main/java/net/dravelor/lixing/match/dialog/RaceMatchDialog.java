/*
 * Presents a bottom sheet with three fixed event-type labels. A tapped row reports its index and
 * label to the OnSelectListener passed in, after which the sheet dismisses itself. The cancel text
 * dismisses it without reporting. onCreate binds the list and cancel view from dialog_bottom_team,
 * and the inner adapter fills one item_dialog_team row per label.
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
 * 选择赛事类型的dialog
 */
public class RaceMatchDialog extends BottomPopupView {
    RecyclerView dialogRecycler;
    TextView tvCancel;
    /**
     * Assigned only through the two-argument constructor. It is invoked on every row tap.
     */
    OnSelectListener listener;


    public RaceMatchDialog(@NonNull Context context) {
        super(context);
    }

    public RaceMatchDialog(@NonNull Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        dialogRecycler = findViewById(R.id.dialogRecycler);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogRecycler.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        // Being inner, the adapter's click handlers reach this dialog's listener and dismiss.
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
         * The three labels map to positions 0, 1 and 2 in this order, which is the index callers
         * get from onSelect.
         */
        String[] strings = new String[]{"热身赛","全明星","其他"};

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_team, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // The callback below reads this text back, so the label sent equals strings[position].
            holder.tvText.setText(strings[position]);
            holder.tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(position, holder.tvText.getText().toString());
                    // Dismissing after notifying keeps each opening to one selection.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Three entries produce three rows.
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

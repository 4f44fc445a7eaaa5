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
 * 选择联赛类型的dialog
 */
public class RaceTypeDialog extends BottomPopupView {
    RecyclerView dialogRecycler;
    TextView tvCancel;
    OnSelectListener listener;


    /**
     * No listener is assigned, so row taps throw a NullPointerException; use the two-argument
     * constructor.
     */
    public RaceTypeDialog(@NonNull Context context) {
        super(context);
    }

    public RaceTypeDialog(@NonNull Context context, OnSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        dialogRecycler = findViewById(R.id.dialogRecycler);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogRecycler.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        // The adapter is set in onCreate because the views exist only after the popup inflates its
        // layout.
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
         * Indices 0 to 3 map to these entries in order; any code interpreting the returned index
         * depends on this sequence.
         */
        String[] strings = new String[]{"校园联赛","企业联赛","民间业余联赛","小篮球联赛"};

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_team, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            holder.tvText.setText(strings[position]);
            holder.tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label passed on is the displayed text, identical to strings[position].
                    listener.onSelect(position, holder.tvText.getText().toString());
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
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

/*
 * Shows a bottom sheet listing caller-supplied string labels. A tapped row reports its index and
 * text to the OnSelectListener, then closes the sheet. The cancel text just closes it. The
 * constructor stores both the array and the listener. onCreate then hands the array to the inner
 * adapter, which inflates one item_dialog_team row per entry inside dialog_bottom_team.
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

public class RaceWzDialog extends BottomPopupView {
    RecyclerView dialogRecycler;
    TextView tvCancel;
    OnSelectListener listener;
    /**
     * The caller's array, set only by the three-argument constructor. It must be assigned before
     * onCreate runs, because that is where the adapter receives it.
     */
    String[] strings;


    public RaceWzDialog(@NonNull Context context) {
        super(context);
    }

    public RaceWzDialog(@NonNull Context context,String[] strings, OnSelectListener listener) {
        super(context);
        this.listener = listener;
        this.strings = strings;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        dialogRecycler = findViewById(R.id.dialogRecycler);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogRecycler.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        // The adapter gets the array reference itself. Later element changes in the caller's array
        // show up on the next bind.
        dialogRecycler.setAdapter(new MyAdapter(strings));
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
         * Same reference as the dialog's strings field. getItemCount reads its length, so the
         * array must not be null.
         */
        private String[] strings ;

        public MyAdapter(String[] strings) {
            this.strings = strings;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_team, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Text is read back on click, so the label sent to onSelect is strings[position]. For
            // an array of four labels, tapping the third reports position 2 with that label.
            holder.tvText.setText(strings[position]);
            holder.tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(position, holder.tvText.getText().toString());
                    // Dismissing after the callback keeps each opening to one choice.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per array element.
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

/*
 * Shows a bottom sheet whose rows are the names of a list of LeagueGoodsListBean.DataBean items
 * handed in by the caller. Tapping a row sends the row index and displayed name to the
 * OnSelectListener, then closes the sheet. The cancel text only closes it. onCreate wires the list
 * and cancel view from dialog_bottom_team, and the inner adapter reads the shared list field for
 * both row count and labels.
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

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LeagueGoodsListBean;
import net.dravelor.lixing.util.RecycleDivider;

public class RaceTjmsDialog extends BottomPopupView {
    RecyclerView dialogRecycler;
    TextView tvCancel;
    OnSelectListener listener;

    /**
     * Holds the caller's list reference, not a copy. Set only by the three-argument constructor,
     * so it stays null with the one-argument constructor.
     */
    private List<LeagueGoodsListBean.DataBean> strings;


    public RaceTjmsDialog(@NonNull Context context) {
        super(context);
    }

    public RaceTjmsDialog(@NonNull Context context, List<LeagueGoodsListBean.DataBean> strings,OnSelectListener listener) {
        super(context);
        this.listener = listener;
        this.strings =strings;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        dialogRecycler = findViewById(R.id.dialogRecycler);
        dialogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        dialogRecycler.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        // The adapter has no data of its own. It reads the enclosing strings field each time it
        // counts or binds.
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

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_team, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Each row shows the item's getName(). onSelect passes position as well as the name,
            // so a caller can fetch the full bean with strings.get(position).
            holder.tvText.setText(strings.get(position).getName());
            holder.tvText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelect(position, holder.tvText.getText().toString());
                    // Closing after the callback makes each opening yield one choice.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so the sheet shows only the cancel text. For example, a
            // three-item list gives three rows.
            return strings!=null ? strings.size() : 0;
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

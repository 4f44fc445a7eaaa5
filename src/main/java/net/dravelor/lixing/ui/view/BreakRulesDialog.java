/*
 * Fixed-size centered dialog showing a player's per-period score and foul breakdown from a
 * BreakRulesBean. onCreate sets the window to dp_290 by dp_340, binds views, wires the close icon
 * and calls initRV. initRV builds the row adapter and attaches an inflated header with the
 * player's name and number. It then fills the rows from data.list and the header from
 * data.user_info. The bean and its data object are dereferenced without checks, so both must be
 * non-null.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.BreakRulesBean;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

/**
 * Describe: 犯规详情弹框
 */
public class BreakRulesDialog extends Dialog {

    private BreakRulesBean dataBean;
    private Activity context;

    private RecyclerView rcyList;
    private ImageView ivClose;

    private CommonRvAdapter mAdapter;

    private TextView tvName;
    private TextView tvNumber;

    private void findViews() {
        rcyList = (RecyclerView) findViewById(R.id.rcyList);
        ivClose = (ImageView) findViewById(R.id.ivClose);
    }

    /**
     * Searches the given header view rather than the dialog, since the header is not part of the
     * content view.
     */
    private void findHeadViews(View view) {
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvNumber = (TextView) view.findViewById(R.id.tvNumber);
    }

    public BreakRulesDialog(Context context, BreakRulesBean dataBean) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_break_rules);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) context.getResources().getDimension(R.dimen.dp_290);
        params.height = (int) context.getResources().getDimension(R.dimen.dp_340);
        params.gravity = Gravity.CENTER;//显示位置
        window.setAttributes(params);//设置好dialog的属性

        findViews();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRV();
    }

    private void initRV() {
        // Each row shows score, total fouls, the four foul kinds and the period from one ListBean.
        mAdapter = new CommonRvAdapter<BreakRulesBean.DataBean.ListBean>(R.layout.item_break_rules) {
            @Override
            protected void convert(CommonViewHolder holder, BreakRulesBean.DataBean.ListBean bean, int position) {
                holder.setText(R.id.tvDf, "得分：" + bean.getScore());
                // The total is the sum of four counts parsed from strings. For example, 2 normal,
                // 1 technical, 0 flagrant and 1 disqualifying give 犯规总数：4. Any non-numeric count
                // makes parseInt throw NumberFormatException.
                holder.setText(R.id.tvFg, "犯规总数：" + (Integer.parseInt(bean.getBreak_rule()) + Integer.parseInt(bean.getSkill_break_rule())
                        + Integer.parseInt(bean.getBody_break_rule()) + Integer.parseInt(bean.getViolation_rule())));
                holder.setText(R.id.tvPt, "普通犯规：" + bean.getBreak_rule());
                holder.setText(R.id.tvJs, "技术犯规：" + bean.getSkill_break_rule());
                holder.setText(R.id.tvWt, "违体犯规：" + bean.getBody_break_rule());
                holder.setText(R.id.tvDq, "夺权犯规：" + bean.getViolation_rule());
                // Periods 1 to 4 are regular; later ones are overtime numbered from 1, so sub 5
                // reads 加时赛第1节 and sub 6 reads 加时赛第2节.
                if (bean.getSub() <= 4) {
                    holder.setText(R.id.tvDqj, "第" + bean.getSub() + "节");
                } else {
                    holder.setText(R.id.tvDqj, "加时赛" + "第" + (bean.getSub() - 4) + "节");
                }
            }

        };
        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.setAdapter(mAdapter);
        // The header is inflated with no parent, so no container layout params are applied to its
        // root.
        RelativeLayout headView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_brean_rules_head, null);
        mAdapter.addHeaderView(headView, null);
        // Header views are bound after the header is added and before the user info is written
        // into them.
        findHeadViews(headView);
        // A null or empty list leaves the adapter with no rows, but the header still shows.
        if (dataBean.getData().getList() != null && dataBean.getData().getList().size() > 0) {
            mAdapter.setNewData(dataBean.getData().getList());
        }
        if (dataBean.getData().getUser_info() != null) {
            tvName.setText(dataBean.getData().getUser_info().getNickname());
            // Prefixing with "" turns the member value into text for setText.
            tvNumber.setText("" + dataBean.getData().getUser_info().getMember());
        }
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }
}

/*
 * Displays a centered, fixed-width dialog listing the matches held in a
 * LeagueWorkerDetailsBean.DataBean, one row per match info entry, with a close icon. onCreate
 * sizes the window, binds the views and wires the close icon. It then calls initRV, which builds
 * an adapter whose convert fills each row with the time, the match type name, and both teams'
 * logos and names. The same DataBean feeds the adapter and is read again on every row bind to
 * decide whether that row draws its divider.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.LeagueWorkerDetailsBean;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.util.GlideUtils;

public class LeagueNumDialog extends Dialog {
    private Activity context;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private LeagueWorkerDetailsBean.DataBean dataBean;
    private ImageView ivClose;

    private void findViews() {
        rcyList = (RecyclerView) this.findViewById(R.id.rcyList);
        ivClose = (ImageView) this.findViewById(R.id.ivClose);
    }

    /**
     * Context must be an Activity or the cast throws ClassCastException. dataBean must be non-null
     * because initRV reads its match list without a check.
     */
    public LeagueNumDialog(Context context, LeagueWorkerDetailsBean.DataBean dataBean) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.dataBean = dataBean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_league_num);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽高
        params.width = (int) context.getResources().getDimension(R.dimen.dp_250);
        //wrap_content
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //显示的位置
        params.gravity = Gravity.CENTER;
        //然后一定要覆盖size将设置后的属性覆盖
        window.setAttributes(params);
        findViews();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Runs after findViews so rcyList is already bound when the adapter is attached.
        initRV();
    }

    /**
     * Created once in initRV and shared by every row bind to load the circular team logos.
     */
    private GlideUtils glideUtils;

    private void initRV() {
        glideUtils = new GlideUtils();
        mAdapter = new CommonRvAdapter<LeagueWorkerDetailsBean.DataBean.MatchInfoBean>(R.layout.item_league_num) {
            @Override
            protected void convert(CommonViewHolder viewHodler, LeagueWorkerDetailsBean.DataBean.MatchInfoBean item, int pos) {

                // Begin time and times are joined with a single space into one label.
                viewHodler.setText(R.id.tvTime, item.getBegin_time() + " " + item.getTimes());
                viewHodler.setText(R.id.tvBsName, item.getG_type_name());
                // The first slot always shows the winning team and the second the losing team.
                glideUtils.LoadContextCircleUser(context, item.getWin_team_log(), viewHodler.getView(R.id.ivImg1));
                viewHodler.setText(R.id.tvName1, item.getWin_team_name());
                glideUtils.LoadContextCircleUser(context, item.getFail_team_log(), viewHodler.getView(R.id.ivImg2));
                viewHodler.setText(R.id.tvName2, item.getFail_team_name());


                // The divider shows on every row except the last: with 3 matches, positions 0 and
                // 1 show it and position 2 hides it, because 3 - 1 == 2. Both branches set
                // visibility, so a recycled holder never keeps a stale state.
                viewHodler.getView(R.id.view).setVisibility(dataBean.getMatch_info().size() - 1 != pos ? View.VISIBLE : View.GONE);

            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.setAdapter(mAdapter);
        mAdapter.setNewData(dataBean.getMatch_info());
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }


}

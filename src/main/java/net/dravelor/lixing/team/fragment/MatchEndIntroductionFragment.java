/*
 * Fills the match overview from a single history response. It shows the head-to-head logos and win
 * counts, one row per past meeting, and each side's recent results. Both endpoint responses go
 * through showHistory, which clears and rebuilds the three row containers. addRow inflates each
 * row. The request is sent once from initUI, and only when arguments exist, so a fragment without
 * arguments shows an empty layout.
 */
package net.dravelor.lixing.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.CompetitionHistoryBean;
import net.dravelor.lixing.match.bean.MatchHistoryBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;

//MatchEndIntroductionFragment　-比赛概况
/**
 * The "概况" tab of the match screens: the two teams' head-to-head record (wins, their meetings)
 * and each team's recent matches, from competition/competition_history (flag 1, c_id) or
 * match/match_history (any other flag, the same id sent as m_id).
 */
public class MatchEndIntroductionFragment extends BaseDialogCompatFragment {

    private ImageView ivTeam1, ivTeam2;
    private TextView tvName1, tvName2, tvWin1, tvWin2, tvHint, tvRecent1, tvRecent2;
    private LinearLayout llHistory, llRecent1, llRecent2;
    /**
     * Match id from the arguments. It is sent as c_id or m_id depending on flag.
     */
    private String c_id;
    /**
     * Read with Bundle.getInt, so it is 0 when the arguments lack a "flag" key, which selects the
     * match_history path.
     */
    private int flag;
    private GlideUtils glideUtils;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_end_introduction;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        ivTeam1 = view.findViewById(R.id.ivTeam1);
        ivTeam2 = view.findViewById(R.id.ivTeam2);
        tvName1 = view.findViewById(R.id.tvName1);
        tvName2 = view.findViewById(R.id.tvName2);
        tvWin1 = view.findViewById(R.id.tvWin1);
        tvWin2 = view.findViewById(R.id.tvWin2);
        tvHint = view.findViewById(R.id.tvHint);
        tvRecent1 = view.findViewById(R.id.tvRecent1);
        tvRecent2 = view.findViewById(R.id.tvRecent2);
        llHistory = view.findViewById(R.id.llHistory);
        llRecent1 = view.findViewById(R.id.llRecent1);
        llRecent2 = view.findViewById(R.id.llRecent2);
        glideUtils = new GlideUtils();

        Bundle bundle = getArguments();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            flag = bundle.getInt("flag");
            // history reads c_id and flag, so it runs only after both are taken from the bundle.
            history();
        }
    }

    @Override
    public void lazyLoadData() {

    }

    //交锋记录
    private void history() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // Shared by both requests. A failure is only logged and toasted, leaving the views empty.
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("historyBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        };
        if (flag == 1) {
            map.put("c_id", c_id);
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionHistory(map))
                    .subscribe(new Consumer<CompetitionHistoryBean>() {
                        @Override
                        public void accept(CompetitionHistoryBean bean) throws Exception {
                            showHistory(bean);
                        }
                    }, onError));
        } else {
            map.put("m_id", c_id);
            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().matchHistory(map))
                    .subscribe(new Consumer<MatchHistoryBean>() {
                        @Override
                        public void accept(MatchHistoryBean bean) throws Exception {
                            showHistory(bean);
                        }
                    }, onError));
        }
    }

    private void showHistory(MatchHistoryBean bean) {
        LogUtils.e("historyBean:" + bean.toString());
        // A non-zero error code shows the server message and leaves every view untouched.
        if (bean.getError() != 0) {
            ToastUtils.showShort(bean.getMessage());
            return;
        }
        MatchHistoryBean.DataBean data = bean.getData();
        // Without data, only the "no meetings" hint is shown. The logos, win counts and recent
        // lists stay empty.
        if (data == null) {
            tvHint.setVisibility(View.VISIBLE);
            return;
        }
        glideUtils.LoadContextCircleUser(getContext(), data.getA_log(), ivTeam1);
        glideUtils.LoadContextCircleUser(getContext(), data.getB_log(), ivTeam2);
        tvWin1.setText(data.getA_win() + "胜");
        tvWin2.setText(data.getB_win() + "胜");

        // Each container is cleared before rows are added, so a second response does not duplicate
        // rows.
        llHistory.removeAllViews();
        List<MatchHistoryBean.DataBean.ListBean> list = data.getList();
        if (list != null) {
            for (MatchHistoryBean.DataBean.ListBean item : list) {
                addRow(llHistory, item.getTimes(), item.getTitle(), item.getA_score(), item.getB_score());
            }
        }
        // The hint covers the head-to-head list and is shown for both a null list and an empty
        // one.
        tvHint.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);

        // 近期战绩
        llRecent1.removeAllViews();
        MatchHistoryBean.DataBean.AListBeanX aList = data.getA_list();
        // The team names at the top are set only from these recent-results blocks. When a block is
        // null, its name and summary stay blank.
        if (aList != null) {
            tvName1.setText(aList.getTeam_name());
            // The summary joins name, count and wins. For example, count 5 and win 3 read as "name
            // 近5场 3胜".
            tvRecent1.setText(aList.getTeam_name() + " 近" + aList.getCount() + "场 " + aList.getWin() + "胜");
            if (aList.getA_list() != null) {
                for (MatchHistoryBean.DataBean.AListBeanX.AListBean item : aList.getA_list()) {
                    addRow(llRecent1, item.getTimes(), item.getA_team_name() + " vs " + item.getB_team_name(),
                            item.getA_score(), item.getB_score());
                }
            }
        }
        llRecent2.removeAllViews();
        MatchHistoryBean.DataBean.BListBeanX bList = data.getB_list();
        if (bList != null) {
            tvName2.setText(bList.getTeam_name());
            tvRecent2.setText(bList.getTeam_name() + " 近" + bList.getCount() + "场 " + bList.getWin() + "胜");
            if (bList.getB_list() != null) {
                for (MatchHistoryBean.DataBean.BListBeanX.BListBean item : bList.getB_list()) {
                    addRow(llRecent2, item.getTimes(), item.getA_team_name() + " vs " + item.getB_team_name(),
                            item.getA_score(), item.getB_score());
                }
            }
        }
    }

    /**
     * Inflates with the parent for layout parameters but without attaching (false), then adds the
     * row explicitly. Scores are joined as "a : b", so 98 and 87 show as "98 : 87".
     */
    private void addRow(LinearLayout parent, String time, String title, int aScore, int bScore) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_match_history, parent, false);
        TextView tvTime = row.findViewById(R.id.tvTime);
        TextView tvTitle = row.findViewById(R.id.tvTitle);
        TextView tvScore = row.findViewById(R.id.tvScore);
        tvTime.setText(time);
        tvTitle.setText(title);
        tvScore.setText(aScore + " : " + bScore);
        parent.addView(row);
    }
}

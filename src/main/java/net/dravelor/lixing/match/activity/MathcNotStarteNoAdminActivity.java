/*
 * Screen that fills its header TextViews from a CompetitionOptionsBean.DataBean, taken from the
 * extras when present and otherwise fetched once. It adds MatchEndIntroductionFragment below the
 * header with the same c_id and flag. The request is registered with addRxDestroy, so it is
 * disposed with the activity and a late response is not delivered to a closed screen.
 */
package net.dravelor.lixing.match.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.CompetitionOptionsBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.MatchEndIntroductionFragment;

//MathcNotStarteNoAdminActivity　-未开始观众端
/**
 * A match that has not started, seen by someone who is not its admin or referee: the time, place
 * and format, and the teams' head-to-head record below. Extras: c_id and flag (1 a single match,
 * 2 a league match, whose id travels as c_id too); dataBean when the caller already has it,
 * otherwise it is asked from competition/competition_options or league/match_start.
 */
public class MathcNotStarteNoAdminActivity extends BaseCompatActivity {
    private TextView tvName1, tvName2, tvTime, tvAddress, tvType, tvStatistic;
    private String c_id;
    /**
     * 0 when the extra is missing, and every value other than 1 is treated as a league match.
     */
    private int flag;
    /**
     * Comes from the extras as a Parcelable, or is replaced by the fetched data once it arrives.
     */
    private CompetitionOptionsBean.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mathc_not_starte_no_admin;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        setTitle("比赛未开始");
        tvName1 = findViewById(R.id.tvName1);
        tvName2 = findViewById(R.id.tvName2);
        tvTime = findViewById(R.id.tvTime);
        tvAddress = findViewById(R.id.tvAddress);
        tvType = findViewById(R.id.tvType);
        tvStatistic = findViewById(R.id.tvStatistic);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            flag = bundle.getInt("flag");
            // Missing extras leave c_id null and flag 0.
            dataBean = bundle.getParcelable("dataBean");
        }
        // Data handed in by the caller skips the request and its wait dialog.
        if (dataBean != null) {
            showData(dataBean);
        } else {
            options();
        }

        // On recreation the fragment manager restores the fragment with its arguments, so adding
        // it again would stack a second copy.
        if (mSavedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("c_id", c_id);
            args.putInt("flag", flag);
            MatchEndIntroductionFragment fragment = new MatchEndIntroductionFragment();
            fragment.setArguments(args);
            // commit is asynchronous, so the fragment is attached after initView returns.
            getSupportFragmentManager().beginTransaction().add(R.id.flIntro, fragment).commit();
        }
    }

    //比赛信息
    private void options() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        Consumer<CompetitionOptionsBean> onBean = new Consumer<CompetitionOptionsBean>() {
            @Override
            public void accept(CompetitionOptionsBean bean) throws Exception {
                // Both outcomes close the dialog opened before subscribing.
                hideWaitDialog();
                LogUtils.e("CompetitionOptionsBean:" + bean.toString());
                // Success needs error 0 and a data object; anything else shows the server's
                // message.
                if (bean.getError() == 0 && bean.getData() != null) {
                    dataBean = bean.getData();
                    showData(dataBean);
                } else {
                    ToastUtils.showShort(bean.getMessage());
                }
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideWaitDialog();
                LogUtils.e("CompetitionOptionsBean:" + throwable.toString());
                // A network failure shows the throwable's message, which may be empty.
                ToastUtils.showShort(throwable.getMessage());
            }
        };
        showWaitDialog();
        // The same id is sent under different keys: c_id with competition_options for a single
        // match, m_id with match_start otherwise.
        if (flag == 1) {
            map.put("c_id", c_id);
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionOptions(map))
                    .subscribe(onBean, onError));
        } else {
            map.put("m_id", c_id);
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_start(map))
                    .subscribe(onBean, onError));
        }
    }

    private void showData(CompetitionOptionsBean.DataBean data) {
        // A null team name keeps whatever text the layout already shows.
        if (data.getZ_team_name() != null) {
            tvName1.setText(data.getZ_team_name());
        }
        if (data.getK_team_name() != null) {
            tvName2.setText(data.getK_team_name());
        }
        // A league match is known by its round (times), a single match by its start time.
        tvTime.setText(flag == 1 ? text(data.getBegin_time()) : text(data.getTimes()));
        tvAddress.setText(text(data.getAddress()));
        tvType.setText(text(data.getG_type_name()));
        tvStatistic.setText(text(data.getStatistic()));
    }

    private static String text(String value) {
        // Turns null into empty text, so optional fields simply show nothing.
        return value == null ? "" : value;
    }
}

/*
 * Shows a team's founding date, address, creator and intro. initUI finds the four text views and
 * reads team_id from the arguments. lazyLoadData sends userId and team_id to teamIntro through
 * askNet and registers the subscription with addCompositeDisposable. An answer with error 0 and
 * data fills the views; any other answer or a failure shows a toast.
 */
package net.dravelor.lixing.team.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.base.BaseCompatFragment;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.TeamIntroBean;
import net.dravelor.lixing.match.net.RetrofitUtil;

/**
 * Team home tab "简介": the team's founding date, address, creator and intro (team/intro).
 */
public class BriefFragment extends BaseCompatFragment {
    private TextView tvTime, tvArea, tvLeader, tvIntro;
    private String team_id;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brief;
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        tvTime = view.findViewById(R.id.tvTime);
        tvArea = view.findViewById(R.id.tvArea);
        tvLeader = view.findViewById(R.id.tvLeader);
        tvIntro = view.findViewById(R.id.tvIntro);
        // Without arguments team_id stays null and is sent as null.
        Bundle arguments = getArguments();
        if (null != arguments) {
            team_id = arguments.getString("team_id");
        }
    }

    @Override
    public void lazyLoadData() {
        HashMap<String, String> map = new HashMap<>();
        // The user id is the "uId" entry of the "UserInfo" preferences.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("team_id", team_id);
        // askNet runs the call on the io scheduler and delivers on the main thread, so the setText
        // calls below run on the UI thread.
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().teamIntro(map))
                .subscribe(new Consumer<TeamIntroBean>() {
                    @Override
                    public void accept(TeamIntroBean bean) throws Exception {
                        LogUtils.e("TeamIntroBean:" + bean.toString());
                        if (bean.getError() == 0 && bean.getData() != null) {
                            TeamIntroBean.DataBean data = bean.getData();
                            tvTime.setText(data.getAdd_time());
                            tvArea.setText(data.getAddress());
                            tvLeader.setText(data.getCreator());
                            // A null or empty intro shows 暂无简介 instead.
                            tvIntro.setText(data.getIntro() == null || data.getIntro().isEmpty() ? "暂无简介" : data.getIntro());
                        } else {
                            // A nonzero error, or error 0 with no data, shows the server's
                            // message.
                            ToastUtils.showShort(bean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("TeamIntroBean:" + throwable.toString());
                        // A failed call shows the throwable's text.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }
}

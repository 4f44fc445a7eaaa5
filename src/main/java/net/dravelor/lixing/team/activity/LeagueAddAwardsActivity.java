/*
 * Offers a text field for naming a new award for a league, shown above a fixed list of eight
 * example award names. The league id comes from the intent extras. The right-hand title button
 * checks the field and posts the award with the league and user ids. On a successful reply the
 * typed name goes back to the caller as the activity result and the screen closes.
 */
package net.dravelor.lixing.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;

/**
 * 联赛添加奖项
 */
public class LeagueAddAwardsActivity extends BaseCompatActivity {

    private RecyclerView rcyList;
    private EditText etText;
    private CommonRvAdapter mAdapter;
    private int league_id;

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // Bundle.getInt yields 0 when the key is absent, and league_id also stays 0 when there
            // are no extras at all, so the request then carries l_id "0".
            league_id = extras.getInt("league_id");
        }
        setTitle("添加奖项");
        setTvRight("添加");
        init();
        initRV();
    }

    private void init() {

        rcyList = findViewById(R.id.rcyList);
        etText = findViewById(R.id.etText);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_add_awards;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        // Only an exactly empty field is refused; text made only of spaces passes and is sent as
        // typed.
        if("".equals(etText.getText().toString())){
            ToastUtils.showShort("请输入您要添加的奖项");
        }else{
            leagueAdd_reward();
        }
    }

    /**
     * 奖项显示list
     */
    private void initRV() {

        // Each row only shows its string in tvText; no row click is set here.
        mAdapter = new CommonRvAdapter<String>(R.layout.item_league_add_reward) {
            @Override
            protected void convert(CommonViewHolder holder, String s, int position) {
                holder.setText(R.id.tvText, s);
            }
        };
        mAdapter.setDefEmptyView(this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        // The list is built locally and never fetched, so the same eight names appear every time
        // the screen opens.
        List<String> list =new ArrayList<>();
        list.add("得分王");
        list.add("篮板王");
        list.add("助攻王");
        list.add("抢断王");
        list.add("盖帽王");
        list.add("效率王");
        list.add("总冠军");
        list.add("亚军");
        mAdapter.setNewData(list);
    }

    /**
     * 联赛添加奖项
     * */
    private void leagueAdd_reward() {
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id", league_id+"");
        // The name is sent untrimmed, which is the same text later returned in the result.
        map.put("r_name", etText.getText().toString());
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueAdd_reward(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        LogUtils.e("LeagueRewardBean:" + baseBean.toString());
                        // Only a reply with getError() == 0 counts as success.
                        if (baseBean.getError() != 0) {
                            ToastUtils.showShort(baseBean.getMessage());
                            return;
                        }
                        ToastUtils.showShort("添加成功！");
                        Bundle bundle = new Bundle();
                        // The caller reads the new award name from the RESULT_OK intent under the
                        // key "ADDAWARDS".
                        bundle.putString("ADDAWARDS", etText.getText().toString());
                        setResult(RESULT_OK, new Intent().putExtras(bundle));
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueRewardBean:" + throwable.toString());
                        // The empty view's error state is set only when the adapter holds no rows;
                        // with the fixed list loaded in initView, the failure is just logged.
                        if (mAdapter.getData().size() == 0) {
                            mAdapter.setDefEmptyViewErrorType(1);
                        }
                    }
                }));
    }
}

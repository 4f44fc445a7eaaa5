/*
 * Shows a user's career statistics as a four-column grid of value and name cells, loaded from the
 * userCareer service. Two anchored drop-downs choose the game format (3v3 or 5v5) and whether
 * figures are totals or per-game averages. Each choice stores its zero-based position in m_type or
 * score_type and refetches immediately. Requests send each position plus one, and add a uid only
 * when one came in the fragment arguments. Pull-to-refresh and a tap on the list container also
 * refetch the same selection.
 */
package net.dravelor.lixing.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.UserCareerBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.view.MyGridLayoutManager;
import net.dravelor.lixing.ui.widget.TopPartTwoDialog;

/**
 * 数据统计
 */
public class MyData1Fragment extends BaseDialogCompatFragment implements View.OnClickListener {

    private LinearLayout llType;
    private TextView tvType;
    private LinearLayout llTj;
    private TextView tvTj;
    private RecyclerView rcyList;
    private SpringView spList;

    /**
     * Read from the "uid" argument; Bundle.getInt yields 0 when the key is missing, and 0 means no
     * uid parameter is sent.
     */
    private int uid;

    private CommonRvAdapter mAdapter;

    private int m_type = 0;//0: 3v3, 1: 5v5，请求时发送 m_type+1
    private int score_type = 0;//统计数据：0总计 1场均，请求时发送 score_type+1

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mydata3;
    }

    @Override
    public void initUI(View root, Bundle savedInstanceState) {
        findViews(root);
        initRV();
        // Arguments are read before the first request so that competitionData already includes the
        // uid.
        Bundle bundle = getArguments();
        if(bundle != null){
            uid = bundle.getInt("uid");
        }
        competitionData();
    }

    private void findViews(View root) {
        llType = root.findViewById(R.id.llType);
        tvType = root.findViewById(R.id.tvType);
        llTj = root.findViewById(R.id.llTj);
        tvTj = root.findViewById(R.id.tvTj);
        spList = root.findViewById(R.id.spList);
        rcyList = root.findViewById(R.id.rcyList);
        llTj.setOnClickListener(this);
        llType.setOnClickListener(this);
    }

    @Override
    public void lazyLoadData() {

    }


    /**
     * 初始化列表
     */
    private void initRV() {
        mAdapter = new CommonRvAdapter<UserCareerBean.DataBean>(R.layout.item_my_data3_1) {
            @Override
            protected void convert(CommonViewHolder holder, UserCareerBean.DataBean data, int position) {
                // Concatenating with "" turns the value and name into display text whatever their
                // types.
                holder.setText(R.id.tvNum, data.getVal()+"");
                holder.setText(R.id.tvType, data.getName()+"");
            }
        };
        // Four cells per row.
        rcyList.setLayoutManager(new MyGridLayoutManager(getContext(),4));
        rcyList.setAdapter(mAdapter);

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the same m_type and score_type after a 2000 ms delay. The spinner is
                // closed as soon as the request is issued.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        competitionData();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            // No footer is set and this is empty, so the grid is a single unpaged result.
            @Override
            public void onLoadmore() {
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));
        // A tap on the SpringView itself clears the grid and refetches.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.removeAll();
                competitionData();
            }
        });
    }

    /**
     * Sends m_type and score_type as one-based values, so 5v5 with per-game averages (positions 1
     * and 1) goes out as m_type=2 and score_type=2. The grid is hidden on every response and shown
     * again only when error is 0 and data is non-empty. Empty data sets empty view type 3, and a
     * non-zero error shows the server message as a toast.
     */
    private void competitionData(){

        HashMap<String,String> map = new HashMap<>();
        map.put("m_type",(m_type+1)+"");
        if(uid != 0)
            map.put("uid",uid+"");
        map.put("score_type",(score_type+1)+"");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().userCareer(map))
                .subscribe(new Consumer<UserCareerBean>() {
                    @Override
                    public void accept(UserCareerBean userCareerBean) throws Exception {
                        LogUtils.e("wonderfulVideoBean:" + userCareerBean.toString());
                        rcyList.setVisibility(View.GONE);
                        if(userCareerBean.getError() == 0){
                            if(userCareerBean.getData().size() > 0){
                                mAdapter.setNewData(userCareerBean.getData());
                                rcyList.setVisibility(View.VISIBLE);
                            }else {
                                mAdapter.setDefEmptyViewErrorType(3);
                            }
                        }else {
                            ToastUtils.showShort(userCareerBean.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("matchListBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llType:
                // Each dialog is built on first tap and reused afterwards, so it keeps its last
                // selection.
                if(typeDialog == null)
                    showTypeDialog();
                else
                    typeDialog.show();
                break;
            case R.id.llTj:
                if(tjDialog == null)
                    showTjDialog();
                else
                    tjDialog.show();
                break;
        }
    }

    private TopPartTwoDialog typeDialog;
    private void showTypeDialog(){
        // Anchored under llType, with dragging and back-press dismissal turned off. m_type is
        // passed as the initially selected index. typeDialog is already assigned by the time
        // onSelect can run, because selection is only possible after show.
        typeDialog = (TopPartTwoDialog) new XPopup.Builder(getContext())
                .atView(llType)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .asCustom(new TopPartTwoDialog(getContext(), new ArrayList<String>(){{
                    add("3v3");
                    add("5v5");
                }}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        typeDialog.dismiss();
                        tvType.setText(text);
                        // The position is stored zero-based and becomes m_type+1 in the request.
                        m_type = position;
                        competitionData();
                    }
                },m_type));
        typeDialog.show();
    }

    private TopPartTwoDialog tjDialog;
    private void showTjDialog(){
        // Same lazy pattern as the type dialog, anchored under llTj. It is pre-selected with
        // score_type and writes the chosen position back into score_type before refetching.
        tjDialog = (TopPartTwoDialog) new XPopup.Builder(getContext())
                .atView(llTj)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .asCustom(new TopPartTwoDialog(getContext(), new ArrayList<String>(){{
                    add("数据总计");
                    add("场均");
                }}, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tjDialog.dismiss();
                        tvTj.setText(text);
                        score_type = position;
                        competitionData();
                    }
                },score_type));
        tjDialog.show();
    }
}

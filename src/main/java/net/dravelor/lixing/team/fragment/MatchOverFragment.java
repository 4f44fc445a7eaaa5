/*
 * Lists matches grouped by day for one l_id and opens the matching screen when a match is tapped.
 * initUI builds the adapter over the dataBeans list, then reads l_id and type and calls doNet,
 * which appends the server's days to that list. Each day row inflates one sub-view per match
 * showing teams, logos and a status-dependent block. Tapping a match body calls
 * competitionOptions, which asks the server for the match state and starts one of four activities.
 * Tapping the play icon calls match_info, which gathers score and period data and opens
 * VideoActivity2.
 */
package net.dravelor.lixing.team.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.MathcEndActivity;
import net.dravelor.lixing.match.activity.MathcNotStarteAdminActivityActivity;
import net.dravelor.lixing.match.activity.MathcNotStarteNoAdminActivity;
import net.dravelor.lixing.match.activity.MathcZbActivity;
import net.dravelor.lixing.match.bean.CompetitionOptionsBean;
import net.dravelor.lixing.match.bean.JieDataInfoBean;
import net.dravelor.lixing.match.bean.MatchInfoBean;
import net.dravelor.lixing.match.bean.MatchListBean;
import net.dravelor.lixing.match.bean.TimeMessageBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.activity.VideoActivity2;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.util.TimeUtil;

//MatchOverFragment
public class MatchOverFragment extends BaseDialogCompatFragment {

    private RecyclerView rvNotOver;
    private CommonRvAdapter mAdapter;
    /**
     * This is the list handed to the adapter in initRV. doNet appends to this same list instead of
     * supplying a new one.
     */
    private List<MatchListBean.DataBean> dataBeans;
    private String l_id;
    private String type;
    /**
     * Passed to VideoActivity2 by match_info. It is set from outside through setTitle and stays
     * empty until then.
     */
    private String title = "";

    GlideUtils glideUtils;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_over;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {

        rvNotOver = view.findViewById(R.id.rvNotOver);

        rvNotOver.setHasFixedSize(true);
        rvNotOver.setNestedScrollingEnabled(false);

        glideUtils = new GlideUtils();

        // The adapter is built before doNet is called, because the request callbacks write to
        // mAdapter and dataBeans.
        initRV();

        Bundle bundle = getArguments();
        // Without arguments no request is sent and the list keeps no rows.
        if (bundle!=null){
            l_id = bundle.getString("l_id");
            type = bundle.getString("type");
            doNet();
        }
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<MatchListBean.DataBean>(R.layout.item_match_list) {
            @Override
            protected void convert(CommonViewHolder holder, MatchListBean.DataBean dataBean, int position) {

                // The date line is begin_time followed by the result of TimeUtil.dateToWeek for
                // that value with a yyyy-MM-dd pattern, so begin_time is expected in that form.
                holder.setText(R.id.tvDate,dataBean.getBegin_time()+TimeUtil.dateToWeek(dataBean.getBegin_time(),new SimpleDateFormat("yyyy-MM-dd")));
                final LinearLayout view = (LinearLayout) holder.getView(R.id.ll_list);

                // Match views from an earlier bind are removed from ll_list before this day's
                // matches are added.
                view.removeAllViews();
                // One item_match_list_view is inflated per match of the day and appended to
                // ll_list; a day with three matches yields three child views.
                for (int i = 0; i < dataBean.getMatch_info().size(); i++) {
                    final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_match_list_view, view, false);

                    // Each listener below captures this final reference, so a tap acts on the
                    // match of its own sub-view.
                    final MatchListBean.DataBean.MatchInfoBean matchInfoBean = (MatchListBean.DataBean.MatchInfoBean) dataBean.getMatch_info().get(i);

                    TextView tvWanFa = inflate.findViewById(R.id.tvWanFa);
                    ImageView ivImage1 = inflate.findViewById(R.id.ivImage1);
                    TextView tvZuName1 = inflate.findViewById(R.id.tvZuName1);
                    ImageView ivImage2 = inflate.findViewById(R.id.ivImage2);
                    ImageView ivplay = inflate.findViewById(R.id.ivplay);
                    TextView tvZuName2 = inflate.findViewById(R.id.tvZuName2);

                    TextView tvDate = inflate.findViewById(R.id.tvDate);

                    LinearLayout ll_notover = inflate.findViewById(R.id.ll_notover);
                    LinearLayout llOver = inflate.findViewById(R.id.llOver);

                    TextView tvAfen = inflate.findViewById(R.id.tvAfen);
                    TextView tvBfen = inflate.findViewById(R.id.tvBfen);

                    TextView tv_zbz = inflate.findViewById(R.id.tv_zbz);

                    View ViewNotStarte = inflate.findViewById(R.id.viewOver);
                    View ViewOverr = inflate.findViewById(R.id.viewNotOver);
                    View ViewZbz = inflate.findViewById(R.id.viewZbz);

                    ConstraintLayout clLayoyt =inflate.findViewById(R.id.clLayoyt);

                    clLayoyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The match id is turned into a string with "" + and passed with both
                            // team ids and names. competitionOptions uses the ids and names only
                            // when the match has not started.
                            competitionOptions(""+matchInfoBean.getId(),matchInfoBean.getA_team_id(),matchInfoBean.getB_team_id(),matchInfoBean.getA_team_name(),matchInfoBean.getB_team_name());
                        }
                    });
                    ivplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A match without a play URL only toasts a no-video message and sends
                            // no request.
                            if (StringUtil.isNotEmpty(matchInfoBean.getPlayUrl())){

                                match_info(matchInfoBean.getPlayUrl(),matchInfoBean.getId(),matchInfoBean.getA_team_name(),matchInfoBean.getB_team_name());
                            }else{
                                ToastUtils.showShort("暂无视频");
                            }
                        }
                    });


                    tvWanFa.setText(matchInfoBean.getG_type_name());
                    glideUtils.LoadContextCircleUser(getContext(),matchInfoBean.getA_team_log(),ivImage1);

                    tvZuName1.setText(matchInfoBean.getA_team_name());

                    glideUtils.LoadContextCircleUser(getContext(),matchInfoBean.getB_team_log(),ivImage2);
                    tvZuName2.setText(matchInfoBean.getB_team_name());

                    // Every status block is hidden first, so a status other than 0, 1 or 2 leaves
                    // all of them hidden.
                    ll_notover.setVisibility(View.GONE);
                    llOver.setVisibility(View.GONE);
                    tv_zbz.setVisibility(View.GONE);

                    //        比赛状态
                    //        0-未结赛；1-直播中；2-已结赛
                    switch (matchInfoBean.getStatus()) {
                        case 0: //未结赛

                            tvDate.setText("" + matchInfoBean.getTimes());
                            ll_notover.setVisibility(View.VISIBLE);

                            ViewOverr.setVisibility(View.VISIBLE);
                            tv_zbz.setVisibility(View.GONE);
                            tv_zbz.setVisibility(View.GONE);
                            ViewZbz.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            ViewNotStarte.setVisibility(View.GONE);

                            break;

                        case 1: //直播中
                            tv_zbz.setVisibility(View.VISIBLE);
                            ViewZbz.setVisibility(View.VISIBLE);

                            ll_notover.setVisibility(View.GONE);
                            ViewOverr.setVisibility(View.GONE);
                            llOver.setVisibility(View.GONE);
                            ViewNotStarte.setVisibility(View.GONE);

                            break;

                        case 2: //已结赛

                            llOver.setVisibility(View.VISIBLE);
                            ViewNotStarte.setVisibility(View.GONE);

                            ll_notover.setVisibility(View.GONE);
                            ViewOverr.setVisibility(View.GONE);
                            tv_zbz.setVisibility(View.GONE);
                            ViewZbz.setVisibility(View.GONE);

                            tvAfen.setText("" + matchInfoBean.getA_score());
                            tvBfen.setText("" + matchInfoBean.getB_score());

                            //            获取赢drawble
                            Drawable drawable = getResources().getDrawable(R.mipmap.win);


                            // Both score drawables are cleared before one is set, so only one
                            // score carries the win icon.
                            tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                            // Only a strictly higher A score marks A as the winner. A tie such as
                            // 2 to 2 takes the else branch, which gives B the icon and the
                            // highlight colour.
                            if (matchInfoBean.getA_score() > matchInfoBean.getB_score()) {
                                tvAfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null); //设置右图标

                                tvAfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvBfen.setTextColor(Color.parseColor("#ff333333"));
                            } else {
                                tvBfen.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                                tvBfen.setTextColor(Color.parseColor("#ffd92129"));
                                tvAfen.setTextColor(Color.parseColor("#ff333333"));
                            }
                            break;


                    }
                    tvDate.setText("" + matchInfoBean.getBegin_time());


                    view.addView(inflate);
                }

            }
        };

        rvNotOver.setLayoutManager(new LinearLayoutManager(getContext()));

        // dataBeans is created empty and given to the adapter before any request, so the adapter
        // starts with no rows.
        dataBeans = new ArrayList<>();
        rvNotOver.setAdapter(mAdapter);
        mAdapter.setNewData(dataBeans);


        // 设置默认空视图设置正在加载中提示语
        mAdapter.setDefEmptyView(getContext());
        // 设置默认空视图的可点击，以便重新加载数据，错误提示语可根据服务器返回值动态修改
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });


    }

    //    比赛列表
    private void doNet(){
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id",l_id);
        map.put("type",type);
        // The request carries l_id, type and the user id stored under uId in the UserInfo
        // preferences.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueMatch_list(map))
                .subscribe(new Consumer<MatchListBean>() {
                    @Override
                    public void accept(MatchListBean matchListBean) throws Exception {
                        LogUtils.e("matchListBean:" + matchListBean.toString());
                        // Results are appended, so each call adds its days after any rows already
                        // present. An empty or null result only changes the empty view's text.
                        if (matchListBean.getData() != null && matchListBean.getData().size() > 0) {
                            List<MatchListBean.DataBean> dataBeans2 = matchListBean.getData();
                            dataBeans.addAll(dataBeans2);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.setDefEmptyViewErrorMessage(3, "暂无数据");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("matchListBean:" + throwable.toString());
                        // On failure the list is left unchanged, and the error is logged and
                        // toasted.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));
    }
    //       比赛选项
    private void competitionOptions(final String c_id, final int z_team_id, final int k_team_id, final String z_team_name, final String k_team_name){
        HashMap<String, String> map = new HashMap<>();
        // The value named c_id is a match id and is sent under the m_id key.
        map.put("m_id", c_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        // The wait dialog is hidden on both the success path and the error path.
        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_start(map))
                .subscribe(new Consumer<CompetitionOptionsBean>() {
                    @Override
                    public void accept(CompetitionOptionsBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                        // A non-zero error code only toasts the server message and opens nothing.
                        if (baseBean.getError() == 0) {

                            Bundle bundle = new Bundle();
                            bundle.putString("c_id",c_id);
                            // Every branch starts from c_id and flag 2; the cases then add their
                            // own extras.
                            bundle.putInt("flag",2);

                            // The returned status picks the target activity; a status with no case
                            // opens nothing, though the dialog is already hidden.
                            switch (baseBean.getData().getStatus()){ //0-未开始，2-正在比赛，3-比赛结束
                                case 0:
                                    // For a match not yet started, the team ids and names from the
                                    // tapped row are copied into the server data before it is
                                    // parcelled, and l_id is passed under the team_id key.
                                    baseBean.getData().setZ_team_id(z_team_id);
                                    baseBean.getData().setK_team_id(k_team_id);

                                    baseBean.getData().setZ_team_name(z_team_name);
                                    baseBean.getData().setK_team_name(k_team_name);

                                    bundle.putParcelable("dataBean",baseBean.getData());
                                    bundle.putString("team_id",l_id);

                                    Intent intent = new Intent(getContext(), MathcNotStarteAdminActivityActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                    break;
                                case 1:

                                    Intent intent1 = new Intent(getContext(), MathcNotStarteNoAdminActivity.class);
                                    intent1.putExtras(bundle);
                                    startActivity(intent1);

                                    break;

                                case 2: //正在直播

                                    // For a live match, isZb 1, isBs false and the RTMP URL from
                                    // the response are added before MathcZbActivity is started.
                                    bundle.putInt("isZb",1);
                                    bundle.putBoolean("isBs",false);
                                    bundle.putString("url",baseBean.getData().getRtmp_url());

                                    Intent intent2 = new Intent(getContext(), MathcZbActivity.class);
                                    intent2.putExtras(bundle);
                                    startActivity(intent2);
                                    break;
                                case 3: //比赛结束

                                    bundle.putInt("isZb",2);

                                    Intent intent3 = new Intent(getContext(), MathcEndActivity.class);
                                    intent3.putExtras(bundle);
                                    startActivity(intent3);
                                    break;
                            }
                        } else {
                            ToastUtils.showShort(baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("baseBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.getMessage());
                        // hideWaitDialog also runs here, so a failed request does not leave the
                        // dialog showing.
                        hideWaitDialog();
                    }
                }));
    }

    //获取文字直播数据
    private void match_info(final String url, final int m_id, final String name1, final String name2) {

        HashMap<String, String> map = new HashMap<>();
        // The match id is sent as a string, and the response decides which timeline lists go into
        // the bundle.
        map.put("m_id", "" + m_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        showWaitDialog();
        addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().match_info(map))
                .subscribe(new Consumer<MatchInfoBean>() {
                    @Override
                    public void accept(MatchInfoBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("CompetitionOptionsBean:" + baseBean.toString());
                        // When error is non-zero, the dialog is hidden and nothing else happens,
                        // with no toast.
                        if (baseBean.getError() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url",url);
                            bundle.putString("m_id",""+m_id);
                            bundle.putString("name1",""+name1);
                            bundle.putString("name2",""+name2);
                            // "" + on a null value gives the text null rather than a null extra;
                            // the same holds for name1 and name2.
                            bundle.putString("title",""+title);
                            bundle.putInt("flag",2);

                            if (baseBean.getData() != null){
                                List<MatchInfoBean.DataBean.ScoreDataBean> dataBeans = baseBean.getData().getScore_data();
                                List<TimeMessageBean> timeMessageBeans = new ArrayList<>();
                                // Each score point becomes a TimeMessageBean with both team names,
                                // both scores and its time point. The list is added only when
                                // non-empty, so an empty or null score list leaves the
                                // timeMessageBeans key absent.
                                if (dataBeans != null && dataBeans.size() > 0){

                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        timeMessageBeans.add(new TimeMessageBean(dataBeans.get(i).getA_team_name(),dataBeans.get(i).getA_team_score(),dataBeans.get(i).getB_team_name(),dataBeans.get(i).getB_team_score(),dataBeans.get(i).getTime_point()));
                                    }
                                    // The cast holds because timeMessageBeans is created as an
                                    // ArrayList.
                                    bundle.putParcelableArrayList("timeMessageBeans", (ArrayList<? extends Parcelable>) timeMessageBeans);

                                }
                                List<MatchInfoBean.DataBean.JieDataBean> jieDataBeans = baseBean.getData().getJie_data();
                                List<JieDataInfoBean> jieDataInfoBeans = new ArrayList<>() ;

                                // Period entries are mapped the same way into JieDataInfoBean with
                                // sub, jie and time point, and the jieDataInfoBeans key is also
                                // left out when there are none.
                                if (jieDataBeans != null  && jieDataBeans.size() > 0){

                                    for (int i = 0; i < jieDataBeans.size(); i++) {
                                        jieDataInfoBeans.add(new JieDataInfoBean(jieDataBeans.get(i).getSub(),jieDataBeans.get(i).getJie(),jieDataBeans.get(i).getTime_point()));
                                    }
                                    bundle.putParcelableArrayList("jieDataInfoBeans", (ArrayList<? extends Parcelable>) jieDataInfoBeans);

                                }
                            }
                            // VideoActivity2 is opened whether or not the data was null; with null
                            // data only the URL, ids, names, title and flag are passed.
                            gotoAct(bundle,VideoActivity2.class);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("baseBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * Sets the title forwarded to VideoActivity2. It is read when match_info's response arrives,
     * so a later call still affects the next play tap.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}

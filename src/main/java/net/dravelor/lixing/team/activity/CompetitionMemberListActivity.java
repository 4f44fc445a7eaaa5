/*
 * Shows a paged list of candidate players for a team and lets the user pick one to add. The "flag"
 * extra chooses one of two modes. Flag 1 uses competition_member_list and addMember, sending the
 * id as c_id. Any other value uses matchMember and addMember2, sending the same id as m_id.
 * initView reads the extras, builds the adapter and starts the page-1 request, and SpringView
 * refresh and load-more then drive later pages through the shared page field.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddMemberEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.CompetitionMatchMemberListBean;
import net.dravelor.lixing.match.bean.MatchMemberBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;

import org.greenrobot.eventbus.EventBus;

public class CompetitionMemberListActivity extends BaseCompatActivity implements View.OnClickListener {


    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * Next page to request; reset to 1 on refresh and after a successful pick, raised by one on
     * each load-more.
     */
    private int page =1;
    private String team_id;
    /**
     * Id of the competition or match; sent as c_id when flag is 1 and as m_id otherwise.
     */
    private String c_id;
    /**
     * Read once in initView and must not change afterwards, because the adapter's element type
     * chosen in initRV has to match the bean list that competition_member_list delivers for the
     * same flag. Bundle.getInt gives 0 for a missing extra, which selects the match mode.
     */
    private int flag;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Extras are read before initRV because initRV branches on flag. Without extras, team_id
        // and c_id stay null and requests carry the text "null", since ""+null concatenates to
        // that.
        Bundle b = getIntent().getExtras();
        if(b != null){
            team_id = b.getString("team_id");
            c_id = b.getString("c_id");
            flag = b.getInt("flag");
        }
        setTitle("队员选择");
        spList = (SpringView) findViewById(R.id.spList);
        rcyList = (RecyclerView) findViewById(R.id.rcy_list);
        initRV();
        // glideUtils is assigned after this call but used in convert, so it must be set before any
        // row is bound.
        competition_member_list(1);
        glideUtils = new GlideUtils();
    }



    private void initRV() {
        // Both adapters differ only in bean type: each row shows avatar and nickname, hides ivQD,
        // and opens a confirm dialog on tap.
        if(flag ==1) {
            mAdapter = new CommonRvAdapter<CompetitionMatchMemberListBean.DataBean.ListBean>(R.layout.item_search_user) {
                @Override
                protected void convert(CommonViewHolder holder, final CompetitionMatchMemberListBean.DataBean.ListBean bean, int i) {
                    glideUtils.LoadContextCircleUser(CompetitionMemberListActivity.this, bean.getAvatar(), (ImageView) holder.getView(R.id.ivHead));
                    holder.setText(R.id.tvQdName, bean.getNickname());
                    holder.getView(R.id.tvQdName).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ivQD).setVisibility(View.GONE);
                    holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // addMember runs only from the dialog's click callback, so dismissing
                            // the dialog sends nothing.
                            new BaseHintDialog(CompetitionMemberListActivity.this, "选择该队员吗?", new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    addMember(bean.getId());
                                }
                            }).show();
                        }
                    });

                }
            };
        }else{
            mAdapter = new CommonRvAdapter<MatchMemberBean.DataBean.ListBean>(R.layout.item_search_user) {
                @Override
                protected void convert(CommonViewHolder holder, final MatchMemberBean.DataBean.ListBean bean, int i) {
                    glideUtils.LoadContextCircleUser(CompetitionMemberListActivity.this, bean.getAvatar(), (ImageView) holder.getView(R.id.ivHead));
                    holder.setText(R.id.tvQdName, bean.getNickname());
                    holder.getView(R.id.tvQdName).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ivQD).setVisibility(View.GONE);
                    holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new BaseHintDialog(CompetitionMemberListActivity.this, "选择该队员吗?", new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    addMember(bean.getId());
                                }
                            }).show();
                        }
                    });

                }
            };
        }
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2000 ms before reloading, and onFinishFreshAndLoad is called as
                // soon as the request is started, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mAdapter.removeAll();
                        competition_member_list(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // page is raised before the request and not lowered on an empty or failed
                // response; e.g. if page 3 comes back empty, page stays 3 and the next load-more
                // asks for 4.
                page += 1;
                competition_member_list(page);
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }



    /**
     * The parameter shadows the page field, so the callbacks decide between append and replace by
     * the number requested, not by the field's current value.
     */
    private void competition_member_list(final int page){
        HashMap<String, String> map = new HashMap<>();
        map.put("team_id", ""+team_id);
        map.put("page", ""+page);
        map.put("pagesize", "20");

        // userId is read from the "UserInfo" preferences under key "uId".
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        if(flag == 1) {
            map.put("c_id", "" + c_id);

            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competition_member_list(map))
                    .subscribe(new Consumer<CompetitionMatchMemberListBean>() {
                        @Override
                        public void accept(CompetitionMatchMemberListBean memberSearchBean) throws Exception {
                            if (memberSearchBean.getError() == 0) {
                                List<CompetitionMatchMemberListBean.DataBean.ListBean> list = memberSearchBean.getData().getList();
                                // For page 2 and later, returned rows are appended; an empty or
                                // null list only shows a toast and keeps the existing rows.
                                if (page > 1) {
                                    if (list != null && list.size() > 0) {
                                        mAdapter.addData(list);
                                    } else {
                                        ToastUtils.showShort("未获取到数据");
                                    }

                                } else {
                                    // A page-1 response always replaces the adapter contents. An
                                    // empty first page sets empty view type 3 and disables spList,
                                    // which only a later page-1 load that returns rows enables
                                    // again.
                                    mAdapter.removeAll();
                                    if (list != null && list.size() > 0) {
                                        mAdapter.setNewData(list);
                                        spList.setEnable(true);
                                    } else {
                                        mAdapter.setDefEmptyViewErrorType(3);
                                        spList.setEnable(false);
                                    }
                                }
                            } else {
                                // A non-zero error code shows the server message and returns
                                // before the log line, leaving the list as it was.
                                ToastUtils.showShort(memberSearchBean.getMessage());
                                return;
                            }
                            LogUtils.e("memberSearchBean:" + memberSearchBean.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("memberSearchBean:" + throwable.toString());
                            // When the request errors, the current rows stay and empty view type 1
                            // is set.
                            mAdapter.setDefEmptyViewErrorType(1);
                        }
                    }));
        }else{
            // Same handling as the competition branch, but with the matchMember endpoint,
            // MatchMemberBean rows and the id under m_id.
            map.put("m_id", "" + c_id);

            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().matchMember(map))
                    .subscribe(new Consumer<MatchMemberBean>() {
                        @Override
                        public void accept(MatchMemberBean memberSearchBean) throws Exception {
                            if (memberSearchBean.getError() == 0) {
                                List<MatchMemberBean.DataBean.ListBean> list = memberSearchBean.getData().getList();
                                if (page > 1) {
                                    if (list != null && list.size() > 0) {
                                        mAdapter.addData(list);
                                    } else {
                                        ToastUtils.showShort("未获取到数据");
                                    }

                                } else {
                                    mAdapter.removeAll();
                                    if (list != null && list.size() > 0) {
                                        mAdapter.setNewData(list);
                                        spList.setEnable(true);
                                    } else {
                                        mAdapter.setDefEmptyViewErrorType(3);
                                        spList.setEnable(false);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(memberSearchBean.getMessage());
                                return;
                            }
                            LogUtils.e("memberSearchBean:" + memberSearchBean.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("memberSearchBean:" + throwable.toString());
                            mAdapter.setDefEmptyViewErrorType(1);
                        }
                    }));
        }
    }

    /**
     * uid is the id of the tapped row; team_id, userId and the flag-dependent id key follow the
     * same rules as the list request.
     */
    private void addMember(int uid){
        HashMap<String, String> map = new HashMap<>();

        map.put("uid", ""+uid);
        map.put("team_id", ""+team_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // The wait dialog opens before the request, and every success and error callback hides it
        // first, so it closes on each outcome.
        showWaitDialog();
        if(flag == 1) {
            map.put("c_id", "" + c_id);
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().addMember(map))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean memberSearchBean) throws Exception {
                            hideWaitDialog();
                            if (memberSearchBean.getError() == 0) {
                                ToastUtils.showShort("选择成功");
                                // Other screens are told that a member was added, and the list is
                                // then reloaded from page 1. The page field is reset as well, so
                                // a later load-more continues from page 2.
                                EventBus.getDefault().post(new AddMemberEvent());
                                page = 1;
                                mAdapter.removeAll();
                                competition_member_list(1);
                            } else {
                                // On a non-zero error code only the server message is shown; no
                                // event is posted and the list is not reloaded.
                                ToastUtils.showShort(memberSearchBean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("memberSearchBean:" + throwable.toString());
                            hideWaitDialog();
                        }
                    }));
        }else{
            // Match mode posts to addMember2 with the id as m_id; the success path mirrors the
            // competition branch.
            map.put("m_id", ""+c_id);
            addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().addMember2(map))
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean memberSearchBean) throws Exception {
                            hideWaitDialog();
                            if (memberSearchBean.getError() == 0) {
                                ToastUtils.showShort("选择成功");
                                EventBus.getDefault().post(new AddMemberEvent());
                                page = 1;
                                mAdapter.removeAll();
                                competition_member_list(1);
                            } else {
                                ToastUtils.showShort(memberSearchBean.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("memberSearchBean:" + throwable.toString());
                            hideWaitDialog();
                        }
                    }));
        }

    }
    /**
     * Only defers to the base class; nothing else is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_competition_member_list;
    }



    /**
     * Row taps are handled by the listeners set in initRV, so this handler does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Left empty, so tapping the error view does not retry. A reload comes only from refresh,
     * load-more or a successful pick.
     */
    @Override
    protected void onErrorViewClick(View view) {

    }




}

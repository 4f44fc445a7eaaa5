/*
 * Shows a searchable, paged list of teams from the competitionTeam_list service and hands the
 * tapped team's name and id back to the caller as an activity result. The "type" extra picks the
 * mode. "1" hides clLayoyt and adds a right-hand action that opens CreateTeamActivity; any other
 * value, null included, shows clLayoyt. Every fetch goes through competitionTeam_list, which
 * replaces the rows for page 1 and appends them for later pages. Search edits, the clear icon,
 * pull-to-refresh and a TeamDissolutionEvent all restart at page 1, while load-more moves the
 * shared page field forward. The activity registers on the default EventBus in initView and
 * unregisters in onDestroy.
 */
package net.dravelor.lixing.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.TeamDissolutionEvent;
import net.dravelor.lixing.match.bean.CompetitionTeam_listBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*选择球队*/
public class SelectTeamActivity extends BaseCompatActivity {
    /**
     * Pull container. It is enabled when page 1 returns rows and disabled when page 1 comes back
     * empty.
     */
    private SpringView spList;
    private RecyclerView rcyList;
    /**
     * Last page number requested. It starts at 1, is set by every competitionTeam_list call and is
     * bumped by load-more before that page is sent.
     */
    private int page = 1;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;
    /**
     * Taken from the "requestCode" extra and passed to setResult as the result code when a row is
     * tapped. It stays 0 when there are no extras.
     */
    private int requestCode = 0;
    private ConstraintLayout clLayoyt;
    private EditText edSearch;
    private ImageView imgClean;
    /**
     * Sent as "keywords". It starts empty, so the first load is unfiltered, and the watcher
     * updates it on every edit, including an edit that empties the field.
     */
    private String keyword = "";
    /**
     * Raw "type" extra, null when absent. It picks the screen mode and is also sent to the server
     * as "type".
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_team;
    }

    /**
     * Order matters here. initUI must find the views before the mode switch touches clLayoyt.
     * initRV must build mAdapter before the first fetch and before any text edit, because both
     * callbacks use it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The guard keeps a second pass through initView from registering this instance twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUI();
        // Without extras, type stays null and requestCode stays 0, so the else branch below is
        // taken.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            requestCode = extras.getInt("requestCode");
        }
        if ("1".equals(type)) {
            setTitle("选择球队");
            setTvRight("创建");
            clLayoyt.setVisibility(View.GONE);
        } else {
            setTitle("客队");
            clLayoyt.setVisibility(View.VISIBLE);
        }
        initRV();
        // First load is page 1 with the empty keyword.
        competitionTeam_list(1);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keyword is stored before the fetch so the request carries the new text.
                keyword = s.toString();
                // Non-empty text clears the rows and refetches page 1 on every keystroke. Empty
                // text only hides the clear icon and keeps the current rows, while keyword is now
                // "" for the next refresh or load.
                if (!StringUtil.isEmpty(s.toString())) {
                    mAdapter.removeAll();
                    competitionTeam_list(1);
                    imgClean.setVisibility(View.VISIBLE);
                } else {
                    imgClean.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is emptied through setText(""). That fires the watcher's empty branch,
                // which hides imgClean but fetches nothing, so page 1 is reloaded explicitly just
                // below.
                keyword = "";
                edSearch.setText("");
                mAdapter.removeAll();
                competitionTeam_list(1);
            }
        });
    }

    /**
     * Looks up the views. It has to run before anything reads clLayoyt, edSearch, imgClean, spList
     * or rcyList.
     */
    private void initUI() {
        glideUtils = new GlideUtils();
        clLayoyt = findViewById(R.id.clLayoyt);
        edSearch = findViewById(R.id.edSearch);
        imgClean = findViewById(R.id.imgClean);
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
    }

    /**
     * The right-hand text is only set in type "1" mode; the action opens CreateTeamActivity
     * through gotoAct.
     */
    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        gotoAct(CreateTeamActivity.class);
    }

    /**
     * The parameter shadows the field, so both callbacks see the page that was requested, not
     * whatever the field holds when the response arrives.
     */
    private void competitionTeam_list(int page) {
        // keep the paging counter in step with the page actually requested
        this.page = page;
        // All values go in as strings. The page number is converted with page + "", so 2 becomes
        // "2".
        HashMap map = new HashMap<>();
        map.put("keywords", keyword);
        map.put("type", type);
        map.put("page", page + "");
        map.put("pagesize", "20");
        // The user id is read from the "UserInfo" preferences on every request, so each call sends
        // the current stored value.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        // askNet wraps the service call. The success and error consumers are subscribed here, and
        // the returned subscription is handed to addRxDestroy.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().competitionTeam_list(map)).subscribe(new Consumer<CompetitionTeam_listBean>() {
            @Override
            public void accept(CompetitionTeam_listBean teamSetBean) throws Exception {
                LogUtils.e("teamSetBean:" + teamSetBean.toString());
                if (teamSetBean == null) {
                    ToastUtils.showShort("加载数据失败！");
                } else {
                    // getData() is dereferenced directly; only the list itself is null-checked
                    // below.
                    List<CompetitionTeam_listBean.DataBean.ListBean> list = teamSetBean.getData().getList();
                    // For later pages, rows are appended. An empty later page keeps the existing
                    // rows and shows a toast instead.
                    if (page > 1) {
                        if (list != null && list.size() > 0) {
                            mAdapter.addData(list);
                        } else {
                            ToastUtils.showShort("未获取到数据");
                        }
                    } else {
                        // Page 1 always replaces the rows. With results it fills the adapter and
                        // enables spList; with none it shows empty-view variant 3 and disables
                        // spList.
                        mAdapter.removeAll();
                        if (list != null && list.size() > 0) {
                            mAdapter.setNewData(list);
                            spList.setEnable(true);
                        } else {
                            mAdapter.setDefEmptyViewErrorType(3);
                            spList.setEnable(false);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure, the throwable is logged and its message is passed to the adapter's
                // default empty view.
                LogUtils.e("teamSetBean:" + throwable.toString());
                mAdapter.setDefEmptyViewErrorMessage(throwable.getMessage());
            }
        }));
    }

    /**
     * Builds the row adapter. Each row shows a team name and a circular image, and tapping llTeam
     * returns that team to the caller.
     */
    private void initRV() {
        mAdapter = new CommonRvAdapter<CompetitionTeam_listBean.DataBean.ListBean>(R.layout.item_team) {
            @Override
            protected void convert(CommonViewHolder holder, final CompetitionTeam_listBean.DataBean.ListBean bean, int position) {
                holder.setText(R.id.tvTeam, bean.getName());
                glideUtils.LoadContextCircleUser(SelectTeamActivity.this, bean.getImg(), (ImageView) holder.getView(R.id.ivTeam));
                holder.getView(R.id.llTeam).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The name is trimmed and the id is turned into a String, so id 7 is
                        // returned as "7".
                        intent.putExtra("team", bean.getName().toString().trim());
                        intent.putExtra("teamId", bean.getId() + "");
                        // The caller receives requestCode as the result code in onActivityResult,
                        // and finish then closes this screen.
                        setResult(requestCode, intent);
                        finish();
                    }
                });
            }
        };
        mAdapter.setDefEmptyView(this);
        // Tapping the empty view does nothing; rows come back only through search, clear, refresh
        // or the dissolution event.
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        //初始化springView
        spList.setType(SpringView.Type.FOLLOW);
        //listener
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits 2000 ms on a Handler bound to the main looper, then clears and
                // reloads page 1. The indicator is closed as soon as the request is sent, before
                // the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        competitionTeam_list(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // After page 1, load-more asks for page 2 and the call stores 2 back into page.
                // The field advances even if that page is empty, so the next load-more asks for
                // page 3.
                page = page + 1;
                competitionTeam_list(page);
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
    }

    @Override
    protected void onErrorViewClick(View v) {
    }

    /**
     * Runs on the main thread. A non-null event reloads page 1 with the current keyword, and the
     * page-1 branch replaces the existing rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void teamDissolutionEvent(TeamDissolutionEvent event) {
        if (event != null) {
            competitionTeam_list(1);
        }
    }

    /**
     * Unregistering is guarded the same way registering is, so it only runs when this instance is
     * still registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

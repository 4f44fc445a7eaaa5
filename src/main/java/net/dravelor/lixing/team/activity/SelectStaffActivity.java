/*
 * Shows nine fixed referee and official roles and fills each with the name the server returns for
 * it. initRV builds the role list in a set order, and workersList copies the response fields into
 * it by index, so that order ties each row both to a response field and to the type code sent when
 * the row is tapped. Tapping a row opens the user search for a result, and a RESULT_OK reply
 * reloads the names. The flag extra picks the request: 1 queries by c_id, while any other value,
 * including the default 0 when no extras are present, sends the same id as m_id to a second
 * endpoint.
 */
package net.dravelor.lixing.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.WorkersListBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;

/**
 * 选择工作人员Activity
 */
public class SelectStaffActivity extends BaseCompatActivity {
    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    /**
     * One WorkerList per role, created once in initRV and updated in place by each reload.
     */
    private List<WorkerList> workerLists; // 职位列表
    private String c_id;
    private String team_id;
    /**
     * Chooses the request in workersList and the flag passed on to the search screen.
     */
    private int flag;

    /**
     * 邀请人员的请求码
     */
    public static final int INVITE_WORKER = 1001;

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_staff;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            c_id = bundle.getString("c_id");
            team_id = bundle.getString("team_id");
            flag = bundle.getInt("flag");
        }
        setTitle("添加工作人员");
        initRV();
        workersList();
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<WorkerList>(R.layout.item_worker_list) {

            @Override
            protected void convert(CommonViewHolder holderHelper, WorkerList data, int position) {
                holderHelper.setText(R.id.tvTitle, data.getTitle());
                TextView tvName = (TextView) holderHelper.getView(R.id.tvName);
                // The role title doubles as the hint, so a role with no assigned person shows its
                // title in the empty field.
                tvName.setHint(data.getTitle());
                // Null or empty names are cleared explicitly so a recycled row does not keep
                // another role's name.
                if(data.getName()!=null&&!"".equals(data.getName())) {
                    tvName.setText(data.getName());
                }else{
                    tvName.setText("");
                }

                holderHelper.getView(R.id.clLayoyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("c_id", c_id);
                        bundle.putString("team_id", team_id);
                        // type is the 1-based row position: the first row sends 1 and the ninth
                        // sends 9, so the order of workerLists defines these codes.
                        bundle.putString("type",""+(position+1));
                        // Flag 1 becomes 3 for the search screen; any other flag becomes 4.
                        if (flag == 1){
                            bundle.putInt("flag",3);
                        }else {
                            bundle.putInt("flag",4);
                        }
                        Intent intent = new Intent(SelectStaffActivity.this,LeagueSearchUserActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, INVITE_WORKER);
                    }
                });
            }
        };

        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits two seconds, then reloads and closes the header; load-more
                // does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        workersList();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {

            }
        });
        spList.setHeader(new DefaultHeader(this));

        // The nine roles are added in the order the response fields are mapped in workersList;
        // reordering or inserting here shifts both the displayed names and the type codes.
        workerLists = new ArrayList<>();
        workerLists.add(new WorkerList("主裁判"));
        workerLists.add(new WorkerList("第一副裁判"));
        workerLists.add(new WorkerList("第二副裁判"));
        workerLists.add(new WorkerList("技术代表"));
        workerLists.add(new WorkerList("记录员"));
        workerLists.add(new WorkerList("助理记录员"));
        workerLists.add(new WorkerList("计时员"));
        workerLists.add(new WorkerList("进攻计时员"));
        workerLists.add(new WorkerList("直播记录员"));
        // The rows appear at once with empty names, before any response arrives.
        mAdapter.setNewData(workerLists);

    }

    /**
     * Fetches the assigned staff and writes each name into the matching role by fixed index 0 to
     * 8.
     */
    private void workersList() {
        HashMap<String,String> params = new HashMap<>();
        showLoading();
        if (flag == 1) {
            params.put("c_id", "" + c_id);
            params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
            Disposable disposable = RetrofitUtil.askNet(RetrofitUtil
                    .getInstance()
                    .getServices()
                    .workersList(params))
                    .subscribe(new Consumer<WorkersListBean>() {
                        @Override
                        public void accept(WorkersListBean workersListBean) throws Exception {
                            hideWaitDialog();
                            // A non-zero error code shows the server message and keeps the current
                            // names.
                            if (workersListBean.getError() != 0) {
                                ToastUtils.showShort(workersListBean.getMessage());
                                return;
                            }
                            WorkersListBean.DataBean dataBean = workersListBean.getData();
                            workerLists.get(0).setName(dataBean.getZcp());
                            workerLists.get(1).setName(dataBean.getDyfcp());
                            workerLists.get(2).setName(dataBean.getDrfcp());
                            workerLists.get(3).setName(dataBean.getJsdb());
                            workerLists.get(4).setName(dataBean.getJly());
                            workerLists.get(5).setName(dataBean.getZljly());
                            workerLists.get(6).setName(dataBean.getJsy());
                            workerLists.get(7).setName(dataBean.getJgjsy());
                            workerLists.get(8).setName(dataBean.getZbjlu());
                            // The same list instance is handed back to the adapter after its names
                            // are changed in place.
                            mAdapter.setNewData(workerLists);
                            LogUtils.e("WorkersListBean:" + workersListBean.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("WorkersListBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                            hideWaitDialog();
                        }
                    });
            addRxDestroy(disposable);
        } else {
            // For any flag other than 1 the c_id extra is sent under the key m_id to workersList2;
            // the response is mapped the same way.
            params.put("m_id", "" + c_id);
            params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
            Disposable disposable = RetrofitUtil.askNet(RetrofitUtil
                    .getInstance()
                    .getServices()
                    .workersList2(params))
                    .subscribe(new Consumer<WorkersListBean>() {
                        @Override
                        public void accept(WorkersListBean workersListBean) throws Exception {
                            hideWaitDialog();
                            if (workersListBean.getError() != 0) {
                                ToastUtils.showShort(workersListBean.getMessage());
                                return;
                            }
                            WorkersListBean.DataBean dataBean = workersListBean.getData();
                            workerLists.get(0).setName(dataBean.getZcp());
                            workerLists.get(1).setName(dataBean.getDyfcp());
                            workerLists.get(2).setName(dataBean.getDrfcp());
                            workerLists.get(3).setName(dataBean.getJsdb());
                            workerLists.get(4).setName(dataBean.getJly());
                            workerLists.get(5).setName(dataBean.getZljly());
                            workerLists.get(6).setName(dataBean.getJsy());
                            workerLists.get(7).setName(dataBean.getJgjsy());
                            workerLists.get(8).setName(dataBean.getZbjlu());
                            mAdapter.setNewData(workerLists);
                            LogUtils.e("WorkersListBean:" + workersListBean.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("WorkersListBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                            hideWaitDialog();
                        }
                    });
            addRxDestroy(disposable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the invite request reloads the names; other result codes
        // leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INVITE_WORKER:
                    workersList();
                    break;
            }
        }
    }
    /**
     * One row of the role list: a fixed title and the name the server assigns, null until a
     * response sets it.
     */
    private class WorkerList{
        private String title;
        private String name;

        public WorkerList(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

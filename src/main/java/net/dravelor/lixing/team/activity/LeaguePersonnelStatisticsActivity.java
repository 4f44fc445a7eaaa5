/*
 * Shows the staff statistics for one league: initView reads league_id from the launching intent,
 * binds an adapter over an empty WorkersManageListBean, and starts the leagueWorkers_mange
 * request. When that request succeeds, each staff category in the reply is packed into rows of two
 * entries and appended to the same listBean. A new adapter is then bound whose click callback
 * passes the clicked uid and type to leagueWorkerDetails. That method fetches the details and
 * shows them in a LeagueNumDialog. Both requests are handed to addRxDestroy, and every failure is
 * reported with a toast.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.LeagueWorkerDetailsBean;
import net.dravelor.lixing.match.bean.WorkersManageListBean;
import net.dravelor.lixing.match.bean.WorkersMangeBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.team.adapter.WorkersMangeAdapter;
import net.dravelor.lixing.ui.view.LeagueNumDialog;

/**联赛相关人员统计*/
public class LeaguePersonnelStatisticsActivity extends BaseCompatActivity {
    /**
     * Assigned by init(), which must run before any setAdapter call on it.
     */
    private CustomExpandableListView elList;
    /**
     * Stays 0 when the intent has no extras or no "league_id" key; it is sent as the "l_id" string
     * in both requests.
     */
    private int league_id;
    /**
     * Holds the paired rows for every category and is shared by the placeholder adapter and the
     * adapter built after loading. The response handler only appends to its lists and never clears
     * them.
     */
    private WorkersManageListBean listBean;
    /**
     * Replaced by a new instance once the staff list has loaded.
     */
    private WorkersMangeAdapter mAdapter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // getInt returns 0 for a missing key, so a bundle without "league_id" leaves the id at 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            league_id = bundle.getInt("league_id");
        }
        setTitle("统计");
        // Must come before elList.setAdapter below, or elList would still be null.
        init();
        leagueWorkers_mange();
        // Every category list starts as an empty ArrayList so the adapter can be bound at once
        // with nothing to show. The response handler can then add rows without creating the lists
        // itself.
        listBean = new WorkersManageListBean();
        listBean.setZcp(new ArrayList<WorkersManageListBean.ZcpListBean>());
        listBean.setFirst_fcp(new ArrayList<WorkersManageListBean.FirstFcpListBean>());
        listBean.setSecond_fcp(new ArrayList<WorkersManageListBean.SecondFcpListBean>());
        listBean.setJsdb(new ArrayList<WorkersManageListBean.JsdbListBean>());
        listBean.setJly(new ArrayList<WorkersManageListBean.JlyListBean>());
        listBean.setZl_jly(new ArrayList<WorkersManageListBean.ZlJlyListBean>());
        listBean.setJsy(new ArrayList<WorkersManageListBean.JsyListBean>());
        listBean.setGz_jsy(new ArrayList<WorkersManageListBean.GzJsyListBean>());
        listBean.setZb(new ArrayList<WorkersManageListBean.ZbListBean>());
        // Placeholder adapter whose click callback does nothing, so taps made before the data
        // arrives open no details dialog.
        mAdapter = new WorkersMangeAdapter(this, listBean, new WorkersMangeAdapter.OnClickListener() {
            @Override
            public void click(int uid, int type) {

            }
        });
        elList.setAdapter(mAdapter);
    }



    /**
     * Looks up the expandable list view in the layout that getLayoutId supplies.
     */
    private void init() {
        elList = findViewById(R.id.elList);
    }


    /**
     * Requests every staff category of the league for the current user and rebuilds the list from
     * the reply. The user id is read from the "UserInfo" preferences under "uId".
     */
    private void leagueWorkers_mange() {
        HashMap map = new HashMap<>();
        map.put("l_id", "" + league_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueWorkers_mange(map))
                .subscribe(new Consumer<WorkersMangeBean>() {
                    @Override
                    public void accept(WorkersMangeBean bean) throws Exception {
                        LogUtils.e("WorkersMangeBean:" + bean.toString());
                        // Only error code 0 counts as success; any other code gets a generic
                        // failure toast and leaves the placeholder adapter in place.
                        if (bean.getError() == 0) {
                            WorkersMangeBean.DataBean dataBean = bean.getData();
                            // When the reply has no data or no zcp list, the pairing is skipped
                            // entirely, but the adapter below is still rebuilt over the empty
                            // lists.
                            if (dataBean != null && dataBean.getZcp() != null) {
                                // Entries are grouped in pairs: one left and one right item per row
                                for (int i = 0; i < dataBean.getZcp().size(); i=i+2) {
                                    WorkersManageListBean.ZcpListBean listZcpBean = new WorkersManageListBean.ZcpListBean();
                                    listZcpBean.setLeftZcpBean(dataBean.getZcp().get(i));
                                    // Gives an odd-sized list a last row with only a left entry.
                                    // With 5 items, i takes the values 0, 2 and 4, which gives the
                                    // rows (0,1), (2,3) and (4, none).
                                    if (i + 1 < dataBean.getZcp().size()) {
                                        listZcpBean.setRightZcpBean(dataBean.getZcp().get(i + 1));
                                    }
                                    listBean.getZcp().add(listZcpBean);
                                }

                                // The remaining categories use the same pairing, each with its own
                                // row class and left/right setters, and each appends to the
                                // matching list in listBean.
                                for (int i = 0; i < dataBean.getFirst_fcp().size(); i=i+2) {
                                    WorkersManageListBean.FirstFcpListBean listZcpBean = new WorkersManageListBean.FirstFcpListBean();
                                    listZcpBean.setLeftFirstFcpBean(dataBean.getFirst_fcp().get(i));
                                    if (i + 1 < dataBean.getFirst_fcp().size()) {
                                        listZcpBean.setRightFirstFcpBean(dataBean.getFirst_fcp().get(i + 1));
                                    }
                                    listBean.getFirst_fcp().add(listZcpBean);
                                }

                                for (int i = 0; i < dataBean.getSecond_fcp().size(); i=i+2) {
                                    WorkersManageListBean.SecondFcpListBean listZcpBean = new WorkersManageListBean.SecondFcpListBean();
                                    listZcpBean.setLeftSecondFcpBean(dataBean.getSecond_fcp().get(i));
                                    if (i + 1 < dataBean.getSecond_fcp().size()) {
                                        listZcpBean.setRightSecondFcpBean(dataBean.getSecond_fcp().get(i + 1));
                                    }
                                    listBean.getSecond_fcp().add(listZcpBean);
                                }

                                for (int i = 0; i < dataBean.getJsdb().size(); i=i+2) {
                                    WorkersManageListBean.JsdbListBean listZcpBean = new WorkersManageListBean.JsdbListBean();
                                    listZcpBean.setLeftJsdbBean(dataBean.getJsdb().get(i));
                                    if (i + 1 < dataBean.getJsdb().size()) {
                                        listZcpBean.setRightJsdbBean(dataBean.getJsdb().get(i + 1));
                                    }
                                    listBean.getJsdb().add(listZcpBean);
                                }


                                for (int i = 0; i < dataBean.getJly().size(); i=i+2) {
                                    WorkersManageListBean.JlyListBean listZcpBean = new WorkersManageListBean.JlyListBean();
                                    listZcpBean.setLeftJlyBean(dataBean.getJly().get(i));
                                    if (i + 1 < dataBean.getJly().size()) {
                                        listZcpBean.setRightJlyBean(dataBean.getJly().get(i + 1));
                                    }
                                    listBean.getJly().add(listZcpBean);
                                }


                                for (int i = 0; i < dataBean.getZl_jly().size(); i=i+2) {
                                    WorkersManageListBean.ZlJlyListBean listZcpBean = new WorkersManageListBean.ZlJlyListBean();
                                    listZcpBean.setLeftZlJlyBean(dataBean.getZl_jly().get(i));
                                    if (i + 1 < dataBean.getZl_jly().size()) {
                                        listZcpBean.setRightZlJlyBean(dataBean.getZl_jly().get(i + 1));
                                    }
                                    listBean.getZl_jly().add(listZcpBean);
                                }


                                for (int i = 0; i < dataBean.getJsy().size(); i=i+2) {
                                    WorkersManageListBean.JsyListBean listZcpBean = new WorkersManageListBean.JsyListBean();
                                    listZcpBean.setLeftJsyBean(dataBean.getJsy().get(i));
                                    if (i + 1 < dataBean.getJsy().size()) {
                                        listZcpBean.setRightJsyBean(dataBean.getJsy().get(i + 1));
                                    }
                                    listBean.getJsy().add(listZcpBean);
                                }

                                for (int i = 0; i < dataBean.getGz_jsy().size(); i=i+2) {
                                    WorkersManageListBean.GzJsyListBean listZcpBean = new WorkersManageListBean.GzJsyListBean();
                                    listZcpBean.setLeftGzJsyBean(dataBean.getGz_jsy().get(i));
                                    if (i + 1 < dataBean.getGz_jsy().size()) {
                                        listZcpBean.setRightGzJsyBean(dataBean.getGz_jsy().get(i + 1));
                                    }
                                    listBean.getGz_jsy().add(listZcpBean);
                                }


                                for (int i = 0; i < dataBean.getZb().size(); i=i+2) {
                                    WorkersManageListBean.ZbListBean listZcpBean = new WorkersManageListBean.ZbListBean();
                                    listZcpBean.setLeftZbBean(dataBean.getZb().get(i));
                                    if (i + 1 < dataBean.getZb().size()) {
                                        listZcpBean.setRightZbBean(dataBean.getZb().get(i + 1));
                                    }
                                    listBean.getZb().add(listZcpBean);
                                }

                            }
                            // A new adapter is created over the filled listBean instead of reusing
                            // the placeholder. Unlike the placeholder, its click callback opens
                            // the details for the tapped person.
                            mAdapter = new WorkersMangeAdapter(LeaguePersonnelStatisticsActivity.this, listBean, new WorkersMangeAdapter.OnClickListener() {
                                @Override
                                public void click(int uid, int type) {
                                    // Passes on the uid and type that the adapter reports for the
                                    // tapped entry.
                                    leagueWorkerDetails(uid, type);
                                }
                            });
                            // Binding the new adapter is what makes the loaded rows appear; the
                            // placeholder keeps showing the empty lists.
                            elList.setAdapter(mAdapter);
                        } else {
                            ToastUtils.showShort("加载数据失败！");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors arrive here instead of the success consumer;
                        // the list keeps the placeholder adapter.
                        LogUtils.e("WorkersMangeBean:" + throwable.toString());
                        // Shows the throwable's full toString, including its class name, rather
                        // than only its message.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));

    }


    /**
     * Fetches the details of one person in the league for the given uid and type. The wait dialog
     * opened here is closed on both the success path and the error path.
     */
    private void leagueWorkerDetails(int uid, int type) {
        showWaitDialog();
        HashMap map = new HashMap<>();
        map.put("l_id", "" + league_id);
        map.put("uid", "" + uid);
        map.put("type", "" + type);
        // Sent with the same "UserInfo"/"uId" preference value as the list request.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueWorkerDetails(map))
                .subscribe(new Consumer<LeagueWorkerDetailsBean>() {
                    @Override
                    public void accept(LeagueWorkerDetailsBean bean) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + bean.toString());
                        // Closed before the result dialog opens or the error toast appears, so the
                        // two never overlap.
                        hideWaitDialog();
                        if (bean.getError() == 0) {
                            // The reply's data object is handed to the dialog as it stands, and
                            // the dialog renders it.
                            LeagueNumDialog dialog = new LeagueNumDialog(LeaguePersonnelStatisticsActivity.this, bean.getData());
                            dialog.show();
                        } else {
                            // On a non-zero error code the server's own message is shown, unlike
                            // the list request, which shows a fixed text.
                            ToastUtils.showShort(bean.getMessage());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("LeagueTeamManageBean:" + throwable.toString());
                        // Uses getMessage here, whereas the list request's error handler shows
                        // toString.
                        ToastUtils.showShort(throwable.getMessage());
                        hideWaitDialog();
                    }
                }));

    }


    /**
     * Layout resource that must contain the view with id elList used by init().
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_person_statistics;
    }

    /**
     * Left empty, so tapping the base class's error view does nothing on this screen.
     */
    @Override
    protected void onErrorViewClick(View warnView) {

    }
}

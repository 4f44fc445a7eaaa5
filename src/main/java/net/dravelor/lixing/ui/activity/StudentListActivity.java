/*
 * Shows the students for a school, date and type that arrive as intent extras, grouped in an
 * expandable list. initView starts with the empty placeholder showing and sends one request. A
 * response with data builds StudentListAdapter from the whole response, expands every group and
 * swaps the placeholder for the list. Tapping a student opens StuInfoActivity and passes the
 * student id under "id", the key that screen reads.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.model.GetOrganizationLessonMembersBean;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.team.adapter.StudentListAdapter;

/**
 * 学员列表
 */
public class StudentListActivity extends BaseCompatActivity {

    private StudentListAdapter mAdapter;
    private CustomExpandableListView elList;
    private LinearLayout llNodata;
    /**
     * The three filters come from the extras and stay null if the activity was started without
     * any.
     */
    private String school_id;
    private String search_date;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_studio_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            search_date = bundle.getString("search_date");
            school_id = bundle.getString("school_id");
            type = bundle.getString("type");
        }
        setTitle("学员列表");
        elList = (CustomExpandableListView) findViewById(R.id.elList);
        llNodata = (LinearLayout) findViewById(R.id.llNodata);
        // The placeholder shows until data arrives, so an empty response or a failed request
        // leaves it on screen.
        llNodata.setVisibility(View.VISIBLE);
        elList.setVisibility(View.GONE);
        doNet();
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void doNet() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        SPUtils spUtils = SPUtils.getInstance("UserInfo");
        String userId = spUtils.getString("uId");
        map.put("userId", userId);
        // "" + null turns a missing extra into the text "null" rather than leaving the parameter
        // out.
        map.put("search_date", "" + search_date);
        map.put("school_id", "" + school_id);
        map.put("type", "" + type);
        Observable<GetOrganizationLessonMembersBean> observableList =
                RetrofitUtil.getInstance().getServices().getOrganizationLessonMembers(map);
        Disposable disposableNewLeagueList = RetrofitUtil
                .askNet(observableList)
                .subscribe(new Consumer<GetOrganizationLessonMembersBean>() {
                               @Override
                               public void accept(GetOrganizationLessonMembersBean newLeagueListBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("newLeagueListBean:" + newLeagueListBean.toString());
                                   if (newLeagueListBean.getData() != null && newLeagueListBean.getData().size() > 0) {
                                       // The adapter receives the whole response; the click
                                       // callback gives back only the chosen student's id.
                                       mAdapter = new StudentListAdapter(newLeagueListBean, StudentListActivity.this, new StudentListAdapter.OnClickListener() {
                                           @Override
                                           public void click(String id) {
                                               Bundle bundle = new Bundle();
                                               bundle.putString("id", id);
                                               gotoAct(bundle, StuInfoActivity.class);
                                           }
                                       });
                                       elList.setAdapter(mAdapter);
                                       // Expands groups 0 through size - 1; with 3 groups this
                                       // calls expandGroup(0), (1) and (2), so every student is
                                       // visible without tapping.
                                       for (int i = 0; i < newLeagueListBean.getData().size(); i++) {
                                           elList.expandGroup(i);
                                       }
                                       llNodata.setVisibility(View.GONE);
                                       elList.setVisibility(View.VISIBLE);
                                   } else {
                                       // A null or empty data list keeps the placeholder and hides
                                       // the list.
                                       llNodata.setVisibility(View.VISIBLE);
                                       elList.setVisibility(View.GONE);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failure is only logged and the dialog closed; the placeholder
                                // set in initView stays visible.
                                LogUtils.e("newLeagueListBean:" + throwable.toString());
                                hideWaitDialog();
                            }
                        });
        addRxDestroy(disposableNewLeagueList);
    }

}

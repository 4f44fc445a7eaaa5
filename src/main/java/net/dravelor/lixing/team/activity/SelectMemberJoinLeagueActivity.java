/*
 * Lets a team member pick players for a league entry and submit them with their shirt numbers.
 * initView reads team_id and l_id from the intent extras, and selectMember then loads the
 * candidate list for that team and league into the adapter and sets the minimum-count hint. Each
 * bound row writes edits to its number field and checkbox straight back into its ListBean, so the
 * adapter data holds all selection state. The right title button runs leagueTjMatchMember, which
 * collects the checked beans, posts them, and closes the screen when the server reports no error.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.SelectMemberBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * 选择参赛队员并提交报名
 */
public class SelectMemberJoinLeagueActivity extends BaseCompatActivity {
    private SpringView spList;
    private RecyclerView rcyList;
    private CommonRvAdapter mAdapter;
    /**
     * Both ids come from the intent extras and are sent with the list request and the submission;
     * they stay null when no extras were passed.
     */
    private String team_id ;
    private String l_id ;
    private TextView tvHint;
    private TextView tvAdd;
    /**
     * Assigned in initView; convert dereferences it for every bound row to load the circular
     * avatar.
     */
    private GlideUtils glideUtils;

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_member_join_league;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            team_id = bundle.getString("team_id");
            l_id  = bundle.getString("l_id");
        }

        // Views must be found before initRV and selectMember touch spList, rcyList and tvHint.
        findViews();
        setTitle("选择参赛队员");
        initRV();
        selectMember();
        glideUtils=new GlideUtils();
        setTvRight("提交");
    }
    private void findViews() {
        spList = findViewById(R.id.spList);
        rcyList = findViewById(R.id.rcyList);
        tvHint = findViewById(R.id.tvHint);
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<SelectMemberBean.DataBean.ListBean>(R.layout.item_search_member) {

            @Override
            protected void convert(CommonViewHolder holderHelper, SelectMemberBean.DataBean.ListBean data, int position) {
                glideUtils.LoadContextCircleUser(SelectMemberJoinLeagueActivity.this, data.getAvatar(), (ImageView) holderHelper.getView(R.id.ivHead));
                holderHelper.setText(R.id.tvName, data.getNickname());
                EditText etNumber = (EditText) holderHelper.getView(R.id.etNumber);
                // Rows are recycled, so the watcher added for an earlier bean is kept in the view
                // tag and removed first; otherwise it would keep writing edits into the previous
                // row's bean, and the setText below would fire it.
                Object oldWatcher = etNumber.getTag(R.id.etNumber);
                if (oldWatcher instanceof TextWatcher) {
                    etNumber.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // A number of 0 is shown as an empty field; the new watcher is attached only after
                // this, so filling the field does not write back into the bean.
                etNumber.setText(data.getNumber() == 0 ? "" : "" + data.getNumber());
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text maps back to 0, matching how 0 is displayed; typing 23 stores
                        // 23, clearing the field stores 0.
                        if (!StringUtil.isEmpty(s.toString())){
                            data.setNumber(Integer.parseInt(s.toString()));
                        }else {
                            data.setNumber(0);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etNumber.addTextChangedListener(watcher);
                etNumber.setTag(R.id.etNumber, watcher);
                CheckBox checkBox = (CheckBox) holderHelper.getView(R.id.cbCheck);
                checkBox.setChecked(data.isCheck());
                // A click listener rather than a checked-change listener, so the setChecked call
                // during binding does not touch the bean.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data.setCheck(checkBox.isChecked());
                    }
                });
            }
        };

        // Footer row that opens the user search with flag 2 and the team id.
        View footView = LayoutInflater.from(this).inflate(R.layout.item_select_member_join, null, false);
        tvAdd = footView.findViewById(R.id.tvAdd);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("team_id",team_id);
                bundle.putInt("flag",2);
                gotoAct(LeagueSearchUserActivity.class,bundle);
            }
        });
        mAdapter.addFooterView(footView);

        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        spList.setType(SpringView.Type.FOLLOW);
        // Pull-to-refresh waits two seconds, then closes the header, clears the rows and reloads;
        // load-more only closes the spinner.
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spList.onFinishFreshAndLoad();
                        mAdapter.removeAll();
                        selectMember();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
    }
    /**
     * Requests the candidate members for the current user, league and team; the user id is read
     * from the UserInfo preferences under uId.
     */
    private void selectMember(){
        HashMap<String,String> params = new HashMap<>();
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("l_id", l_id);
        params.put("team_id", team_id);
        Disposable disposable = RetrofitUtil.askNet(RetrofitUtil
                .getInstance()
                .getServices()
                .selectMember(params))
                .subscribe(new Consumer<SelectMemberBean>() {
                    @Override
                    public void accept(SelectMemberBean selectMemberBean) throws Exception {
                        if (selectMemberBean == null){
                            return;
                        }
                        // A non-zero error code shows the server message and leaves the current
                        // rows untouched.
                        if (selectMemberBean.getError() != 0){
                            ToastUtils.showShort(selectMemberBean.getMessage());
                            return;
                        }
                        // people_num holds either one count or two values joined by a comma. For
                        // "5,12" the hint reads 5-12; for "5," the split yields one element,
                        // strings[1] throws, and the catch falls back to the raw text.
                        if (selectMemberBean.getData().getPeople_num()!=null){
                            if (selectMemberBean.getData().getPeople_num().contains(",")){
                                try {
                                    String[] strings = selectMemberBean.getData().getPeople_num().split("\\,");
                                    tvHint.setText("请至少选择"+strings[0]+"-"+strings[1]+"名队员，号码可修改，报名截止前可继续完善");
                                }catch (Exception e){
                                    tvHint.setText("请至少选择"+selectMemberBean.getData().getPeople_num()+"名队员，号码可修改，报名截止前可继续完善");
                                }
                            }else {
                                tvHint.setText("请至少选择"+selectMemberBean.getData().getPeople_num()+"名队员，号码可修改，报名截止前可继续完善");
                            }
                        }
                        List<SelectMemberBean.DataBean.ListBean> list = selectMemberBean.getData().getList();
                        // Rows are cleared before refilling so a reload never appends; with no
                        // rows the empty view is shown and pull-to-refresh is disabled.
                        mAdapter.removeAll();
                        if (list != null && list.size() > 0 ){
                            mAdapter.setNewData(list);
                            spList.setEnable(true);
                        }else {
                            mAdapter.setDefEmptyViewErrorType(3);
                            spList.setEnable(false);
                        }
                        LogUtils.e("memberSearchBean:"+selectMemberBean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("memberSearchBean:"+throwable.toString());
                        // On a request failure the error text goes to the adapter's empty view and
                        // any existing rows are kept.
                        mAdapter.setDefEmptyViewErrorMessage(throwable.getMessage());
                    }
                });
        addRxDestroy(disposable);
    }

    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);
        leagueTjMatchMember();
    }

    private void leagueTjMatchMember() {
        HashMap<String, String> params = new HashMap<>();
        // Builds ids from every checked bean as id-number pairs joined by commas, skipping
        // unchecked beans. For id 7 with number 10 and id 9 left blank the loop gives "7-10,9-0,"
        // and the trailing comma is cut below, giving "7-10,9-0".
        List<SelectMemberBean.DataBean.ListBean> list = mAdapter.getData();
        String ids = "";
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).isCheck()){
                ids +=list.get(i).getId()+"-"+list.get(i).getNumber()+",";
            }
        }
        // With nothing checked ids stays empty and no request is sent.
        if (StringUtil.isEmpty(ids)){
            ToastUtils.showShort("请选择队员");
            return;
        }
        ids = ids.substring(0,ids.length()-1);
        showWaitDialog();
        params.put("ids", ""+ids);
        params.put("team_id", "" + team_id);
        params.put("l_id", "" + l_id);
        params.put("userId",SPUtils.getInstance("UserInfo").getString("uId"));
        Disposable disposable = RetrofitUtil.askNet(RetrofitUtil
                .getInstance()
                .getServices()
                .leagueTjMatchMember(params))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:"+baseBean.toString());
                        // Only a zero error code closes the screen; the server message is shown
                        // either way.
                        if (baseBean.getError() == 0){
                            finish();
                        }
                        ToastUtils.showShort(baseBean.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures show the throwable message and dismiss the wait dialog opened
                        // before the request.
                        LogUtils.e("baseBean:"+throwable.toString());
                        ToastUtils.showShort(throwable.getMessage());
                        hideWaitDialog();
                    }
                });
        addRxDestroy(disposable);
    }
}

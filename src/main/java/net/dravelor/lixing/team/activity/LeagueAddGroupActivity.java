/*
 * Adds either a group or a schedule entry to a league, depending on the "type" extra. initView
 * reads the league, a_id, type and is_have values and reshapes the form. Type 1 uses the group
 * name field, while types 2 and 3 switch to the schedule name field with a type label. Type 3 also
 * lets the user pick among match types, which rewrites type. The confirm button checks the
 * matching field and posts the request; on reply it broadcasts one of two EventBus events, chosen
 * by is_have, and closes.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.AddGroupEvent;
import net.dravelor.lixing.match.bean.AddTournamentAreaEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.dialog.RaceMatchDialog;
import net.dravelor.lixing.match.net.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 联赛管理添加组别里的添加
 */
public class LeagueAddGroupActivity extends BaseCompatActivity {

    private LinearLayout llType;
    private LinearLayout llLayout;
    private TextView tvType;
    private EditText editText;
    private EditText editText1;
    private int league_id;
    private int is_have,a_id;
    /**
     * Starts at 1, but when extras exist it is replaced by getInt("type"), which gives 0 if that
     * key is missing.
     */
    private int type = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViews();
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            league_id = extras.getInt("league_id");
            type=extras.getInt("type");
            a_id=extras.getInt("a_id");
            is_have=extras.getInt("is_have");
        }
        setTitle("添加");
        setTvRight("确定");
        // Type 1 leaves the layout as inflated, with editText as the input.
        if(type==1){
            //分组
        }else if(type==2||type==3){
            editText.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
            llType.setVisibility(View.VISIBLE);
            editText1.setHint("输入赛程名称");
            if(type==2){
                tvType.setText("淘汰赛");
            }else {
                tvType.setText("热身赛");
                // Only type 3 can change its type; type 2 keeps a fixed label and gets no click
                // handler.
                llType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(LeagueAddGroupActivity.this)
                                .enableDrag(false)
                                .asCustom(new RaceMatchDialog(LeagueAddGroupActivity.this, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Positions map to types from 3 upward: position 0 gives
                                        // 3, position 1 gives 4 and position 2 gives 5, and the
                                        // chosen text replaces the label.
                                        type=position+3;
                                        tvType.setText(text);
                                    }
                                })).show();
                    }
                });
            }
        }
    }

    private void findViews() {
        editText=findViewById(R.id.editText);
        llLayout=findViewById(R.id.llLayout);
        editText1=findViewById(R.id.editText1);
        llType=findViewById(R.id.llType);
        tvType=findViewById(R.id.tvType);
    }

    /**
     * 联赛管理页添加联赛组别里添加
     * */
    private void leagueAdd_group() {
        String groupName="";
        // The field checked depends on type: 1 reads editText, 2 to 5 read editText1, and a blank
        // value stops with a toast before any request; any other type, such as 0, skips both
        // checks and sends an empty group_name.
        if (type == 1) {
            groupName=editText.getText().toString();
            if(StringUtil.isEmpty(groupName)){
                ToastUtils.showShort("请输入组名称");
                return;
            }
        } else if (type == 2||type==3||type==4||type==5) {
           groupName=editText1.getText().toString();
            if(StringUtil.isEmpty(groupName)){
                ToastUtils.showShort("请输入赛程名称");
                return;
            }
        }
        // The dialog is shown only after the checks pass, and it is hidden in both callbacks.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id", league_id+"");
        map.put("a_id", a_id+"");
        map.put("type", type+"");
        map.put("group_name", groupName+"");
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueAdd_group(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + baseBean.toString());
                        if(baseBean==null){
                            ToastUtils.showShort("加载数据失败！");
                        }else{
                            // An is_have of 2 posts AddTournamentAreaEvent, and every other value,
                            // including the default 0, posts AddGroupEvent; the reply's error code
                            // is not read here, so any non-null reply shows the success toast and
                            // closes.
                            if(is_have==2){
                                EventBus.getDefault().post(new AddTournamentAreaEvent());
                            }else {
                                EventBus.getDefault().post(new AddGroupEvent());

                            }
                            ToastUtils.showShort("添加成功");
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("baseBean:" + throwable.toString());
                        // A failed request only logs and hides the dialog, leaving the form open
                        // for another try.
                        hideWaitDialog();
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_add_group;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        leagueAdd_group();
    }
}

/*
 * Searches for a child by student number, shows the first match and lets the parent bind it. The
 * number typed into etNumber is sent with the stored user id. The first returned record fills a
 * single card showing avatar, name and bind status. That record is also kept in bean and used to
 * build childDelDialog. Tapping the status label while it reads "立即绑定" asks for confirmation and
 * then binds the kept record. A successful bind posts UntyingChildEvent and closes the screen,
 * first opening FamIndexActivity when flag is non-zero.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.SearchChildBean;
import net.dravelor.lixing.match.bean.UntyingChildEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.view.ChildDelDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定孩子-搜索孩子
 */
public class SearchChildActivity extends BaseCompatActivity implements View.OnClickListener {

    private EditText etNumber;
    private ImageView ivHead;
    private TextView tvName,tvBd,tvQd;
    private LinearLayout llChild;
    /**
     * Built from the first search result on each successful non-empty search; until then it is
     * null, so tapping the avatar or name does nothing.
     */
    private ChildDelDialog childDelDialog;
    private GlideUtils glideUtils;
    /**
     * First record of the latest search; reset to null when a new search starts, so a confirmation
     * tapped while that request is pending binds nothing.
     */
    private SearchChildBean.DataBean bean;

    /**
     * 非0：来源于训练模块，绑定后进入训练首页
     */
    private int flag=0;
    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_child;
    }

    private void findViews(){
        etNumber=findViewById(R.id.etNumber);
        ivHead=findViewById(R.id.ivHead);
        tvName=findViewById(R.id.tvName);
        tvBd=findViewById(R.id.tvBd);
        tvQd=findViewById(R.id.tvQd);
        llChild=findViewById(R.id.llChild);
        tvBd.setOnClickListener(this);
        tvQd.setOnClickListener(this);
        tvName.setOnClickListener(this);
        ivHead.setOnClickListener(this);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a launch without "flag" behaves the
            // same as one without extras.
            flag=mBundle.getInt("flag");
        }
        // Must run before any click can arrive, since the click listeners are attached inside
        // findViews.
        findViews();
        glideUtils=new GlideUtils();
        setTitle("绑定孩子");

    }

    @Override
    public void onClick(View v) {
        if(v==tvQd){
            // Only a completely empty field is rejected; text made of spaces is sent as typed.
            if(!"".equals(etNumber.getText().toString())){
                searchChild();
            }else{
                ToastUtils.showShort("请输入孩子学号");
            }
        }else if(v==ivHead||v==tvName){
            if(childDelDialog!=null){
                childDelDialog.show();
            }
        }else if(v==tvBd){
            // The label text doubles as state: only the "立即绑定" value set for unbound results
            // starts a bind, so tapping "已绑定" has no effect.
            if("立即绑定".equals(tvBd.getText().toString())){
                new BaseHintDialog(this,"确认绑定?", new BaseHintDialog.ClickListener() {
                    @Override
                    public void click() {
                        // bean is read when the confirmation is tapped, not when the dialog
                        // opened, so it reflects whatever search finished last.
                        if(bean!=null){
                            bindChild(bean.getMember_sn());
                        }
                    }
                }).show();
            }
        }
    }

    /**搜索孩子*/
    private void searchChild() {
        HashMap<String, String> params=new HashMap<>();
        // The user id comes from the "UserInfo" preferences under "uId"; searchChild and bindChild
        // read it the same way.
        SPUtils instance = SPUtils.getInstance("UserInfo");
        params.put("userId", instance.getString("uId"));
        params.put("member_sn", etNumber.getText().toString());
        showWaitDialog();
        // Cleared before the request so a stale record cannot be bound while the new result is
        // loading.
        bean=null;
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices()
                .searchChild(params))
                .subscribe(

                        new Consumer<SearchChildBean>() {
                            @Override
                            public void accept(SearchChildBean searchChildBean) throws Exception {

                                // Hidden first in both callbacks so the wait dialog never stays up
                                // after a reply or a failure.
                                hideWaitDialog();
                                LogUtils.e("searchChildBean:"+searchChildBean.toString());
                                // An error code of 0 marks success; any other code shows the
                                // server's message and leaves the previous card as it was.
                                if(searchChildBean.getError()==0){
                                    // Even when several records come back, only the element at
                                    // index 0 is shown and kept.
                                    if(searchChildBean.getData()!=null&&searchChildBean.getData().size()>0){
                                        llChild.setVisibility(View.VISIBLE);
                                        glideUtils.LoadContextCircleUser(SearchChildActivity.this,
                                                searchChildBean.getData().get(0).getAvatar(),ivHead);
                                        tvName.setText(""+searchChildBean.getData().get(0).getStudent_name());
                                        // is_bind of 0 gives the bind label; any other value, for
                                        // example 1, gives the bound label, which disables binding
                                        // in onClick.
                                        tvBd.setText(searchChildBean.getData().get(0).getIs_bind()==0?"立即绑定":"已绑定");
                                        bean=searchChildBean.getData().get(0);
                                        childDelDialog=new ChildDelDialog(SearchChildActivity.this,searchChildBean.getData().get(0));
                                    }else{
                                        // An empty or null list hides the card; bean stays null
                                        // from the reset above.
                                        llChild.setVisibility(View.GONE);
                                        ToastUtils.showShort("暂无结果");
                                    }
                                }else{
                                    ToastUtils.showShort(searchChildBean.getMessage());
                                }

                            }},
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("searchChildBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        }));
    }
    /**绑定孩子*/
    private void bindChild(String member_sn) {
        // An empty student number skips the request entirely.
        if("".equals(member_sn)) return;
        HashMap<String, String> params=new HashMap<>();
        SPUtils instance = SPUtils.getInstance("UserInfo");
        params.put("userId", instance.getString("uId"));
        params.put("member_sn", member_sn);
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices()
                .bindChild(params))
                .subscribe(

                        new Consumer<BaseBean>() {
                            @Override
                            public void accept(BaseBean baseBean) throws Exception {

                                hideWaitDialog();
                                LogUtils.e("baseBean:"+baseBean.toString());

                                if(baseBean.getError()==0){
                                    // Notifies EventBus subscribers of UntyingChildEvent before
                                    // this screen closes.
                                    EventBus.getDefault().post(new UntyingChildEvent());
                                    // With flag 0 the screen just finishes; with any other value
                                    // FamIndexActivity is opened first and then this one finishes.
                                    if(flag!=0){
                                        gotoAct(FamIndexActivity.class);
                                    }
                                    finish();
                                }else{
                                    ToastUtils.showShort(baseBean.getMessage());
                                }

                            }},
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        }));
    }

}

/*
 * Shows one league's settings hub: it reads the league id and area flag from the intent extras,
 * then loads the league's goods from the server. Each goods item becomes an inflated row in
 * llLayout, and tapping a row's button opens a pay popup for that item. The text entries on the
 * screen open sub-screens, and each passes league_id on. The activity registers on EventBus in
 * initView and unregisters in onDestroy, so while it lives a PaySuccessEvent of type 1 clears and
 * reloads the goods rows.
 */
package net.dravelor.lixing.team.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.LeagueGoodsListBean;
import net.dravelor.lixing.match.bean.PaySuccessEvent;
import net.dravelor.lixing.match.dialog.OrderPayDialog;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联赛设置
 */
public class LeagueMatchSettingActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView tvJbzl;
    private View view1;
    private TextView tvLsbm;
    private TextView tvYq;
    private View view2;
    private TextView tvScbp;
    private TextView tvPx;
    private View view3;
    private TextView tvQdgl;
    private View view4;
    private TextView tvJxsz;
    private View view8;
    private TextView tvGly;
    private View view5;
    private TextView tvGzry;
    private View view6;
    private LinearLayout llBM;
    /**
     * Both stay 0 when the intent has no extras, because the Bundle is then null. league_area only
     * picks the arrangement label here and is forwarded unchanged to the arrangement screen.
     */
    private int league_id,league_area;//联赛ID,league_area 1 有赛区  0 无赛区
    /**
     * Holds one inflated row per goods item. It is emptied at the start of every load so that a
     * reload after payment rebuilds the rows instead of appending to them.
     */
    private LinearLayout llLayout;
    private GlideUtils glideUtils;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_match_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before the lines below write into tvScbp and llLayout, otherwise
        // those fields are still null.
        findView();
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // Bundle.getInt yields 0 for a missing key, so absent values fall back to league 0 and
            // no area.
            league_id=bundle.getInt("league_id");
            league_area=bundle.getInt("league_area");
        }
        setTitle("联赛设置");
        glideUtils=new GlideUtils();
        // Only the value 1 selects the with-area label; 0 or any other value shows the no-area
        // text.
        tvScbp.setText(league_area==1?"赛程编排（有赛区)":"赛程编排（无赛区)");
        // The first load runs after league_id is read, so the request carries the real id.
        leagueGoods_list();
    }

    /**
     * 获取当前联赛商品列表
     */
    private void leagueGoods_list() {
        // Clearing here lets paySuccessEvent call this method again without duplicating rows, even
        // when the request later fails.
        llLayout.removeAllViews();
        Map<String,String> map=new HashMap<>();
        map.put("l_id",""+league_id);
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        showWaitDialog();
        Disposable disposable=RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueGoods_list(map))
                .subscribe(new Consumer<LeagueGoodsListBean>() {
                    @Override
                    public void accept(LeagueGoodsListBean bean) throws Exception {
                        LogUtils.e("bean:"+bean.toString());
                        // A nonzero error code means the server refused; its message is toasted
                        // and, since the layout was already cleared, no rows are shown.
                        if (bean.getError()!=0){
                            ToastUtils.showShort(bean.getMessage());
                        }else {
                            for (int i=0;i<bean.getData().size();i++){
                                LeagueGoodsListBean.DataBean dataBean=bean.getData().get(i);
                                View view=LayoutInflater.from(LeagueMatchSettingActivity.this).inflate(R.layout.item_league_good_list,llLayout,false);
                                TextView tvName=view.findViewById(R.id.tvName);
                                TextView tvPrice=view.findViewById(R.id.tvPrice);
                                TextView tvBuy=view.findViewById(R.id.tvBuy);
                                ImageView imgBuy=view.findViewById(R.id.imgBuy);
                                tvName.setText(dataBean.getName());
                                tvPrice.setText("每场"+dataBean.getPrice()+"元");
                                // getDimension returns pixels as a float for the current density;
                                // they are truncated to int for setPadding.
                                int py6= (int) getResources().getDimension(R.dimen.dp_6);
                                int py18= (int) getResources().getDimension(R.dimen.dp_18);
                                int py10= (int) getResources().getDimension(R.dimen.dp_10);
                                // A count of 0 renders a red "购买" button with no icon. Otherwise
                                // the count is shown with an outlined style and the icon, e.g. num
                                // 3 gives "剩余3场".
                                if (dataBean.getNum()==0){
                                    tvBuy.setText("购买");
                                    tvBuy.setBackground(getResources().getDrawable(R.drawable.shape_bg_red_5));
                                    tvBuy.setPadding(py18,py6,py18,py6);
                                    tvBuy.setTextColor(Color.parseColor("#ffffffff"));
                                    imgBuy.setVisibility(View.GONE);
                                }else {
                                    tvBuy.setText("剩余"+dataBean.getNum()+"场");
                                    tvBuy.setBackground(getResources().getDrawable(R.drawable.shape_bg_ffffff_5_line1c1c1c));
                                    tvBuy.setPadding(py10,py6,py10,py6);
                                    tvBuy.setTextColor(Color.parseColor("#ff333333"));
                                    imgBuy.setVisibility(View.VISIBLE);
                                }
                                // The listener is attached in both states, so a row with remaining
                                // matches still opens the pay popup. dataBean is a fresh local on
                                // each pass, so each row's listener keeps its own item.
                                tvBuy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog gets the activity's compositeDisposable, the
                                        // league id as text and this row's item. The popup cannot
                                        // be closed by drag, back press or an outside touch, so it
                                        // only closes from inside the dialog.
                                        OrderPayDialog orderPayDialog=new OrderPayDialog(LeagueMatchSettingActivity.this,compositeDisposable,league_id+"",dataBean);
                                        orderPayDialog.setFlag(1);
                                        new XPopup.Builder(LeagueMatchSettingActivity.this)
                                                .enableDrag(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(orderPayDialog).show();
                                    }
                                });

                                llLayout.addView(view);
                            }
                        }
                        // The wait dialog is hidden after either branch; the error consumer below
                        // hides it as well.
                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network errors are only logged, so the user sees an empty goods list
                        // with no message.
                        LogUtils.e("bean:"+e.toString());
                        hideWaitDialog();
                    }
                });
        addRxDestroy(disposable);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }
    /**
     * Binds the screen's views and makes this activity the click handler for ten of them; onClick
     * dispatches on their ids.
     */
    private void findView() {
        tvJbzl = (TextView) findViewById(R.id.tvJbzl);
        view1 = (View) findViewById(R.id.view1);
        tvLsbm = (TextView) findViewById(R.id.tvLsbm);
        tvYq = (TextView) findViewById(R.id.tv_yq);
        view2 = (View) findViewById(R.id.view2);
        tvScbp = (TextView) findViewById(R.id.tvScbp);
        tvPx = (TextView) findViewById(R.id.tv_px);
        view3 = (View) findViewById(R.id.view3);
        tvQdgl = (TextView) findViewById(R.id.tv_qdgl);
        view4 = (View) findViewById(R.id.view4);
        tvJxsz = (TextView) findViewById(R.id.tv_jxsz);
        view8 = (View) findViewById(R.id.view8);
        tvGly = (TextView) findViewById(R.id.tv_gly);
        view5 = (View) findViewById(R.id.view5);
        tvGzry = (TextView) findViewById(R.id.tv_gzry);
        view6 = (View) findViewById(R.id.view6);
        llBM = (LinearLayout) findViewById(R.id.llBM);
        llLayout = (LinearLayout) findViewById(R.id.llLayout);
        tvJbzl.setOnClickListener(this);
        tvYq.setOnClickListener(this);
        tvScbp.setOnClickListener(this);
        tvLsbm.setOnClickListener(this);
        tvPx.setOnClickListener(this);
        tvQdgl.setOnClickListener(this);
        tvJxsz.setOnClickListener(this);
        tvGzry.setOnClickListener(this);
        llBM.setOnClickListener(this);
        tvGly.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle=null;
        // Each case builds a fresh Bundle; ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.tvJbzl:
                bundle=new Bundle();
                bundle.putInt("league_id",league_id);
                gotoAct(LeagueEditDataActivity.class,bundle);
                break;
            case R.id.llBM://这几个都去报名页面
            case R.id.tvLsbm:
            case R.id.tv_yq:
                bundle=new Bundle();
                bundle.putInt("league_id",league_id);
                gotoAct(LeagueMatchSignActivity.class,bundle);
                break;
            // Both entries open the same screen and also pass league_area, so that screen receives
            // the area flag read at startup.
            case R.id.tvScbp:// 赛程编排
            case R.id.tv_px:// 排序
                bundle=new Bundle();
                bundle.putInt("league_area",league_area);
                bundle.putInt("league_id",league_id);
                gotoAct(LeagueMatchArrangementActivity.class,bundle);
                break;
            case R.id.tv_qdgl:// 球队管理
                bundle=new Bundle();
                bundle.putInt("league_id",league_id);
                gotoAct(LeagueTeamManageActivity.class,bundle);
                break;
            case R.id.tv_jxsz:
                bundle=new Bundle();
                bundle.putInt("league_id",league_id);
                gotoAct(LeagueAwardsSetActivity.class,bundle);
                break;
            case R.id.tv_gly://管理员
                bundle=new Bundle();
                // flag 2 is passed with the id; its meaning lives in ManagerActivity.
                bundle.putInt("flag",2);
                bundle.putInt("league_id",league_id);
                gotoAct(ManagerActivity.class,bundle);
                break;
            case R.id.tv_gzry:
                bundle=new Bundle();
                bundle.putInt("league_id",league_id);
                gotoAct(LeaguePersonnelStatisticsActivity.class,bundle);
                break;
        }
    }

    /**
     * Delivered on the main thread because the reload touches views. A null event or one whose
     * type is not 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent mMessageEvent) {
        if (mMessageEvent!=null&&mMessageEvent.getType()==1){
            leagueGoods_list();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding or calling into a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

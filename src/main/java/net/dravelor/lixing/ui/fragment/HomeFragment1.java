/*
 * Builds the signed-in user's home screen: profile statistics, a pager of highlight videos, a
 * league list for an area, and shortcut buttons into the match, training, team and search screens.
 * initUI binds the views, loads the profile with index(), and asks for location permission. A
 * granted location goes through getAddress(), which resolves an area and then calls league_list()
 * with it; a denial loads the list with no area filter. Pull-to-refresh and a bus event both
 * reload the profile and the list. The two tabs share flag and isHaveJj with index(), which
 * together decide whether the highlight pager or its placeholder is visible. A scanned QR code
 * comes back through onActivityResult and leads into the team or league join flows.
 */
package net.dravelor.lixing.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.bean.NewLeagueListBean;
import net.dravelor.lixing.match.activity.MatchServiceActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.GetAddressBean;
import net.dravelor.lixing.match.bean.HomeBean;
import net.dravelor.lixing.match.bean.HomeTeamBean;
import net.dravelor.lixing.match.bean.LeagueMatechBean;
import net.dravelor.lixing.match.bean.RoleIndexBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.activity.TeamHomeActivity;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.team.adapter.HomeLeagueListAdapter;
import net.dravelor.lixing.ui.activity.HomeSearchActivity;
import net.dravelor.lixing.ui.activity.MyChildListActivity;
import net.dravelor.lixing.ui.activity.MyMatchListActivity;
import net.dravelor.lixing.ui.activity.MyTeamListActivity;
import net.dravelor.lixing.ui.activity.SearchChildActivity;
import net.dravelor.lixing.ui.activity.SelectTeamListActivity;
import net.dravelor.lixing.ui.activity.WebActivity;
import net.dravelor.lixing.ui.bean.CheckZhangHaoEvent;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.train.FamIndexActivity;
import net.dravelor.lixing.ui.train.OrgIndexActivity;
import net.dravelor.lixing.ui.train.OrgSignActivity;
import net.dravelor.lixing.ui.train.TeacherIndexActivity;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.util.citypick.City;
import net.dravelor.lixing.ui.util.citypick.CityPicker;
import net.dravelor.lixing.ui.util.citypick.LocatedCity;
import net.dravelor.lixing.ui.util.citypick.OnPickListener;
import net.dravelor.lixing.ui.view.BaseHintDialog;
import net.dravelor.lixing.ui.view.JoinTeamDialog;
import net.dravelor.lixing.ui.view.MyViewPager;
import net.dravelor.lixing.ui.widget.ShareUtil;
import net.dravelor.lixing.util.NetEncodeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：个人首页Fragment
 */
public class HomeFragment1 extends BaseLocationFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container; its refresh callback re-runs index() and league_list().
     */
    private SpringView spList;
    /**
     * Pager of highlight pages built in index(); it is visible only while the second tab is
     * selected and isHaveJj is true.
     */
    private MyViewPager vpJj;

    /**
     * Set by index(): true when the last profile load returned at least one highlight, false on an
     * empty list, an error code or a failed request. The second tab reads it to choose between the
     * pager and the llJj placeholder.
     */
    private boolean isHaveJj = false;
    public static HomeFragment1 newInstance() {
        return new HomeFragment1();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initUI(View rootView, Bundle savedInstanceState) {
        // Every later step uses fields assigned here, so this call has to run first.
        findViews(rootView);
        // The isRegistered check keeps a repeated initUI from registering the same subscriber
        // twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must exist before index() succeeds, because the success handler loads the avatar through
        // it.
        glideUtils = new GlideUtils();
        // Shows the stored nickname right away; index() overwrites it with the nickname from the
        // server once the profile arrives.
        tvUserName.setText(SPUtils.getInstance("UserInfo").getString("userNick") + "");
        index();
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before reloading. onFinishFreshAndLoad runs as soon as both
                // requests have been started, so the header closes before their responses arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        index();
                        league_list();
                        // The pages of any playing video are about to be replaced by index(), so
                        // the shared player is released first.
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // No paging is done here; a load-more gesture only closes the footer.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(getContext()));

        // The two callbacks are the two exits of the base class's location lookup: one with a fix,
        // one without.
        setGetLocationListener(new GetLocationListener() {
            @Override
            public void getLocation(AMapLocation locationInfo) {
                // Kept for the city picker's onLocate, which reuses this fix rather than locating
                // again.
                aMapLocation = locationInfo;
                getAddress(aMapLocation.getLongitude() + "", aMapLocation.getLatitude() + "");
            }

            @Override
            public void jinZhi() {
                // Without a fix the list loads with whatever area_id holds, which is empty at
                // start and so gives an unfiltered list.
                league_list();
            }
        });
        // getLocation() runs only once the permission is granted, and its result arrives through
        // the listener set above.
        AndPermission.with(getContext())
                .permission( "android.permission.ACCESS_FINE_LOCATION" ,  "android.permission.ACCESS_COARSE_LOCATION" )
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getLocation();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Toast.makeText(getContext(), "未开启定位权限,无法定位到所在地区", Toast.LENGTH_LONG).show();
                // A denial still fills the league list, just without an area filter.
                league_list();
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
                // Posting defers the scroll until after the pending layout pass, so the page
                // starts at the top once the fragment becomes visible again.
                elList.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, 0);
                    }
                });
    }

    @Override
    public void lazyLoadData() {

    }

    private GlideUtils glideUtils;
    private ImageView imageView5,ivUserImg,ivShare,ivQR;
    private TextView tvUserName,tvTrain,tvAddress,etSearch,tvTeam,tvMyBs;
    private LinearLayout llTeam,llTrain,llLayout1,llJj,llLayout2;
    private TextView tvView1,tvView2;
    private View view1,view2;
    private ConstraintLayout clDf,clScore;
    private ImageView imageView7;
    private TextView tvTotalNum;
    private ConstraintLayout constraintLayout4;
    private TextView tvCC,tvLB,textView10,textView11,tvZG,tvQD,
            textView12,textView13,tvGM,tvFs,textView14,textView15;
    private LinearLayout llBs;
    private ConstraintLayout clBs;
    private ImageView imageView10;
    private TextView textView16;
    private ConstraintLayout clPx;
    private ImageView imageView11;
    private TextView textView17;
    private CustomExpandableListView elList;
    private LinearLayout llTool;
    /**
     * Selected tab: 0 for the score panel (llLayout1), 1 for the highlights (llLayout2). index()
     * only changes pager visibility when this is 1, so a reload on the score tab leaves it hidden.
     */
    private int flag = 0;
    /**
     * Area filter for league_list(); empty means no filter. It is set from the reverse-geocoded
     * location or from the city picked by the user.
     */
    private String area_id = "";
    /**
     * Area name passed on in the training sign-up address built in roleIndex().
     */
    private String area = "";
    /**
     * Replaced on every league_list() response, including by an empty adapter when there are no
     * leagues.
     */
    private HomeLeagueListAdapter mAdapter;

    /**
     * Binds every view, sends all tappable views to onClick, and opens on the score tab with the
     * highlight views hidden.
     */
    private void findViews(View view) {
        spList = view.findViewById(R.id.spList);
        vpJj = view.findViewById(R.id.vpJj);
        scrollView = view.findViewById(R.id.scrollView);
        imageView5 = view.findViewById(R.id.imageView5);
        ivUserImg = view.findViewById(R.id.ivUserImg);
        tvUserName = view.findViewById(R.id.tvUserName);
        ivShare = view.findViewById(R.id.ivShare);
        llTeam = view.findViewById(R.id.llTeam);
        tvTeam = view.findViewById(R.id.tvTeam);
        tvMyBs = view.findViewById(R.id.tvMyBs);
        llTrain = view.findViewById(R.id.llTrain);
        tvTrain = view.findViewById(R.id.tvTrain);

        llLayout1 = view.findViewById(R.id.llLayout1);
        llJj = view.findViewById(R.id.llJj);
        tvView1 = view.findViewById(R.id.tvView1);
        view1 = view.findViewById(R.id.view1);
        llLayout2 = view.findViewById(R.id.llLayout2);
        tvView2 = view.findViewById(R.id.tvView2);
        view2 = view.findViewById(R.id.view2);
        clDf = view.findViewById(R.id.clDf);
        clScore = view.findViewById(R.id.clScore);
        imageView7 = view.findViewById(R.id.imageView7);
        tvTotalNum = view.findViewById(R.id.tvTotalNum);

        constraintLayout4 = view.findViewById(R.id.constraintLayout4);
        tvCC = view.findViewById(R.id.tvCC);
        tvLB = view.findViewById(R.id.tvLB);
        textView10 = view.findViewById(R.id.textView10);
        textView11 = view.findViewById(R.id.textView11);
        tvZG = view.findViewById(R.id.tvZG);
        tvQD = view.findViewById(R.id.tvQD);
        textView12 = view.findViewById(R.id.textView12);
        textView13 = view.findViewById(R.id.textView13);
        tvGM = view.findViewById(R.id.tvGM);
        tvFs = view.findViewById(R.id.tvFs);
        textView14 = view.findViewById(R.id.textView14);
        textView15 = view.findViewById(R.id.textView15);

        llBs = view.findViewById(R.id.llBs);
        clBs = view.findViewById(R.id.clBs);
        imageView10 = view.findViewById(R.id.imageView10);
        textView16 = view.findViewById(R.id.textView16);

        clPx = view.findViewById(R.id.clPx);
        imageView11 = view.findViewById(R.id.imageView11);
        textView17 = view.findViewById(R.id.textView17);

        elList = view.findViewById(R.id.elList);
        llTool = view.findViewById(R.id.llTool);
        tvAddress = view.findViewById(R.id.tvAddress);
        etSearch = view.findViewById(R.id.etSearch);
        tvSf = view.findViewById(R.id.tvSf);
        tvKl = view.findViewById(R.id.tvKl);
        ivQR = view.findViewById(R.id.ivQR);

        //如果expandablelistview中的group折叠起来时不想让整套菜单消失，只要重写OnGroupClickListener，返回true即可，不要让parent处理事件。
        elList.setSelector(new ColorDrawable(0));
        // Returning true consumes group clicks, so a group opened by expandGroup cannot be
        // collapsed by a tap.
        elList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // All of these fall into the single onClick switch, keyed by view id.
        ivShare.setOnClickListener(this);
        ivQR.setOnClickListener(this);
        llTeam.setOnClickListener(this);
        llTrain.setOnClickListener(this);
        clBs.setOnClickListener(this);
        clPx.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        llLayout1.setOnClickListener(this);
        llLayout2.setOnClickListener(this);
        tvMyBs.setOnClickListener(this);

        // Initial tab matches flag = 0: score panel shown, pager and placeholder hidden.
        clDf.setVisibility(View.VISIBLE);
        vpJj.setVisibility(View.GONE);
        llJj.setVisibility(View.GONE);
        // Runs after every layout pass so the placeholder llJj stays as tall as the score panel
        // clDf, including after clDf changes size.
        clDf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Edits the existing params in place; the change only takes effect once it is set
                // back on llJj below.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llJj.getLayoutParams();
                // Only on a change: setLayoutParams asks for another layout pass, which ran this
                // listener again without end.
                if (layoutParams.width == LinearLayout.LayoutParams.MATCH_PARENT && layoutParams.height == clDf.getHeight()) {
                    return;
                }

                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = clDf.getHeight();

                llJj.setLayoutParams(layoutParams);
            }
        });

    }


    /**
     * Loads the user's profile and highlights for the stored uId, fills the statistic fields, and
     * rebuilds the highlight pages. The wait dialog is hidden on every outcome.
     */
    private void index() {
        showWaitDialog();
        Disposable subscription = RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().index222(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<HomeBean>() {
                               @Override
                               public void accept(HomeBean homeBean) throws Exception {
                                   LogUtils.e("HomeBean:" + homeBean.toString());
                                   hideWaitDialog();
                                   // Error code 0 means success; any other code only shows the
                                   // server message and marks the highlights as absent.
                                   if (homeBean.getError() == 0) {
                                       // Saved so the team button in onClick can tell whether the
                                       // user has a team, and which one.
                                       HomeFragment1.this.homeBean = homeBean;
                                       glideUtils.LoadContextCircleUser(getContext(),homeBean.getData().getInfo().getAvatar(),ivUserImg);
                                       tvTotalNum.setText(homeBean.getData().getInfo().getTotal_point()+"");
                                       tvCC.setText(homeBean.getData().getInfo().getGame_num()+"");
                                       tvLB.setText(homeBean.getData().getInfo().getRebounds()+"");
                                       tvZG.setText(homeBean.getData().getInfo().getAssists()+"");
                                       tvQD.setText(homeBean.getData().getInfo().getSteals()+"");
                                       tvGM.setText(homeBean.getData().getInfo().getBlocks()+"");
                                       tvFs.setText(homeBean.getData().getInfo().getFans()+"");

                                       tvSf.setText(homeBean.getData().getInfo().getThree_score()+"");
                                       tvKl.setText(homeBean.getData().getInfo().getDunk()+"");

                                       tvUserName.setText(homeBean.getData().getInfo().getNickname()+"");

                                       tvTeam.setText(homeBean.getData().getInfo().getTeam_name()+"");
                                       // 1 means the user belongs to a team; any other value shows
                                       // the no-team label instead of the name.
                                       if(homeBean.getData().getInfo().getIs_have_team()==1){
                                           tvTeam.setText(homeBean.getData().getInfo().getTeam_name()+"");
                                       }else{
                                           tvTeam.setText("暂无球队");
                                       }
                                       // A new list on each call, so pages from an earlier load
                                       // are dropped when the adapter is set again below.
                                       viewList = new ArrayList<View>();
                                       if(homeBean.getData().getList()!=null&&homeBean.getData().getList().size()>0){
                                           for (int i =0;i<homeBean.getData().getList().size();i++){
                                               HomeBean.DataBean.ListBean listBean = homeBean.getData().getList().get(i);
                                               // Inflated with attachToRoot false because the pager
                                               // adapter adds each view itself in instantiateItem.
                                               View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rongyu, vpJj, false);
                                               TextView tvTitle = view.findViewById(R.id.tvTitle);
                                               ImageView ivShare = view.findViewById(R.id.ivShare);
                                               TextView tvCreateTime = view.findViewById(R.id.tvCreateTime);
                                               NiceVideoPlayer mNiceVideoPlayer = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);

                                               TextView tvName1 = view.findViewById(R.id.tvName1);
                                               TextView tvNumber = view.findViewById(R.id.tvNumber);
                                               TextView tvName2 = view.findViewById(R.id.tvName2);

                                               tvTitle.setText(listBean.getName());
                                               tvCreateTime.setText(listBean.getBegin_time());
                                               tvName1.setText(listBean.getZ_team_name());
                                               tvName2.setText(listBean.getK_team_name());

                                               // Colors only the second score. With scores 12 and 8
                                               // the text is "12:8", and the span runs from index 3
                                               // (length of "12" plus 1) to 4, covering just "8".
                                               String sss = listBean.getZ_score()+":"+listBean.getK_score();
                                               SpannableStringBuilder builder = new SpannableStringBuilder(sss);

                                               builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), ((listBean.getZ_score() + "").length()) + 1, sss.length(),
                                                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                               tvNumber.setText(builder);
                                               // Each page gets its own controller. Its image view
                                               // holds the cover picture until playback starts.
                                               TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                                               controller.setTitle("");
                                               mNiceVideoPlayer.setController(controller);

                                               // A cover is loaded only for a non-null, non-empty
                                               // address; otherwise the controller keeps its
                                               // default image.
                                               if(listBean.getCoverUrl()!=null&&!"".equals(listBean.getCoverUrl())){
                                                   Glide.with(getContext())
                                                           .load(listBean.getCoverUrl() + "")
                                                           .into(controller.imageView());
                                               }

                                               // Passes the play address with no extra headers
                                               // (null).
                                               mNiceVideoPlayer.setUp(listBean.getPlayUrl(), null);
                                               // The share icon inside each highlight page is
                                               // always hidden here.
                                               ivShare.setVisibility(View.GONE);
                                               viewList.add(view);
                                           }
                                           // Setting the adapter again makes the pager rebuild its
                                           // pages from the new viewList.
                                           vpJj.setAdapter(pagerAdapter);
                                           // Only changes visibility while the highlights tab is
                                           // open; on the score tab isHaveJj is recorded for when
                                           // the user switches.
                                           if(flag==1){
                                               llJj.setVisibility(View.GONE);
                                               vpJj.setVisibility(View.VISIBLE);
                                           }
                                           isHaveJj=true;
                                       }else{
                                           // An empty or missing list shows the placeholder, but
                                           // again only if the highlights tab is open.
                                           if(flag==1){
                                               vpJj.setVisibility(View.GONE);
                                               llJj.setVisibility(View.VISIBLE);
                                           }
                                           isHaveJj=false;
                                       }

                                   } else {
                                       // The profile fields keep their previous values; only the
                                       // highlight state is reset.
                                       ToastUtils.showShort(homeBean.getMessage());
                                       if(flag==1){
                                           vpJj.setVisibility(View.GONE);
                                           llJj.setVisibility(View.VISIBLE);
                                       }
                                       isHaveJj=false;
                                   }
                               }

                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("MatchServeBean:" + throwable.toString());
                                   hideWaitDialog();
                                   // A failed request switches to the placeholder without checking
                                   // flag.
                                   vpJj.setVisibility(View.GONE);
                                   llJj.setVisibility(View.VISIBLE);
                                   isHaveJj=false;
                               }
                           }
                );
        // Registered with the base fragment's composite, which holds each request started here.
        addCompositeDisposable(subscription);
    }


    /**
     * Asks the server to turn the coordinates into an area, then loads leagues for that area. Both
     * coordinates are sent as decimal strings.
     */
    private void getAddress(String lng,String lat) {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("lng", lng + "");
        map.put("lat", lat + "");
        Disposable subscription = RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getAddress(map))
                .subscribe(new Consumer<GetAddressBean>() {
                               @Override
                               public void accept(GetAddressBean bean) throws Exception {
                                   LogUtils.e("HomeLeagueList:" + bean.toString());
                                   hideWaitDialog();
                                   // On success area_id, area and the city label are updated
                                   // before league_list() runs, so the list request already
                                   // carries the new area_id.
                                   if (bean.getError()==0) {
                                       area_id=bean.getData().getArea_id()+"";
                                       area=bean.getData().getArea()+"";
                                       tvAddress.setText(bean.getData().getCity());

                                       league_list();
                                   } else {
                                       // On a nonzero code only a toast appears, and the league
                                       // list is not loaded on this path.
                                       ToastUtils.showShort(bean.getMessage());
                                   }
                               }

                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("MatchServeBean:" + throwable.toString());
                                   hideWaitDialog();
                                   ToastUtils.showShort(throwable.getMessage());
                               }
                           }
                );
        addCompositeDisposable(subscription);
    }

    /**
     * Without an area_id, the request has no area filter. An empty or missing result empties the
     * list.
     */
    private void league_list() {
        // The user id always goes in the request; area_id is added only when it is non-empty.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        if(!"".equals(area_id)){
            map.put("area_id", area_id+ "");
        }

        Disposable subscription = RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().new_league_list(map))
                .subscribe(new Consumer<NewLeagueListBean>() {
                               @Override
                               public void accept(NewLeagueListBean newLeagueListBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("newLeagueListBean:" + newLeagueListBean.toString());

                                   // A non-empty list gets a new adapter with its first group
                                   // expanded; anything else installs an empty adapter so stale
                                   // rows disappear.
                                   if(newLeagueListBean.getLeague_list()!=null&&newLeagueListBean.getLeague_list().size()>0){
                                       mAdapter = new HomeLeagueListAdapter(newLeagueListBean.getLeague_list(), getContext());
                                       // 设置适配器
                                       elList.setAdapter(mAdapter);
                                       // Group 0 exists here because the list was checked to be
                                       // non-empty.
                                       elList.expandGroup(0);
                                       // Replacing the adapter can move the outer scroll view, so
                                       // it is scrolled back to the top once the list has laid
                                       // out.
                                       elList.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               scrollView.smoothScrollTo(0, 0);
                                           }
                                       });
                                   }else{
                                       mAdapter = new HomeLeagueListAdapter(new ArrayList<>(), getContext());
                                       elList.setAdapter(mAdapter);
                                   }
                               }

                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("newLeagueListBean:" + throwable.toString());
                                   // On failure the previous list stays in place; only the dialog
                                   // is hidden.
                                   hideWaitDialog();
                               }
                           }
                );
        addCompositeDisposable(subscription);
    }



    /**
     * Sends the training button to a screen chosen by the user's role. Error code 0 with null data
     * does nothing beyond hiding the dialog.
     */
    private void roleIndex() {
        showWaitDialog();
        Disposable subscription = RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().roleIndex(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<RoleIndexBean>() {
                               @Override
                               public void accept(RoleIndexBean roleIndexBean) throws Exception {
                                   LogUtils.e("roleIndexBean:" + roleIndexBean.toString());
                                   hideWaitDialog();
                                   if (roleIndexBean.getError() == 0) {
                                       if(roleIndexBean.getData()!=null){
                                           int roleId = roleIndexBean.getData().getRole_id();
                                           // 1 and 2 open fixed screens, 3 depends on expiry and
                                           // bound children, and any other value, 0 included,
                                           // opens the sign-up page.
                                           switch (roleId){
                                               //机构
                                               case 1:
                                                   gotoAct(OrgIndexActivity.class);
                                                   break;
                                               //教师
                                               case 2:
                                                   gotoAct(TeacherIndexActivity.class);
                                                   break;
                                               //学员(已报名)
                                               case 3:
                                                   // 与到期时间比较前统一为秒

                                                   long time = System.currentTimeMillis();

                                                   //时间戳为13位(毫秒)时转换为10位(秒)

                                                   String times = time + "";//转换成字符型

                                                   // A 13-digit millisecond value divided by 1000 loses
                                                   // its last three digits, giving seconds to compare
                                                   // with expire_time. Any other length is left
                                                   // unchanged.
                                                   if (times != null && times.length() == 13) {//判断是否为13位

                                                       time = time / 1000;

                                                   }
                                                   // Past the expiry time the user is sent to the
                                                   // payment page in WebActivity, whatever the bind
                                                   // count.
                                                   if(time>roleIndexBean.getData().getExpire_time()){
                                                       Bundle sb = new Bundle();
                                                       sb.putString("url", "http://www.sportsclub.example/index/Train/pay");
                                                       sb.putString("title", "开通年费");
                                                       gotoAct(sb,WebActivity.class);
                                                   }else{
                                                       // More than one bound child opens the child list,
                                                       // exactly one opens that child's page, and zero or
                                                       // fewer opens the child search. Both list screens
                                                       // receive flag 1.
                                                       if(roleIndexBean.getData().getBind_num()>1){
                                                           Bundle sb = new Bundle();
                                                           sb.putInt("flag", 1);
                                                           gotoAct(sb,MyChildListActivity.class);
                                                       }else  if(roleIndexBean.getData().getBind_num()==1){
                                                           gotoAct(FamIndexActivity.class);
                                                       }else{
                                                           Bundle sb = new Bundle();
                                                           sb.putInt("flag", 1);
                                                           gotoAct(sb,SearchChildActivity.class);
                                                       }
                                                   }

                                                   break;
                                               //未报名
                                               default:
                                                   // Builds a sign-up address carrying a timestamp, a
                                                   // random string and a signature made from both, plus
                                                   // the user id and the current area name.
                                                   Bundle bundle = new Bundle();
                                                   String timeStamp = NetEncodeUtil.getDate();
                                                   String randomStr =  NetEncodeUtil.getRandom();
                                                   // The signature is computed from the same timeStamp
                                                   // and randomStr placed in the address, so those
                                                   // three values must come from this one call.
                                                   String signature =  NetEncodeUtil.getSignature(timeStamp, randomStr, "YOUR_SIGNATURE_KEY");
                                                   bundle.putString("url", "http://www.sportsclub.example/index/train/index?signature="+signature+"&randomStr="+randomStr+"&timeStamp="+timeStamp+"&userId="+SPUtils.getInstance("UserInfo").getString("uId")+"&area="+area);
                                                   bundle.putString("title", "");
                                                   gotoAct(bundle, OrgSignActivity.class);
                                                   break;
                                           }

                                       }

                                   } else {
                                       ToastUtils.showShort(roleIndexBean.getMessage());
                                   }

                               }

                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   LogUtils.e("roleIndexBean:" + throwable.toString());
                                   hideWaitDialog();

                               }
                           }
                );
        addCompositeDisposable(subscription);
    }

    @Override
    public void onClick(View v) {
        // Every click routes through this switch by view id; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.ivShare:
                // The share sheet is built on the first tap and reused, so the nickname and phone
                // number read at that moment stay in it for later taps.
                if(shareUtil==null){
                    shareUtil = new ShareUtil(getContext(), "个人数据", "", SPUtils.getInstance("UserInfo").getString("userNick")+"的个人数据分享", "http://www.sportsclub.example/index/index/victory/mobile/" +  SPUtils.getInstance("UserInfo").getString("userCell") + "");
                    shareUtil.showShare();
                }else{
                    shareUtil.showShare();
                }


                break;
            case R.id.ivQR:

                    // The scanner opens only when camera and storage permission are granted. Its
                    // result returns to onActivityResult under REQUEST_CODE_SCAN.
                    AndPermission.with(this)
                            .permission( "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE" )
                            .onGranted(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                                    /*ZxingConfig是配置类*/
                                    ZxingConfig config = new ZxingConfig();
                                    config.setScanLineColor(R.color.colorPrimaryDark);//扫描线的颜色
                                    config.setFullScreenScan(false);//只在扫描框中扫描
                                    intent.putExtra("zxingConfig", config);
                                    // REQUEST_CODE_SCAN is the code onActivityResult matches to
                                    // recognize this result.
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                }
                            }).onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // On denial the system settings page for this app opens so the user
                            // can grant the permission, and a toast explains why.
                            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            Toast.makeText(getContext(), "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                        }
                    }).start();



                break;
            case R.id.clBs:
                gotoAct( MatchServiceActivity.class);
                break;
            case R.id.tvMyBs:
                gotoAct(MyMatchListActivity.class);
                break;
            case R.id.clPx:
                roleIndex();
                break;
            case R.id.tvAddress:
                // A picked city replaces the area filter and reloads the leagues; canceling only
                // shows a toast.
                CityPicker.from(this) //activity或者fragment
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {

                                tvAddress.setText(data.getName());
                                // The city's code becomes area_id, the value league_list() sends
                                // as its filter.
                                area_id = data.getCode();
                                area=data.getName();
                                league_list();
                            }

                            @Override
                            public void onLocate() {
                                //使用已有的定位结果
                                if(aMapLocation !=null){
                                    // Reports the stored fix as the located city. With no stored
                                    // fix this does nothing.
                                    CityPicker.from(getActivity()).locateComplete(new LocatedCity("当前定位城市: "+aMapLocation.getProvince()+"-"+aMapLocation.getCity()+"-"+aMapLocation.getDistrict(), aMapLocation.getProvince(), LocatedCity.codeOf(aMapLocation.getCity())), 132);
                                }
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.showShort("取消选择");
                            }
                        })
                        .show();
                break;
            case R.id.etSearch:
                gotoAct(HomeSearchActivity.class);
                break;
            case R.id.llTeam:
                // Nothing happens until index() has stored a profile with data. With a team, its
                // id is passed as a string extra "id"; without one, the team list opens.
                if(homeBean!=null){
                    if(homeBean.getData()!=null&&homeBean.getData().getInfo()!=null){
                        if(homeBean.getData().getInfo().getIs_have_team()==1){
                            Intent intent = new Intent();
                            int i = homeBean.getData().getInfo().getTeam_id();
                            gotoAct(TeamHomeActivity.class, intent.putExtra("id", "" + i));
                        }else{
                            gotoAct( MyTeamListActivity.class);
                        }
                    }
                }

                break;
            // Score tab: shows clDf, hides both highlight views, and highlights the first label
            // and underline.
            case R.id.llLayout1:
                clDf.setVisibility(View.VISIBLE);
                vpJj.setVisibility(View.GONE);
                llJj.setVisibility(View.GONE);


                tvView1.setTextColor(Color.parseColor("#ff3a568b"));
                tvView2.setTextColor(Color.parseColor("#ff535353"));

                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                // Recorded so that later index() responses leave the highlight views hidden.
                flag = 0;
                break;
            // Highlights tab: shows the pager if the last profile load had highlights, otherwise
            // the placeholder.
            case R.id.llLayout2:

                clDf.setVisibility(View.GONE);
                if(isHaveJj){
                    vpJj.setVisibility(View.VISIBLE);
                    llJj.setVisibility(View.GONE);
                }else{
                    vpJj.setVisibility(View.GONE);
                    llJj.setVisibility(View.VISIBLE);
                }



                tvView2.setTextColor(Color.parseColor("#ff3a568b"));
                tvView1.setTextColor(Color.parseColor("#ff535353"));

                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);
                // From now on index() updates pager visibility directly when its response arrives.
                flag = 1;

                break;
            default:
                break;
        }
    }

    /**
     * Serves the prebuilt views in viewList as pages, one per highlight. It is only set on vpJj
     * after index() has filled that list.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in viewList, so instantiateItem can
            // add the same object back later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the view object itself, as instantiateItem returns the view.
            return view == object;
        }
    };
    /**
     * Pages built by index(); replaced as a whole on each successful load with highlights.
     */
    private List<View> viewList;

    /**
     * Last location fix, null until the location callback fires.
     */
    private AMapLocation aMapLocation;
    private ScrollView scrollView;
    private TextView tvSf,tvKl;


    /**
     * Any non-null event on the main thread reloads the nickname, profile and leagues, as a
     * refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkZhangHaoEvent(CheckZhangHaoEvent event) {
        if (event != null) {
            tvUserName.setText(SPUtils.getInstance("UserInfo").getString("userNick") + "");
            index();
            league_list();
        }
    }
    /**
     * Matches the registration in initUI, so no events reach this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Null until index() first succeeds; the team button does nothing while it is null.
     */
    private HomeBean homeBean;
    /**
     * Created on the first share tap and reused afterwards.
     */
    private ShareUtil shareUtil;

    /**
     * Request code used for the scanner, matched in onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 111;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN) {
            // Only a successful result with data is parsed; a canceled scan does nothing.
            if (resultCode ==  getActivity().RESULT_OK) {
                if (data != null) {
                    String content =  data.getStringExtra("codedContent");
                    if(content!=null){
                        // Expected form is prefix_type_id. For "lxrq_1_55", split gives three
                        // parts and type "1" opens team 55; type "2" opens a league. A prefixed
                        // code with fewer than three parts or another type is silently ignored.
                        if(content.startsWith("lxrq")){
                            String[] split = content.split("_");
                            if(split.length>2){
                                switch (split[1]){
                                    case "1":
                                        getTeamIndex(split[2]);
                                        break;
                                    case "2":
                                        leagueIndex(split[2]);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }else{
                            // Content without the prefix, or no content at all, gets an invalid
                            // code toast.
                            ToastUtils.showShort("无效二维码");
                        }
                    }else{
                        ToastUtils.showShort("无效二维码");
                    }

                                        Log.e("扫描结果", "" + content);
                }
            }
        }
    }
    /**
     * Looks up a scanned team and shows its details in a join dialog. Confirming the dialog sends
     * the join request through qr_add_team().
     */
    private void getTeamIndex(String team_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("team_id", team_id );
        map.put("userId", SPUtils.getInstance( "UserInfo" ).getString( "uId" ));
        Disposable subscription = RetrofitUtil.askNet( RetrofitUtil.getInstance().getServices().getTeamIndex( map ) )
                .subscribe(new Consumer<HomeTeamBean>() {
                    @Override
                    public void accept(HomeTeamBean homeTeamBean) throws Exception {
                        LogUtils.e("homeTeamBean:" + homeTeamBean.toString());
                        hideWaitDialog();
                        if(homeTeamBean.getError()==0){
                            // The dialog keeps team_id through the click callback, so the join
                            // request uses the scanned id.
                            JoinTeamDialog joinTeamDialog = new JoinTeamDialog(HomeFragment1.this.getContext(), homeTeamBean.getData(), new JoinTeamDialog.ClickListener() {
                                @Override
                                public void click() {
                                    qr_add_team(team_id);
                                }
                            });
                            joinTeamDialog.show();
                        }else{
                            ToastUtils.showShort(homeTeamBean.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("homeTeamBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }
        );
        addCompositeDisposable( subscription );
    }

    /**
     * Sends the request to join the team; code 0 shows a success toast, any other code shows the
     * server message.
     */
    private void qr_add_team(String team_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("team_id", team_id );
        map.put("userId", SPUtils.getInstance( "UserInfo" ).getString( "uId" ));
        Disposable subscription = RetrofitUtil.askNet( RetrofitUtil.getInstance().getServices().qr_add_team( map ) )
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        if(baseBean.getError()==0){
                            ToastUtils.showShort("申请成功");
                        }else{
                            ToastUtils.showShort(baseBean.getMessage());
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("homeTeamBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }
        );
        addCompositeDisposable( subscription );
    }

    /**
     * Looks up a scanned league and offers to join it. Confirming opens team selection with the
     * league id.
     */
    private void leagueIndex(String l_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("l_id", l_id );
        map.put("userId", SPUtils.getInstance( "UserInfo" ).getString( "uId" ));
        showWaitDialog();
        Disposable subscription = RetrofitUtil.askNet( RetrofitUtil.getInstance().getServices().leagueIndex( map ) )
                .subscribe(new Consumer<LeagueMatechBean>() {
                    @Override
                    public void accept(LeagueMatechBean bean) throws Exception {
                        LogUtils.e("homeTeamBean:" + bean.toString());
                        // The order of checks: a closed league gets the closed hint, an open
                        // league the user has already signed up for gets the already-joined hint,
                        // and only after that is the error code checked before the join dialog
                        // appears.
                        if(bean.getData().getOpen()==1){
                            if(bean.getData().getIs_bm()==1){
                                showHintDialog("您已报名加入该联赛");
                            }else{
                                if(bean.getError()==0){
                                    JoinTeamDialog joinTeamDialog = new JoinTeamDialog(HomeFragment1.this.getContext(), bean.getData(), new JoinTeamDialog.ClickListener() {
                                        @Override
                                        public void click() {
                                            // The league id travels to the team selection screen
                                            // in the bundle under "l_id".
                                            Bundle bundle = new Bundle();
                                            bundle.putString( "l_id", l_id );
                                            gotoAct(bundle, SelectTeamListActivity.class);
                                        }
                                    });
                                    joinTeamDialog.show();
                                }else{
                                    ToastUtils.showShort(bean.getMessage());
                                }
                            }
                        }else{
                            showHintDialog("联赛暂未开放报名,无法加入");
                        }
                        // Runs after whichever branch was taken, so the dialog closes once the
                        // response has been handled.
                        hideWaitDialog();

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("homeTeamBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                        hideWaitDialog();
                    }
                }
        );
        addCompositeDisposable( subscription );
    }

    /**
     * Shows a message dialog whose button callback does nothing; any closing is handled by the
     * dialog itself.
     */
    private void showHintDialog(String msg) {
        BaseHintDialog baseHintDialog = new BaseHintDialog(HomeFragment1.this.getContext(), msg, new BaseHintDialog.ClickListener() {
            @Override
            public void click() {
            }
        });
        baseHintDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any highlight video once the fragment is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

}

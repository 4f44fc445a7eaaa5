/*
 * Lists a user's honours page by page and lets the viewer share them. initView loads seven icon
 * resources, reads an optional uid from the intent extras, builds the adapter and the pull
 * container, and then requests page 1. userHonour asks for 20 records per page: page 1 replaces
 * the list and later pages append to it. Pull-to-refresh resets the page counter after a 2 second
 * delay, and load-more increments it. The right title image opens a share sheet that is built once
 * from stored user info.
 */
package net.dravelor.lixing.ui.activity;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.UserHonourBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.widget.ShareUtil;

/**
 * 描述：个人荣誉
 */
public class PersonalHonorActivity extends BaseCompatActivity {

    private ShareUtil shareUtil;
    private RecyclerView rcyList;
    private SpringView spList;
    //列表记录初始话
    private CommonRvAdapter mAdapter;
    private int page = 1;
    private GlideUtils glideUtils;
    /**
     * Icon table indexed by honour type minus one, with the seventh entry used as the fallback.
     */
    List<Integer> integers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_honor;
    }

    @Override
    protected void onErrorViewClick(View v) {
    }

    private void findViews() {
        rcyList = findViewById(R.id.rcyList);
        spList = findViewById(R.id.spList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("个人荣誉");
        setImgRightResource(R.mipmap.fenxiang);
        findViews();
        glideUtils = new GlideUtils();
        // Order must follow type numbering: ico_dfw serves type 1 and ico_mvp type 6. Inserting an
        // entry before ico_qtjx would move the fallback, which convert reads at the fixed index 6.
        integers.add(R.mipmap.ico_dfw);
        integers.add(R.mipmap.ico_lbw);
        integers.add(R.mipmap.ico_zgw);
        integers.add(R.mipmap.ico_gmw);
        integers.add(R.mipmap.ico_qdw);
        integers.add(R.mipmap.ico_mvp);
        integers.add(R.mipmap.ico_qtjx);
        Bundle bundle = getIntent().getExtras();
        // When there are no extras or no uid key, uid stays 0 and userHonour omits the uid
        // parameter.
        if (bundle != null) {
            uid = bundle.getInt("uid");
        }
        initRV();
        userHonour(1);
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<UserHonourBean.DataBean>(R.layout.item_personal_honor) {
            @Override
            protected void convert(CommonViewHolder holder, UserHonourBean.DataBean item, int position) {
                holder.setText(R.id.tvTitle, item.getR_name() + "");
                holder.setText(R.id.tvName, item.getName() + "");
                holder.setText(R.id.tvAddress, "地点：" + item.getAddress());
                glideUtils.LoadContextCircleUser(PersonalHonorActivity.this, item.getAvatar(), (ImageView) holder.getView(R.id.ivHeadImg));
                ImageView ivHead = (ImageView) holder.getView(R.id.ivHead);
                // 类型1-6对应各自的图标，其他类型使用最后一个图标
                if (item.getType() > 0 && item.getType() <= 6) {
                    // Example: type 2 reads index 1 (ico_lbw), while type 0 or 7 falls through to
                    // index 6 (ico_qtjx).
                    ivHead.setImageResource(integers.get(item.getType() - 1));
                } else {
                    ivHead.setImageResource(integers.get(6));
                }
            }
        };
        mAdapter.setDefEmptyView(this);
        // 点击事件
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Handler() binds to the looper of the thread creating it, which here is the main
                // thread, so the reset runs on the UI thread 2000 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mAdapter.removeAll();
                        userHonour(1);
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);

            }

            @Override
            public void onLoadmore() {
                page++;
                userHonour(page);
                // The loading footer is closed right after the request is issued, not when its
                // reply arrives.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));
        // Tapping the container reloads from page 1 like a refresh, but without the delay.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                mAdapter.removeAll();
                userHonour(1);
            }
        });
    }

    private int uid;

    /**
     * The parameter page shadows the field. The callback reads the parameter, so whether results
     * are appended or replace the list follows the page actually requested, even if the field
     * changes meanwhile.
     */
    private void userHonour(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pagesize", "20");
        if (uid != 0) {
            map.put("uid", uid + "");
        }
        // userId is always sent from the UserInfo preferences, while uid is added only when a
        // non-zero one came in the extras.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().userHonour(map)).subscribe(new Consumer<UserHonourBean>() {
            @Override
            public void accept(UserHonourBean userHonour) throws Exception {
                LogUtils.e("wonderfulVideoBean:" + userHonour.toString());
                if (userHonour == null) {
                    mAdapter.setDefEmptyViewErrorType(1);
                    return;
                }
                List<UserHonourBean.DataBean> data = userHonour.getData();
                // Later pages append to the list; an empty later page leaves the list as it is and
                // shows a toast.
                if (page > 1) {
                    if (data != null && data.size() > 0) {
                        mAdapter.addData(data);
                    } else {
                        ToastUtils.showShort("未获取到数据");
                    }
                } else {
                    mAdapter.removeAll();
                    // For page 1, an empty result shows empty view type 3 and disables the pull
                    // container, so refresh and load-more stay off until a non-empty page 1
                    // re-enables it.
                    if (data != null && data.size() > 0) {
                        mAdapter.setNewData(data);
                        spList.setEnable(true);
                    } else {
                        mAdapter.setDefEmptyViewErrorType(3);
                        spList.setEnable(false);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("matchListBean:" + throwable.toString());
                // Failures only log and show the throwable text; the list is left unchanged.
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    @Override
    protected void onImgRight(View v) {
        super.onImgRight(v);
        // Built only on the first tap and reused afterwards, so the nickname and uId in the share
        // text are the ones stored at that first tap.
        if (shareUtil == null) {
            shareUtil = new ShareUtil(this, "个人荣誉分享", "", SPUtils.getInstance("UserInfo").getString("userNick") + "的个人荣誉分享", "http://www.sports-club.example/index/my/honur?userId=" + SPUtils.getInstance("UserInfo").getString("uId"));
        }
        if (shareUtil != null) {
            shareUtil.showShare();
        }
    }
}

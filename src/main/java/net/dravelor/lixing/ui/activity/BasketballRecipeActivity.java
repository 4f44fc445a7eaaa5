/*
 * Shows a paged list of cookbook entries, fetched 20 at a time. Entries of type 2 get a video
 * player with a cover image. The page field is shared by refresh, load-more and the response
 * handler: page 1 replaces the list and later pages append to it. Any active video player is
 * released before each reload and when the activity stops.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.CookbookBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultFooter;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;

public class BasketballRecipeActivity extends BaseCompatActivity {
    private RecyclerView rcyList;
    private SpringView spList;
    /**
     * The 1-based page number that is sent in the request. The response handler reads it to decide
     * between appending and replacing.
     */
    private int page=1;
    private CommonRvAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basketball_recipe;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("明日之星");
        findViews();
        initRV();
        page = 1;
        scoreKing();
    }

    private void findViews() {
        rcyList = findViewById(R.id.rcyList);
        spList = findViewById(R.id.spList);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void initRV() {
        int layoutId = R.layout.item_basketball_recipe;
        mAdapter = new CommonRvAdapter<CookbookBean.DataBean.ListBean>(layoutId) {

            @Override
            protected void convert(CommonViewHolder holder, final CookbookBean.DataBean.ListBean cookbookListBean, final int position) {

                holder.setText(R.id.tvTitle, "" + cookbookListBean.getTitle());
                holder.setText(R.id.tvTime, "" + cookbookListBean.getCreate_time());

                // 视频类型：加载封面并设置播放地址
                if(cookbookListBean.getType() == 2){
                    // Each bind of a type-2 row makes a fresh controller. Its cover comes from the
                    // first image, or an empty URL when there are none.
                    NiceVideoPlayer nicevideoPlayer = holder.getView(R.id.nice_video_player);
                    TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                    controller.setTitle("");
                    nicevideoPlayer.setController(controller);
                    String img_url = "";
                    if (cookbookListBean.getImage() != null && cookbookListBean.getImage().size() > 0){
                        img_url = cookbookListBean.getImage().get(0);
                    }
                    Glide.with(BasketballRecipeActivity.this)
                            .load(img_url)
                            .into(controller.imageView());

                    nicevideoPlayer.setUp(cookbookListBean.getVideo(), null);
                }
            }
        };

        // The default empty view is shown when the list is empty, with its error type set by the
        // response handler.
        mAdapter.setDefEmptyView(BasketballRecipeActivity.this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 2000 ms before clearing the list and requesting page 1.
                // onFinishFreshAndLoad is called right after the request starts, not when the
                // response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.removeAll();
                        page = 1;
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        scoreKing();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // Releases the playing video before loading more. page is bumped first so that the
                // response handler appends the new rows.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                page++;
                scoreKing();
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
        spList.setFooter(new DefaultFooter(this));

        // Tapping the spring view reloads page 1 at once, without the refresh delay.
        spList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.removeAll();
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                page = 1;
                scoreKing();
            }
        });
    }

    private void scoreKing() {
        Map<String, String> stringStringMap = new HashMap<>();
        // The page number and a fixed page size of 20 go with the user id taken from the
        // "UserInfo" preferences.
        stringStringMap.put("page", "" + page);
        stringStringMap.put("pagesize", "20");
        stringStringMap.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().cookbook(stringStringMap)).subscribe(new Consumer<CookbookBean>() {
            @Override
            public void accept(CookbookBean buxiBean) throws Exception {
                LogUtils.e("wonderfulVideoBean:" + buxiBean.toString());

                if (buxiBean != null) {
                    List<CookbookBean.DataBean.ListBean> dataBeanList = buxiBean.getData().getList();

                    // Later pages append. An empty later page leaves the list as it is and only
                    // shows a toast.
                    if (page > 1) {
                        if (dataBeanList != null && dataBeanList.size() > 0) {
                            mAdapter.addData(dataBeanList);
                        } else {
                            ToastUtils.showShort("未获取到数据");
                        }
                    } else {
                        // The first page replaces the list. If it is empty, the empty view shows
                        // error type 3 and the spring view is disabled; it is enabled again only
                        // when a first page comes back with data.
                        mAdapter.removeAll();
                        if (dataBeanList != null && dataBeanList.size() > 0) {
                            mAdapter.setNewData(dataBeanList);
                            spList.setEnable(true);
                        } else {
                            mAdapter.setDefEmptyViewErrorType(3);
                            spList.setEnable(false);
                        }
                    }
                } else {
                    // A null response sets empty-view error type 1.
                    mAdapter.setDefEmptyViewErrorType(1);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure only logs and toasts, so the list and page stay as they were.
                LogUtils.e("matchListBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases any active player when the screen is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}

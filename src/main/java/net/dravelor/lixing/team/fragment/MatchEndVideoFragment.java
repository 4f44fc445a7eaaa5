/*
 * Shows a vertical list of video cover images for one id passed in the fragment arguments. initUI
 * builds the adapter first, then reads c_id and flag and calls mvList. mvList picks one of two
 * services by flag. On a non-empty result it fills the adapter; otherwise it switches the empty
 * view to a no-video message. Tapping an item or the empty view does nothing here.
 */
package net.dravelor.lixing.team.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.MvListBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.util.GlideUtils;

//MatchEndVideoFragment
public class MatchEndVideoFragment extends BaseDialogCompatFragment {

    private RecyclerView rv_data;
    private CommonRvAdapter mAdapter;
    private GlideUtils glideUtils;

    private String c_id;
    private int flag; //1:赛事视频  其他：比赛视频

    @Override
    public int getLayoutId() {
        return R.layout.fragment_match_end_video;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {

        rv_data = view.findViewById(R.id.rv_data);

        // The list is laid out by a LinearLayoutManager, and nested scrolling is turned off so the
        // RecyclerView does not dispatch nested scroll events to its parent.
        rv_data.setHasFixedSize(true);
        rv_data.setNestedScrollingEnabled(false);

        glideUtils = new GlideUtils();

        // The adapter must exist before mvList runs, because both of its result callbacks write to
        // mAdapter.
        initRV();

        Bundle bundle = getArguments();

        // Without arguments no request is made and the list keeps its default empty view. A
        // missing flag key reads as 0 from getInt, which takes the match-video branch in mvList.
        if (bundle!=null){
            c_id = bundle.getString("c_id");
            flag = bundle.getInt("flag");
            mvList();
        }
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<MvListBean.DataBean>(R.layout.item_mv_list) {
            @Override
            protected void convert(CommonViewHolder holder, MvListBean.DataBean dataBean, int position) {

                // Each row binds only the cover image from the bean's cover URL, using the
                // fragment's context.
                glideUtils.LoadContext(getContext(),dataBean.getCoverUrl(),(ImageView) holder.getView(R.id.iv_cover));

            }
        };

        // 设置默认空视图设置正在加载中提示语
        mAdapter.setDefEmptyView(getContext());
        // 设置默认空视图的可点击，以便重新加载数据，错误提示语可根据服务器返回值动态修改
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        rv_data.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_data.setAdapter(mAdapter);

        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

    }


    //赛事视频列表
    private void mvList(){

        HashMap<String, String> map = new HashMap<>();

        // Both branches send the same c_id value and the user id stored under uId in the UserInfo
        // preferences. They differ only in the key (c_id versus m_id) and in the service method,
        // mvList or mvList2.
        if (flag == 1) {
            map.put("c_id", c_id);
            map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().mvList(map))
                    .subscribe(new Consumer<MvListBean>() {
                        @Override
                        public void accept(MvListBean homeTeamBean) throws Exception {
                            LogUtils.e("homeTeamBean:" + homeTeamBean.toString());
                            // A null or empty data list leaves the adapter's rows untouched and
                            // changes only the empty view's text. A non-empty list replaces the
                            // rows through setNewData.
                            if (homeTeamBean.getData() != null && homeTeamBean.getData().size() > 0) {
                                mAdapter.setNewData(homeTeamBean.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.setDefEmptyViewErrorMessage(3, "暂无视频");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            LogUtils.e("leagueSponsorsBean:" + throwable.toString());
                            // Failures are logged and toasted with throwable.toString(), which
                            // includes the exception class name, and the adapter is left as it
                            // was.
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }else {
            map.put("m_id", c_id);
            map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

            addCompositeDisposable(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().mvList2(map))
                    .subscribe(new Consumer<MvListBean>() {
                        @Override
                        public void accept(MvListBean homeTeamBean) throws Exception {
                            LogUtils.e("homeTeamBean:" + homeTeamBean.toString());
                            if (homeTeamBean.getData() != null && homeTeamBean.getData().size() > 0) {
                                mAdapter.setNewData(homeTeamBean.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.setDefEmptyViewErrorMessage(3, "暂无视频");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            LogUtils.e("leagueSponsorsBean:" + throwable.toString());
                            ToastUtils.showShort(throwable.toString());
                        }
                    }));
        }
    }

}

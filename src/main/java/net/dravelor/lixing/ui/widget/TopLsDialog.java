/*
 * Shows a popup with a partial shadow that lists leagues by name and reports the tapped league's
 * id and name to the caller. The constructor only stores the list and listener. onCreate runs
 * after the popup library inflates dialog_top_part; it finds the RecyclerView, binds the list
 * through MyAdapter and wires the item click. The click looks up the tapped row by position in the
 * same list the constructor received.
 */
package net.dravelor.lixing.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.UserLeagueListBean;
import net.dravelor.lixing.util.RecycleDivider;

public class TopLsDialog extends PartShadowPopupView {

    private RecyclerView rcyList;
    private Context context;
    private OnSelectListener onSelectListener;
    private List<UserLeagueListBean.DataBean> userLeagueListBeans;
    private MyAdapter myAdapter;

    public TopLsDialog(Context context, List<UserLeagueListBean.DataBean> userLeagueListBeans, OnSelectListener onSelectListener) {
        super(context);
        this.context = context;
        this.userLeagueListBeans = userLeagueListBeans;
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_top_part;
    }


    /**
     * Receives the id and name of the tapped entry.
     */
    public interface OnSelectListener {
        void onSelect(int id, String s);
    }

    protected void onCreate() {
        super.onCreate();
        rcyList = findViewById(R.id.rcy_list);
        myAdapter = new MyAdapter(R.layout.item_dialog_top_part, userLeagueListBeans);
        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.addItemDecoration(new RecycleDivider(context, LinearLayoutManager.HORIZONTAL));
        rcyList.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onSelectListener != null) {
                    // The position indexes the constructor's list directly, so rows and entries
                    // match only while that list keeps its order; with a null listener, taps are
                    // ignored.
                    onSelectListener.onSelect(userLeagueListBeans.get(position).getId(), userLeagueListBeans.get(position).getName());
                }
            }
        });
    }

    private class MyAdapter extends BaseQuickAdapter<UserLeagueListBean.DataBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<UserLeagueListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserLeagueListBean.DataBean item) {
            // Each row shows only the name; the id is read only when a row is clicked.
            helper.setText(R.id.tv_title, item.getName());
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height so long lists scroll inside it; for example,
        // a 1920 px window gives 1632 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }

}

/*
 * Bottom sheet dialog that lets the user pick one entry from a list of BottomBean items and
 * returns its name and id through RealListDialogLisener on confirm. The constructor preselects the
 * checked item, or the first one. Tapping a row moves the single check mark and updates realname
 * and realId, and the confirm text passes those two fields to the listener and dismisses. The
 * check flags are written on the caller's own BottomBean objects, because the list reference is
 * stored as given, so the selection stays in that list after the dialog closes.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.bean.BottomBean;

public class RealListDialog extends Dialog {
    /**
     * Both defaults are overwritten in the constructor before anything reads them.
     */
    private String realname = "不限";
    private int realId =-1;
    private Activity context;
    private RecyclerView rcyList;
    private TextView tvQd;
    private List<BottomBean> dataBean;
    private CommonRvAdapter mAdapter;
    private RealListDialogLisener realListDialogLisener;

    private void findViews() {
        tvQd = (TextView) this.findViewById(R.id.tvQd);

        rcyList = (RecyclerView) findViewById(R.id.rcyList);

        // With a null listener the tap does nothing and the dialog stays open.
        tvQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (realListDialogLisener != null) {

                    realListDialogLisener.click(realname, realId);
                    dismiss();
                }
            }
        });
    }

    public RealListDialog(Activity context, List<BottomBean> dataBean, RealListDialogLisener realListDialogLisener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.dataBean = dataBean;
        this.realListDialogLisener = realListDialogLisener;
      // Defaults to the checked item, or the first item if none is checked, so confirming without
      // a tap returns it. An empty list throws IndexOutOfBoundsException here, and a null list
      // throws NullPointerException.
      realId =  dataBean.get(0).getId();
        realname = dataBean.get(0).getName()+"";
        for (BottomBean nu : dataBean) {
            if (nu.isCheck()) {
                realId = nu.getId();
                realname = nu.getName() + "";
                break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_list);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        // More than five items gives a fixed dp_270 height so the list scrolls inside it: with 6
        // items the height is fixed, and with 5 it wraps the content.
        if (dataBean != null && dataBean.size() > 5) {
            params.height = (int) context.getResources().getDimension(R.dimen.dp_270);

        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        //显示的位置
        params.gravity = Gravity.BOTTOM;
        //然后一定要覆盖size将设置后的属性覆盖
        window.setAttributes(params);
        findViews();

        if (dataBean != null) {
            initRV();
        }
    }


    private void initRV() {
        mAdapter = new CommonRvAdapter<BottomBean>(R.layout.item_real_list) {
            @Override
            protected void convert(CommonViewHolder viewHodler, BottomBean item, int pos) {
                TextView tvName = viewHodler.getView(R.id.tvName);
                ImageView ivCheck = viewHodler.getView(R.id.ivCheck);
                tvName.setText("" + item.getName());
                // Icon and text color are both chosen from the item's check flag, so every rebind
                // redraws the current selection.
                ivCheck.setImageResource(item.isCheck() ? R.mipmap.ico_sh_zuo : R.mipmap.ico_sh_you);

                tvName.setTextColor(Color.parseColor(item.isCheck() ? "#FB5756" : "#666666"));
                viewHodler.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears every flag before setting this one, which keeps at most one item
                        // checked. notifyDataSetChanged then rebinds all rows so the old
                        // selection's icon and color revert.
                        realname = "" + item.getName();
                        realId = item.getId();
                        for (BottomBean nu : dataBean) {
                            nu.setCheck(false);
                        }
                        item.setCheck(true);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.setAdapter(mAdapter);
        mAdapter.setNewData(dataBean);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }


    /**
     * Receives the selected item's name as text, together with its id.
     */
    public interface RealListDialogLisener {
        void click(String real, int realId);
    }
}

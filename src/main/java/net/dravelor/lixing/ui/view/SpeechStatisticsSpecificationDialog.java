/*
 * Shows a centered dialog listing rule names and their contents from a list supplied by the
 * caller. onCreate fixes the window height when there are more than five entries, so longer lists
 * scroll inside the dialog; shorter lists take the height of their content. The close icon
 * dismisses it.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.bean.StatisticsListBean;

public class SpeechStatisticsSpecificationDialog extends Dialog {
    private Activity context;

    private RecyclerView rcyList;
    private ImageView ivClose;
    private CommonRvAdapter mAdapter;
    /**
     * Supplied at construction and read in onCreate, so it must be non-null by the time the dialog
     * is shown.
     */
    private List<StatisticsListBean.DataBean> dataBeanList;

    private void findViews() {
        rcyList = (RecyclerView) findViewById(R.id.rcyList);
        ivClose = (ImageView) findViewById(R.id.ivClose);

    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException.
     */
    public SpeechStatisticsSpecificationDialog(@NonNull Context context, List<StatisticsListBean.DataBean> dataBeanList) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speech_statistics_specification);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) context.getResources().getDimension(R.dimen.dp_288);
        // For example, six entries give a fixed dp_350 height and a scrolling list, while five
        // entries wrap the content.
        if (dataBeanList.size() > 5) {
            lp.height = (int) context.getResources().getDimension(R.dimen.dp_350);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        findViews();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initRV();
    }

    private void initRV() {
        mAdapter = new CommonRvAdapter<StatisticsListBean.DataBean>(R.layout.item_statistics_list) {
            @Override
            protected void convert(CommonViewHolder holder, StatisticsListBean.DataBean dataBean, int position) {
                // Concatenating "" turns the value into a String; a null field displays as the
                // text "null".
                holder.setText(R.id.tv_title, dataBean.getRule_name() + "");
                holder.setText(R.id.tv_content, dataBean.getContent() + "");
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.setAdapter(mAdapter);
        // The list is handed to the adapter after it is attached, which fills the RecyclerView.
        mAdapter.setNewData(dataBeanList);
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }


}

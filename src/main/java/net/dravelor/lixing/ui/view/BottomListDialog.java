/*
 * Bottom-anchored, full-width picker that lists strings and returns the tapped one. onCreate sizes
 * the window from the list length and binds the RecyclerView. When the list is non-null, it builds
 * a CommonRvAdapter whose convert binds each string and attaches a row click handler. A tap passes
 * the string to BottomListDialogLisener and dismisses; without a listener, taps do nothing.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

public class BottomListDialog extends Dialog {
    private List<String> dataBean;
    private Activity context;
    private BottomListDialogLisener bottomListDialogLisener;

    private RecyclerView rcyList;

    private CommonRvAdapter mAdapter;

    private void findViews() {
        rcyList = (RecyclerView) findViewById(R.id.rcyList);
    }


    public BottomListDialog(Activity context, List<String> dataBean, BottomListDialogLisener bottomListDialogLisener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.dataBean = dataBean;
        this.bottomListDialogLisener = bottomListDialogLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_list);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // More than five entries fixes the height at dp_270 so the list scrolls inside it. For
        // example, six items use dp_270, while five or fewer wrap the content.
        if (dataBean != null && dataBean.size() > 5) {
            params.height = (int) context.getResources().getDimension(R.dimen.dp_270);
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.BOTTOM;//显示位置
        window.setAttributes(params);//设置好dialog的属性

        findViews();
        // A null list skips adapter setup and leaves an empty RecyclerView.
        if (dataBean != null) {
            initRV();
        }
    }

    private void initRV() {
        // convert needs item_city rows that contain tvName and llLayout views.
        mAdapter = new CommonRvAdapter<String>(R.layout.item_city) {
            @Override
            protected void convert(CommonViewHolder holder, String bean, int position) {
                holder.setText(R.id.tvName, bean);
                // The handler is attached inside convert, so it is replaced each time a recycled
                // row is rebound and always captures the string of that binding.
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomListDialogLisener != null) {
                            bottomListDialogLisener.click(bean);
                            dismiss();
                        }
                    }
                });
            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(context));
        rcyList.setAdapter(mAdapter);
        mAdapter.setNewData(dataBean);
        // The adapter-level item listener is empty; selection is handled only by the per-row
        // handler set in convert.
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }


    public interface BottomListDialogLisener {
        void click(String bean);
    }
}

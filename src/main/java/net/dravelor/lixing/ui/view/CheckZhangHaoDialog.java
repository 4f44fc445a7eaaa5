/*
 * Bottom sheet for choosing between two linked accounts, showing the avatar and nickname from
 * parent_info and child_info of a SwitchAccountBean.DataBean. onCreate sets a full-width window
 * dp_120 tall at the bottom with a custom animation style, binds the views, loads both avatars
 * through GlideUtils and sets the names. Tapping the first avatar reports 0 and the second reports
 * 1 to CityClickListener, then the dialog closes.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.SwitchAccountBean;
import net.dravelor.lixing.ui.util.GlideUtils;

public class CheckZhangHaoDialog extends Dialog {

    private Activity context;
    private CityClickListener cityClickListener;
    private SwitchAccountBean.DataBean dataBean;
    private GlideUtils glideUtils;

    private ImageView ivJz;
    private TextView tvName1;
    private ImageView ivHz;
    private TextView tvName2;

    private void findViews() {
        ivJz = (ImageView) findViewById(R.id.ivJz);
        tvName1 = (TextView) findViewById(R.id.tvName1);
        ivHz = (ImageView) findViewById(R.id.ivHz);
        tvName2 = (TextView) findViewById(R.id.tvName2);
    }


    public CheckZhangHaoDialog(Context context, SwitchAccountBean.DataBean dataBean, CityClickListener cityClickListener) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.cityClickListener = cityClickListener;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_check_zhanghao);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = context.getWindowManager().getDefaultDisplay();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) context.getResources().getDimension(R.dimen.dp_120);
        params.gravity = Gravity.BOTTOM;//显示位置
        // The window animation style is applied with the other attributes, so it governs how this
        // window enters and leaves.
        params.windowAnimations = R.style.mypopwindow_anim_style;
        window.setAttributes(params);//设置好dialog的属性

        findViews();

        // A new GlideUtils is created on each onCreate; getContext() supplies the dialog's own
        // context for loading.
        glideUtils = new GlideUtils();
        // With a bean present, parent_info and child_info are used without checks and must both be
        // non-null; a null bean leaves the layout defaults.
        if (dataBean != null) {
            glideUtils.LoadContextCircleUser(getContext(), dataBean.getParent_info().getAvatar(), ivJz);
            glideUtils.LoadContextCircleUser(getContext(), dataBean.getChild_info().getAvatar(), ivHz);
            tvName1.setText(dataBean.getParent_info().getNickname());
            tvName2.setText(dataBean.getChild_info().getNickname());
        }

        ivJz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be passed to the
                // constructor. This handler reports before dismissing, whereas the second avatar's
                // handler dismisses first.
                cityClickListener.click(0);
                dismiss();
            }
        });

        ivHz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cityClickListener.click(1);
            }
        });
    }

    public interface CityClickListener {
        void click(int position);
    }

}

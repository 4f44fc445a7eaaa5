/*
 * Shows one child's avatar, name, member number, organization and class in a centered, fixed-size
 * card. The data comes from a SearchChildBean.DataBean passed to the constructor. onCreate builds
 * the layout, sizes the window, looks up the views and then fills them. The close icon only
 * dismisses the dialog.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.SearchChildBean;
import net.dravelor.lixing.ui.util.GlideUtils;

public class ChildDelDialog extends Dialog {
    private Activity context;
    private ImageView ivClose;
    private GlideUtils glideUtils;
    private SearchChildBean.DataBean bean;
    private TextView tvName;
    private ImageView ivHead;
    private TextView tvNum;
    private TextView tvJg;
    private TextView tvKc;

    /**
     * The context is cast directly, so it must be an Activity; any other Context throws
     * ClassCastException here.
     */
    public ChildDelDialog(@NonNull Context context, SearchChildBean.DataBean bean) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;

        this.bean = bean;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideUtils = new GlideUtils();
        setContentView(R.layout.dialog_child_del);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // The window is centered even though the BottomDialog style is used, and both sizes are
        // dimension resources truncated to whole pixels.
        lp.width = (int) context.getResources().getDimension(R.dimen.dp_260); // 宽度
        lp.height = (int) context.getResources().getDimension(R.dimen.dp_360); // 高度
        lp.gravity = Gravity.CENTER;

        window.setAttributes(lp);

        // Views must be looked up after setContentView and before the listener and setText calls
        // below, which dereference them.
        findViews();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        glideUtils.LoadContextCircleUser(context, bean.getAvatar(), ivHead);
        tvName.setText(bean.getStudent_name());
        tvNum.setText(bean.getMember_sn());
        // Organization and class go through getString so that a null shows as an empty field; name
        // and member number are set as they are.
        tvJg.setText(getString(bean.getOrganization_name()));
        tvKc.setText(getString(bean.getClass_name()));


    }

    /**
     * Returns name itself when it is non-null and non-empty, otherwise "", so in effect only null
     * is changed.
     */
    private String getString(String name) {
        if (name != null && !"".equals(name))
            return name;
        else
            return "";
    }

    private void findViews() {
        ivHead = findViewById(R.id.ivHead);
        tvName = findViewById(R.id.tvName);
        tvNum = findViewById(R.id.tvNum);
        tvJg = findViewById(R.id.tvJg);
        tvKc = findViewById(R.id.tvKc);
        ivClose = findViewById(R.id.ivClose);
    }
}

/*
 * Shows a centered confirmation dialog for joining either a team or a league, depending on which
 * constructor built it. onCreate sizes the window, binds the views, and fills the logo, name and
 * prompt from whichever data object is non-null. It then wires two buttons: the cancel text only
 * dismisses, while the confirm text dismisses and then calls the caller's ClickListener. The
 * dialog passes no data back, since the caller already holds the team or league it handed in.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.HomeTeamBean;
import net.dravelor.lixing.match.bean.LeagueMatechBean;
import net.dravelor.lixing.ui.util.GlideUtils;

public class JoinTeamDialog extends Dialog {
    private Activity context;
    private ImageView ivLogo;
    private TextView tvDismiss, tvQueDing, tvName, tvHint;
    private ClickListener click;
    private HomeTeamBean.DataBean teamData;//球队数据
    private LeagueMatechBean.DataBean leagueData;//联赛数据

    /**
     * Must run after setContentView in onCreate, because before that the layout is not inflated
     * and every lookup returns null.
     */
    private void findViews() {
        ivLogo = (ImageView) this.findViewById(R.id.ivLogo);
        tvName = (TextView) this.findViewById(R.id.tvName);
        tvDismiss = (TextView) this.findViewById(R.id.tvDismiss);
        tvQueDing = (TextView) this.findViewById(R.id.tvQueDing);
        tvHint = (TextView) this.findViewById(R.id.tvHint);
    }


    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here. Only teamData is set, so onCreate takes the team branch and leaves the league branch
     * untouched.
     */
    public JoinTeamDialog(Context context, HomeTeamBean.DataBean teamData, ClickListener click) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.teamData = teamData;
        this.click = click;
    }

    public JoinTeamDialog(Context context, LeagueMatechBean.DataBean leagueData, ClickListener click) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.leagueData = leagueData;
        this.click = click;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_team);
        Window window = getWindow();
        // Width comes from a dimension resource and height wraps the content; the changed params
        // only take effect once written back with setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽高
        params.width = (int) context.getResources().getDimension(R.dimen.dp_271);
        //wrap_content
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //显示的位置
        params.gravity = Gravity.CENTER;
        //然后一定要覆盖size将设置后的属性覆盖
        window.setAttributes(params);


        findViews();


        if (teamData != null) {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.LoadContextCircleUser(context, teamData.getImg(), ivLogo);
            // Prefixing with "" turns a null name into the literal text null on screen.
            tvName.setText("" + teamData.getName());
            tvHint.setText("确认加入该球队?");
        }

        if (leagueData != null) {
            GlideUtils glideUtils = new GlideUtils();
            glideUtils.LoadContextCircleUser(context, leagueData.getImg(), ivLogo);
            tvName.setText("" + leagueData.getName());
            tvHint.setText("确认加入该联赛?");
        }
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvQueDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then notifies, so the listener runs with the dialog already
                // closing; with a null listener the tap only closes it.
                dismiss();
                if (click != null) {
                    click.click();
                }
            }
        });
    }


    public interface ClickListener {
        void click();
    }
}

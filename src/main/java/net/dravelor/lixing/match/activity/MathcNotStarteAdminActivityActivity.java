/*
 * Admin screen for a match that has not started yet, with a title and three swipeable tabs.
 * initView registers with EventBus and reads c_id, dataBean, team_id and flag from the extras.
 * Only when dataBean is present does it set the title and build the tabs: a settings fragment,
 * then one team fragment each for the Z and K teams. A SetTimeEvent later replaces the title with
 * the new time as HH:mm. The subscriber is unregistered in onDestroy.
 */
package net.dravelor.lixing.match.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.bean.CompetitionOptionsBean;
import net.dravelor.lixing.match.bean.SetTimeEvent;
import net.dravelor.lixing.team.fragment.MathcNotStarteAdmin_1_Fragment;
import net.dravelor.lixing.team.fragment.MathcNotStarteAdmin_2_Fragment;
import net.dravelor.lixing.ui.view.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//MathcNotStarteAdminActivityActivity　-未开始管理端
public class MathcNotStarteAdminActivityActivity extends BaseCompatActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private SlidingTabLayout stlLayout;
    private ViewPager vpPage;
    private String c_id;
    /**
     * Parcelable from the extras; the title, the tabs and dateFormat all depend on it being
     * present.
     */
    private CompetitionOptionsBean.DataBean dataBean;
    private int flag;
    private String team_id;
    /**
     * Created only when dataBean is present; setTimeEvent formats with it.
     */
    private SimpleDateFormat dateFormat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mathc_not_starte_admin_activity;
    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        stlLayout = findViewById(R.id.stlLayout);
        vpPage = findViewById(R.id.vpPage);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView(Bundle mSavedInstanceState) {
        // The isRegistered check keeps a second register call for the same subscriber from
        // reaching EventBus, which rejects duplicates.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            c_id = bundle.getString("c_id");
            dataBean = bundle.getParcelable("dataBean");
            team_id = bundle.getString("team_id");
            flag = bundle.getInt("flag");
        }
        if (dataBean!=null){
            dateFormat = new SimpleDateFormat("HH:mm");
            if (flag==1) {
                // Shows begin_time from index 10 to its end, so the string needs at least 10
                // characters; for a value shaped "YYYY-MM-DD HH:mm" this gives " HH:mm", with the
                // leading space.
                tvTitle.setText(dataBean.getBegin_time().substring(10,dataBean.getBegin_time().length()));
            }else{
                tvTitle.setText(""+dataBean.getTimes());
            }
            // The tab titles must stay in the same order as fragmentList: settings, Z team, K
            // team.
            String[] titles = {"比赛设置", dataBean.getZ_team_name()+"", dataBean.getK_team_name()+""};
            ArrayList<Fragment> fragmentList = new ArrayList<>();

            // The settings page gets the caller's team_id and the whole dataBean, while each team
            // page gets its own team id.
            Bundle bundle1 = new Bundle();
            bundle1.putString("c_id", c_id);
            bundle1.putString("team_id", team_id);
            bundle1.putParcelable("dataBean", dataBean);
            bundle1.putInt("flag", flag);
            MathcNotStarteAdmin_1_Fragment fragment1 = new MathcNotStarteAdmin_1_Fragment();
            fragment1.setArguments(bundle1);

            fragmentList.add(fragment1);
            Bundle bundle2 = new Bundle();
            bundle2.putString("c_id", c_id);
            bundle2.putString("team_id", dataBean.getZ_team_id() + "");
            // type "1" marks the Z team page and "2" the K team page; both use the same fragment
            // class.
            bundle2.putString("type", "1");
            bundle2.putInt("flag", flag);
            MathcNotStarteAdmin_2_Fragment fragment2 = new MathcNotStarteAdmin_2_Fragment();
            fragment2.setArguments(bundle2);
            fragmentList.add(fragment2);
            Bundle bundle3 = new Bundle();
            bundle3.putString("c_id", c_id);
            bundle3.putString("team_id", dataBean.getK_team_id() + "");
            bundle3.putString("type", "2");
            bundle3.putInt("flag", flag);
            MathcNotStarteAdmin_2_Fragment fragment3 = new MathcNotStarteAdmin_2_Fragment();
            fragment3.setArguments(bundle3);
            fragmentList.add(fragment3);
            stlLayout.setViewPager(vpPage, titles, this, fragmentList);
        }
    }

    /**
     * Delivered on the main thread, so the title can be set directly. It relies on dateFormat,
     * which is set in initView only when dataBean was present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTimeEvent(SetTimeEvent event) {
        if (event!=null){
            tvTitle.setText(TimeUtils.date2String(event.getTime(), dateFormat));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscriber is unregistered here, matching the register call in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

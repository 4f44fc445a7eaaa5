/*
 * Shows four stats fragments in a ViewPager with a SlidingTabLayout on top, and the back icon
 * closes the screen. The intent's extras bundle, if any, is read for "uid" and given as the
 * arguments of each of the four fragments. Without extras, the fragments get no arguments.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.ui.fragment.MyData1Fragment;
import net.dravelor.lixing.ui.fragment.MyData2Fragment;
import net.dravelor.lixing.ui.fragment.MyData3Fragment;
import net.dravelor.lixing.ui.fragment.MyData4Fragment;
import net.dravelor.lixing.ui.view.tablayout.SlidingTabLayout;

public class MyDataActivity extends BaseCompatActivity {
    private ImageView ivBack;
    private SlidingTabLayout stlLayout;
    private ViewPager vpPage;
    private int uid;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_data;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        stlLayout = (SlidingTabLayout) findViewById(R.id.stlLayout);
        vpPage = (ViewPager) findViewById(R.id.vpPage);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViews();
        // The order of the titles must match the order in which fragments are added below: the
        // first title labels frag1, and so on.
        String[] titles = new String[]{"生涯", "联赛", "比赛", "最高"};
        //titles数量要和fragmentList数量一致.
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        MyData1Fragment frag1 = new MyData1Fragment();
        // Bundle.getInt gives 0 when "uid" is absent. The same Bundle instance is set as the
        // arguments of all four fragments.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getInt("uid");
        }
        if (bundle != null) {
            frag1.setArguments(bundle);
        }
        fragmentList.add(frag1);

        MyData2Fragment frag2 = new MyData2Fragment();
        if (bundle != null) {
            frag2.setArguments(bundle);
        }
        fragmentList.add(frag2);


        MyData3Fragment frag3 = new MyData3Fragment();
        if (bundle != null) {
            frag3.setArguments(bundle);
        }
        fragmentList.add(frag3);

        MyData4Fragment frag4 = new MyData4Fragment();
        if (bundle != null) {
            frag4.setArguments(bundle);
        }
        fragmentList.add(frag4);

        // The tab layout pairs each title with the fragment at the same index and attaches them to
        // vpPage.
        stlLayout.setViewPager(vpPage, titles, this, fragmentList);
    }
}

/*
 * Shows the students of one lesson in an expandable list and returns the chosen ones to the
 * caller. The lesson id comes from the "lesson_id" extra. changeClassList fetches the students
 * with the stored user id and installs a new SelectStuAdapter on each successful load. Pulling
 * down reloads after a two-second delay. The right-hand "保存" button posts a SeletctStuEvent
 * carrying the adapter's selected ids and closes the screen, but only when at least one student is
 * selected.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.StudentSearchBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.ui.adapter.SelectStuAdapter;
import net.dravelor.lixing.ui.bean.SeletctStuEvent;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;

import org.greenrobot.eventbus.EventBus;

/**选择学员*/
public class SelectStuActivity extends BaseCompatActivity {

    private SpringView spList;

    private CustomExpandableListView elList;

    /**
     * Null when the activity is started without extras; the request then sends the text "null",
     * because string concatenation turns a null reference into that word.
     */
    private String lesson_id;
    private SelectStuAdapter mAdapter;


    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        // Reuses the activity_shift_work layout; its tvHint view is hidden in initView because
        // this screen does not use it.
        return R.layout.activity_shift_work;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("选择学员");
        setTvRight("保存");
        findViewById(R.id.tvHint).setVisibility(View.GONE);
        elList=findViewById(R.id.elList);

        spList=findViewById(R.id.spList);

        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            lesson_id=mBundle.getString("lesson_id");
        }
        // The first load starts before the refresh listener is installed, so it does not depend on
        // a pull gesture.
        changeClassList();

        spList.setType(SpringView.Type.FOLLOW);
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After 2000 ms the list is requested again and the refresh indicator is closed
                // right away, without waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        changeClassList();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                // The student list is not paged, so pulling up only closes the load-more
                // indicator.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        // mAdapter stays null until the first successful load, so tapping save before then does
        // nothing.
        if(mAdapter!=null){
            if(mAdapter.getIds().size()>0){
                // The ids gathered by the adapter are handed to the event; the screen closes only
                // after posting it.
                EventBus.getDefault().post(new SeletctStuEvent(mAdapter.getIds()));
                finish();
            }else{
                ToastUtils.showShort("您还未选择学生");
            }
        }
    }
    /**学员列表*/
    private void changeClassList( ) {
        HashMap<String, String> params=new HashMap<>();
        SPUtils instance = SPUtils.getInstance("UserInfo");
        params.put("userId", instance.getString("uId"));
        params.put("lesson_id", ""+lesson_id);
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices()
                .extra_studentSearch(params))
                .subscribe(

                        new Consumer<StudentSearchBean>() {
                            @Override
                            public void accept(StudentSearchBean studentSearchBean) throws Exception {

                                // Hidden first in both callbacks so the wait dialog always closes,
                                // whatever the outcome.
                                hideWaitDialog();
                                LogUtils.e("studentSearchBean:"+studentSearchBean.toString());

                                if(studentSearchBean==null){
                                    ToastUtils.showShort("加载数据失败!");
                                }
                                // An error code of 0 means success; any other code shows the
                                // server's message and keeps the current list.
                                if(studentSearchBean.getError()==0){
                                    if(studentSearchBean.getData()!=null){
                                        // A fresh adapter is built on every successful load, so a
                                        // pull refresh drops any selections made before it.
                                        mAdapter=new SelectStuAdapter(studentSearchBean.getData(),SelectStuActivity.this);
                                        elList.setAdapter(mAdapter);
                                    }

                                }else{
                                    ToastUtils.showShort(studentSearchBean.getMessage());
                                }

                            }},
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideWaitDialog();
                                LogUtils.e("shiftWorkBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        }));
    }



}

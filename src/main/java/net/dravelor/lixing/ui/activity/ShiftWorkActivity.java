/*
 * Lets the user move a student to another class. It loads the selectable classes and courses for
 * the student_id passed in the intent extras and shows them in an expandable list. When the
 * right-hand title button is tapped, it posts the chosen class and course. The adapter's selection
 * callback writes class_id and course_id, which onTvRight then checks and changeClass sends.
 * Pull-to-refresh reloads the list after a delay, and a successful move closes the screen.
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
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.ShiftWorkBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.team.adapter.CustomExpandableListView;
import net.dravelor.lixing.ui.adapter.ShiftWorkAdapter;
import net.dravelor.lixing.ui.springview.SpringView;
import net.dravelor.lixing.ui.springview.container.DefaultHeader;

public class ShiftWorkActivity extends BaseCompatActivity {
    private CustomExpandableListView elList;
    private ShiftWorkAdapter mAdapter;
    private SpringView spList;
    /**
     * -1 marks no selection. Only the adapter callback in changeClassList replaces these values,
     * and they keep their last values when the list is reloaded.
     */
    private int class_id = -1;
    private int course_id = -1;
    private String student_id;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shift_work;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("转班");
        setTvRight("保存");
        elList = (CustomExpandableListView) findViewById(R.id.elList);
        spList = findViewById(R.id.spList);
        // student_id is read only when extras exist; otherwise it stays null.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            student_id = extras.getString("student_id");
        }
        changeClassList();

        spList.setType(SpringView.Type.FOLLOW);
        //下拉刷新监听
        spList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 2000 ms after the pull, and the spring view is told to finish
                // right after the request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeClassList();
                        spList.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            //            加载更多监听
            @Override
            public void onLoadmore() {
                // There is no paging, so a load-more pull only ends the animation.
                spList.onFinishFreshAndLoad();
            }
        });
        spList.setHeader(new DefaultHeader(this));
    }

    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);
        // The save button sends the request only once a class has been picked through the adapter
        // callback.
        if(class_id<0)
            ToastUtils.showShort("您还未选择班级课程");
        else
            changeClass();
    }
    private void changeClass() {
        // The map carries the stored uId and the current selection, each turned into a string with
        // + "".
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        map.put("student_id", student_id + "");
        map.put("class_id", class_id + "");
        map.put("course_id", course_id + "");
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().changeClass(map))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        // The wait dialog is hidden first, before any branch, in both consumers.
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + bean.toString());
                        if (bean == null) {
                            ToastUtils.showShort("转班失败!");
                        }
                        // Error 0 means the move succeeded, so the screen closes; any other code
                        // shows the server message.
                        if (bean.getError() == 0) {
                           ToastUtils.showShort("转班成功");
                           finish();
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));

    }
    private void changeClassList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        map.put("student_id", student_id + "");
        showWaitDialog();
        // Each load builds a new ShiftWorkAdapter from the returned data and replaces the list's
        // adapter.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().changeClassList(map))
                .subscribe(new Consumer<ShiftWorkBean>() {
                    @Override
                    public void accept(ShiftWorkBean bean) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("shiftWorkBean:" + bean.toString());
                        if (bean == null) {
                            ToastUtils.showShort("加载数据失败!");
                        }
                        if (bean.getError() == 0) {
                            if (bean.getData() != null) {
                                mAdapter = new ShiftWorkAdapter(bean.getData(), ShiftWorkActivity.this,
                                        new ShiftWorkAdapter.GetCategroyListener() {
                                            @Override
                                            public void click(int class_id, int course_id) {
                                                ShiftWorkActivity.this.class_id = class_id;
                                                ShiftWorkActivity.this.course_id = course_id;
                                            }
                                        });
                                elList.setAdapter(mAdapter);

                            }
                        } else {
                            ToastUtils.showShort(bean.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("shiftWorkBean:" + throwable.toString());
                        ToastUtils.showShort(throwable.toString());
                    }
                }));

    }
}

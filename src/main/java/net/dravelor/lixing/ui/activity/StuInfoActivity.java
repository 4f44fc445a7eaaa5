/*
 * Shows one student's profile, looked up by the student id that arrives in the launching intent's
 * "id" extra. initView reads that id, binds every view, then immediately requests the detail from
 * the server. The success callback fills the text fields, the round avatar and the sex icon, and
 * builds the course list only when the response contains courses. The id is kept in ids and reused
 * both for the request and for the shift-work screen opened from tvZb. Tapping tvRecode folds and
 * unfolds the course list.
 */
package net.dravelor.lixing.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.StudentDetailBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * 学员信息
 */
public class StuInfoActivity extends BaseCompatActivity {
    private RelativeLayout layoutTitle;
    private ImageView ivBack;
    private TextView tvTitles;
    private TextView tvAdd;
    private ImageView ivSearch;
    private ImageView ivImg;
    private TextView tvNick;
    private ImageView ivSex;
    private ImageView imageView1;
    private TextView tvTime;
    private View viewNum;
    private ImageView imageViewNum;
    private TextView tvNum;
    private View view1;
    private ImageView imageView2;
    private TextView tvSchool;
    private TextView tvZb;
    private View view2;
    private ImageView imageView3;
    private TextView tvClass;
    private View view3;
    private ImageView imageView4;
    private TextView tvJobs;
    private View view4;
    private ImageView imageView5;
    private TextView tvTotal;
    private View view5;
    private ImageView imageView9;
    private TextView tvRemain;
    private View view9;
    private ImageView imageView10;
    private TextView tvRecode;
    private View view10;
    private RecyclerView childRecycler;
    /**
     * Created only in initRV, so it stays null until a response with at least one course has
     * arrived.
     */
    private CommonRvAdapter mAdapter;
    /**
     * Student id from the "id" extra; it stays null without extras, and the "" + ids concatenation
     * in the request then sends the text "null".
     */
    private String ids;
    /**
     * Helper used only by the success callback to load the avatar into ivImg.
     */
    private GlideUtils glideUtils;
    private View view12;
    private ImageView imageView6;
    private TextView tvAddress;
    private View view6;
    private ImageView imageView7;
    private TextView tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stu_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout supplies its own back button (ivBack), which finishes this screen.
        setTitleVisible(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ids = bundle.getString("id");
        }
        // Must exist before studentDetail runs, because the response callback uses it for the
        // avatar.
        glideUtils = new GlideUtils();
        findViews();
        // Runs after findViews, since the callback writes into the view fields that findViews
        // assigns.
        studentDetail();
    }

    private void findViews() {
        layoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitles = (TextView) findViewById(R.id.tv_titles);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        tvTime = (TextView) findViewById(R.id.tv_time);
        viewNum = (View) findViewById(R.id.viewNum);
        imageViewNum = (ImageView) findViewById(R.id.imageViewNum);
        tvNum = (TextView) findViewById(R.id.tvNum);
        view1 = (View) findViewById(R.id.view1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        tvSchool = (TextView) findViewById(R.id.tvSchool);
        tvZb = (TextView) findViewById(R.id.tv_zb);
        view2 = (View) findViewById(R.id.view2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        tvClass = (TextView) findViewById(R.id.tvClass);
        view3 = (View) findViewById(R.id.view3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        tvJobs = (TextView) findViewById(R.id.tvJobs);
        view4 = (View) findViewById(R.id.view4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        view5 = (View) findViewById(R.id.view5);
        imageView9 = (ImageView) findViewById(R.id.imageView9);
        tvRemain = (TextView) findViewById(R.id.tvRemain);
        view9 = (View) findViewById(R.id.view9);
        imageView10 = (ImageView) findViewById(R.id.imageView10);
        tvRecode = (TextView) findViewById(R.id.tvRecode);
        view10 = (View) findViewById(R.id.view10);
        childRecycler = (RecyclerView) findViewById(R.id.childRecycler);
        view12 = (View) findViewById(R.id.view12);
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        view6 = (View) findViewById(R.id.view6);
        imageView7 = (ImageView) findViewById(R.id.imageView7);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        //事件
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the shift-work screen for the same student, passing ids under the key "student_id"
        // instead of "id".
        tvZb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("student_id", ids);
                gotoAct(bundle, ShiftWorkActivity.class);
            }
        });
        // Toggles the course list: the recycler's current visibility is the only state checked,
        // and the arrow icon, the list and the divider view12 switch together. If the list is
        // visible, a tap hides it and shows the down arrow; otherwise it shows the list and the up
        // arrow.
        tvRecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childRecycler.getVisibility() == View.VISIBLE) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arr_bottom_black_y);
                    tvRecode.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    childRecycler.setVisibility(View.GONE);
                    view12.setVisibility(View.GONE);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arr_top_black_y);
                    tvRecode.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    childRecycler.setVisibility(View.VISIBLE);
                    view12.setVisibility(View.VISIBLE);
                }
            }
        });
        // Forces the shift-work entry to be visible whatever its layout default is.
        tvZb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    private void studentDetail() {
        // Request parameters: userId is read from the "UserInfo" preferences under "uId", and
        // student_id is the id from the extras.
        final Map<String, String> map = new HashMap<>();
        SPUtils spUtils = SPUtils.getInstance("UserInfo");
        String userId = spUtils.getString("uId");
        map.put("userId", userId);
        map.put("student_id", "" + ids);
        // Both callbacks below call hideWaitDialog, so the dialog closes on success and on failure
        // alike.
        showWaitDialog();
        Observable<StudentDetailBean> observable =
                RetrofitUtil.getInstance()
                        .getServices()
                        .studentDetail(map);
        // The subscription is handed to the base class through addRxDestroy once it is created.
        Disposable disposable = RetrofitUtil.askNet(observable)
                .subscribe(new Consumer<StudentDetailBean>() {
                               @Override
                               public void accept(StudentDetailBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("baseBean:" + baseBean.toString());
                                   if (baseBean == null) {
                                       ToastUtils.showShort("加载数据失败!");
                                   }
                                   // A non-zero error code shows the server's message and leaves
                                   // the fields as they are; only code 0 fills the screen.
                                   if (baseBean.getError() != 0) {
                                       ToastUtils.showShort(baseBean.getMessage());
                                   } else {
                                       StudentDetailBean.DataBean dataBean = baseBean.getData();
                                       if (dataBean != null) {
                                           glideUtils.LoadContextCircleUser(StuInfoActivity.this, dataBean.getAvatar(), ivImg);
                                           tvNick.setText("" + dataBean.getStudent_name());
                                           tvNick.setText("" + dataBean.getStudent_name());
                                           // Only sex 1 gives the boy icon; any other value, e.g.
                                           // 0 or 2, gives the girl icon.
                                           ivSex.setImageResource(dataBean.getSex() == 1 ? R.mipmap.org_info_boy : R.mipmap.org_info_girl);
                                           tvTime.setText("" + dataBean.getBirth_date());
                                           // The member id, total lessons and remaining lessons
                                           // get a fixed label prefix; the other fields show the
                                           // raw value, with null shown as "null" because of the
                                           // "" + concatenation.
                                           tvNum.setText("学员编号:" + dataBean.getMember_id());
                                           tvSchool.setText("" + dataBean.getSchool_name());
                                           tvClass.setText("" + dataBean.getClass_name());
                                           tvJobs.setText("" + dataBean.getTeacher_name());
                                           tvTotal.setText("总课时数:" + dataBean.getTotal_course_count());
                                           tvRemain.setText("剩余课时数：" + dataBean.getRemain_course_count());
                                           tvAddress.setText("" + dataBean.getAddress());
                                           tvPhone.setText("" + dataBean.getPhone());
                                           // A null or empty course list skips initRV, so the
                                           // recycler keeps no adapter and shows nothing, even
                                           // when unfolded.
                                           if (dataBean.getCourse_list() != null && dataBean.getCourse_list().size() > 0) {
                                               initRV(dataBean.getCourse_list());
                                           }
                                       }
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure the wait dialog closes and the throwable's toString
                                // text is shown as a toast; the fields keep their layout defaults.
                                hideWaitDialog();
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        });
        addRxDestroy(disposable);
    }

    /**
     * Creates a fresh adapter on every call and attaches it with a vertical LinearLayoutManager.
     */
    private void initRV(List<StudentDetailBean.DataBean.CourseListBean> course_list) {
        mAdapter = new CommonRvAdapter<StudentDetailBean.DataBean.CourseListBean>(R.layout.child_text) {
            @Override
            protected void convert(CommonViewHolder commonViewHolder, StudentDetailBean.DataBean.CourseListBean itemDataBean, int positions) {
                // Each row shows only the course name in tvCText; a null name appears as "null".
                commonViewHolder.setText(R.id.tvCText, "" + itemDataBean.getCourse_name());
            }
        };
        childRecycler.setLayoutManager(new LinearLayoutManager(this));
        childRecycler.setAdapter(mAdapter);
        // Hands the list to the adapter; the list's visibility is still controlled only by the
        // tvRecode toggle.
        mAdapter.setNewData(course_list);
    }
}

/*
 * Collects the fields for a new team and submits them as a multipart form. The fields are a crest
 * image from the album, a city from a city picker, a date from a date picker, a team name and a
 * real name. onClick routes each tap: the image opens the album, the area opens the city picker,
 * the time builds and shows the date picker, and submit validates and then calls doNet. The picker
 * callbacks store filePath, areaCode and createDate, and doNet reads those fields later. On
 * success the screen posts a TeamDissolutionEvent so that subscribers refresh, then finishes.
 */
package net.dravelor.lixing.match.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.TeamDissolutionEvent;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.util.citypick.City;
import net.dravelor.lixing.ui.util.citypick.CityPicker;
import net.dravelor.lixing.ui.util.citypick.LocatedCity;
import net.dravelor.lixing.ui.util.citypick.OnPickListener;
import net.dravelor.lixing.util.TimeUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CreateTeamActivity extends BaseLocationActivity implements View.OnClickListener {

    private ImageView ivImage;
    /**
     * Local path of the chosen crest. It stays empty until the album returns an image, and submit
     * is blocked while it is empty.
     */
    private String filePath = "";
    private  EditText etName,etRealName;
    private TextView etArea, etTime, tvSubmit;
    /**
     * City code set only by the city picker's onPick and sent as area_id. The submit check looks
     * at the area text, not at this field.
     */
    private String areaCode;
    /**
     * Rebuilt on every tap of the time field, so each picker starts again from today's date.
     */
    private TimePickerView timePickerView;
    /**
     * Date chosen in the picker, converted to a timestamp for add_time. The visible text in etTime
     * is only its yyyy-MM-dd form.
     */
    private Date createDate;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("创建球队");
        ivImage = findViewById(R.id.ivImage);
        etName = findViewById(R.id.etName);
        etArea = findViewById(R.id.etArea);
        etTime = findViewById(R.id.etTime);
        etRealName = findViewById(R.id.etRealName);
        tvSubmit = findViewById(R.id.tvSubmit);

        ivImage.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etArea.setOnClickListener(this);
        etTime.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_team;
    }

    @Override
    public void onClick(View v) {
        // Submit validates fields in a fixed order: crest, name, area, time, real name. Only the
        // first empty one shows a toast, and the method returns before any request is sent.
        switch (v.getId()) {
            case R.id.ivImage:
                initAlbum();
                break;
            case R.id.tvSubmit:
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtils.showShort("请设置队徽");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort("请给球队取个名字");
                    return;
                }
                if (TextUtils.isEmpty(etArea.getText().toString())) {
                    ToastUtils.showShort("请选择球队地点");
                    return;
                }
                if (TextUtils.isEmpty(etTime.getText().toString())) {
                    ToastUtils.showShort("请选择时间");
                    return;
                }
                if (TextUtils.isEmpty(etRealName.getText().toString())) {
                    ToastUtils.showShort("请输入真实姓名");
                    return;
                }
                // Reached only when all five fields are non-empty.
                doNet();

                break;
            case R.id.etArea:
                CityPicker.from(CreateTeamActivity.this) //activity或者fragment
                        .enableAnimation(true)	//启用动画效果
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation) //设置默认动画
                        .setLocatedCity(null)  //APP自身已定位的城市，传null会自动定位（默认）
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // The shown city name satisfies the area check, and the code goes
                                // into the request.
                                etArea.setText(data.getName());
                                areaCode = data.getCode();
                            }

                            @Override
                            public void onLocate() {
                                // The listener must be registered before requestLocation so that
                                // it is in place when the location result is delivered. The result
                                // is passed back to the picker as a LocatedCity labelled
                                // province-city-district, with a code looked up from the city
                                // name.
                                setGetLocationListener(new GetLocationListener() {
                                    @Override
                                    public void getLocation(AMapLocation aMapLocation) {
                                        //定位需要权限，请查看是否获取到权限
                                        CityPicker.from(CreateTeamActivity.this).locateComplete(new LocatedCity("当前定位城市: "+aMapLocation.getProvince()
                                                + "-" + aMapLocation.getCity() + "-" + aMapLocation.getDistrict(),aMapLocation.getProvince(),LocatedCity.codeOf(aMapLocation.getCity())), 132);
                                    }
                                });
                                // Starts the location request that feeds the listener registered
                                // just above.
                                requestLocation();
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.showShort("取消选择");
                            }
                        })
                        .show();
                break;
            case R.id.etTime:
                // Must run before show(), because timePickerView is null until the first build.
                initTimePickerView(etTime);
                timePickerView.show();
                break;
        }


    }

    /**
     * Opens the album in single-choice mode with the camera enabled. Only the first returned file
     * is used, and an empty result leaves the previous crest and path unchanged.
     */
    private void initAlbum() {
        Album.image(this) // 选择图片。
                .singleChoice() // 单选。
                .camera(true) // 支持拍照。
                .columnCount(4) // 横向数量。
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        if (StringUtil.isListNotEmpty(result)) {
                            // Saving the path is what lets submit pass its crest check. The same
                            // path is also loaded into ivImage as a circular thumbnail.
                            filePath = result.get(0).getPath();
                            new GlideUtils().LoadContextCircleUser(CreateTeamActivity.this, result.get(0).getPath(), ivImage);

                        }
                    }
                })
                .start();
    }


    private void doNet() {
        // Builds the form parts in order: userId, name, realname, area_id, add_time, img. Only the
        // parts list is passed to createTeam, not the built body.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The user id is read from the "UserInfo" preferences under key "uId".
        builder.addFormDataPart("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        builder.addFormDataPart("name", etName.getText().toString().trim());
        builder.addFormDataPart("realname", etRealName.getText().toString().trim());
        builder.addFormDataPart("area_id",areaCode);
        builder.addFormDataPart("add_time", TimeUtil.DateToTimestamp(createDate)+"");
        // The file part uses the local path as its filename and streams the file at that path.
        builder.addFormDataPart("img", filePath,
                RequestBody.create(MediaType.parse("application/otcet-stream"), new File(filePath)));

        // The wait dialog is hidden in both the success and the error consumers, so every outcome
        // closes it.
        showWaitDialog();
        // The subscription is handed to addRxDestroy together with the activity's other requests.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().createTeam(builder.build().parts()))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        // error 0 means success. Any other value shows the server's message and
                        // keeps the form open, so the user can retry.
                        if (baseBean.getError()==0){
                            ToastUtils.showShort("创建成功");
                            // MatchServiceActivity subscribes to this event and reloads its list,
                            // so the new team shows up there.
                            EventBus.getDefault().post(new TeamDissolutionEvent());
                            finish();
                        }else{
                            ToastUtils.showShort(baseBean.getMessage());
                        }
                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged and shown as a toast, and the form stays as filled.
                        LogUtils.e("BaseBean:"+throwable.toString());
                        ToastUtils.showShort(throwable.getMessage());
                        hideWaitDialog();
                    }
                }));

    }


    private void initTimePickerView(TextView etTime) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // Adding zero changes nothing, so the initial selection is the current date.
        selectedDate.add(Calendar.YEAR, 0);
        selectedDate.add(Calendar.MONTH, 0);
        selectedDate.add(Calendar.DATE, 0);
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from sixty years before today to today. For example, from
        // 1965-06-01 to 2025-06-01.
        startDate.add(Calendar.YEAR, -60);//从当前日期往前推60年
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 0);

        // setType shows only the year, month and day wheels. Selecting a date stores it in
        // createDate and writes it to the given TextView as yyyy-MM-dd.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {


            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                createDate = date;
                etTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.red_tv_f53))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.red_tv_f53))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.black_tv_63))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setTextXOffset(20, 0, -20, 1, 1, 1)//设置起始组件的x轴开始和结束坐标，主要用于完美实现主流平台下的样式
                .setDividerColor(getResources().getColor(R.color.default_bg))//设置分割线的颜色
                .setTextColorCenter(getResources().getColor(R.color.black_tv_63))//设置选中项的颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    @Override
    protected void onErrorViewClick(View v) {

    }
}

/*
 * Collects the details of a new league and uploads them with a logo image to the createRace
 * service as a multipart form. Each input has its own picker: Album sets the logo path, CityPicker
 * sets the area code, dialogs set the type, format and zone, and a shared date picker sets the
 * start or end date. Choosing "locate" in the city picker registers a location listener and then
 * calls requestLocation. Submit checks the inputs in a fixed order before doNet builds the form. A
 * successful response posts a TeamDissolutionEvent and closes the screen.
 */
package net.dravelor.lixing.match.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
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
import net.dravelor.lixing.match.dialog.RaceAreaDialog;
import net.dravelor.lixing.match.dialog.RaceFormatDialog;
import net.dravelor.lixing.match.dialog.RaceTypeDialog;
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

public class CreateRaceActivity extends BaseLocationActivity implements View.OnClickListener {

    private EditText etName;
    private ImageView ivImage;
    private TextView etType;
    private TextView etFormat;
    private LinearLayout raceArea;
    private TextView etStartTime;
    private TextView etEndTime;
    private EditText etRealName;
    private TextView tvRaceArea;
    private TextView tvSubmit;

    /**
     * Code of the city chosen in CityPicker or found by location. It is null until then, and
     * submit refuses null or empty.
     */
    private String areaCode;
    /**
     * Position picked in RaceTypeDialog, sent as the "type" field. It is 0 until picked, but
     * submit checks etType's text rather than this value.
     */
    private int type;

    /**
     * Local path of the chosen logo. It starts empty, which submit refuses, and it serves as both
     * the uploaded file and the part's filename.
     */
    private String filePath = "";
    private TimePickerView timePickerView;
    /**
     * Set together with the matching field's text in the picker callback. This is why submit
     * checks the text and doNet then reads these dates.
     */
    private Date leagueStartDate;
    private Date leagueEndDate;

    /**
     * Shows the picked city's name, while areaCode holds its code.
     */
    private TextView etArea;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("创建联赛");
        etName =  findViewById(R.id.etName);
        etArea =findViewById(R.id.etArea);
        ivImage = findViewById(R.id.ivImage);
        etType = findViewById(R.id.etType);
        etFormat = findViewById(R.id.etFormat);
        raceArea = findViewById(R.id.raceArea);
        etStartTime = findViewById(R.id.etStartTime);
        etEndTime = findViewById(R.id.etEndTime);
        etRealName = findViewById(R.id.etRealName);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvRaceArea =findViewById(R.id.tvRaceArea);
        ivImage.setOnClickListener(this);
        etType.setOnClickListener(this);
        etFormat.setOnClickListener(this);
        raceArea.setOnClickListener(this);
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etArea.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_race;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.etArea:
                // The picker opens with no located city. That city is filled in later through
                // onLocate.
                CityPicker.from(this).enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City city) {
                                // Stores the name for display and the code for the area_id field.
                                etArea.setText(city.getName());
                                areaCode=city.getCode();
                            }

                            @Override
                            public void onLocate() {
                                // The listener is registered before requestLocation is called, so
                                // the located result has a handler when it arrives.
                                setGetLocationListener(new GetLocationListener() {
                                    @Override
                                    public void getLocation(AMapLocation aMapLocation) {
                                        // The located city carries the province name and the
                                        // picker's code for its city; the code is empty, which
                                        // submit refuses, when the picker lacks that city. The
                                        // district is for display.
                                        LocatedCity locatedCity = new LocatedCity("当前定位城市: " + aMapLocation.getProvince() + "-" + aMapLocation.getCity() + "-" + aMapLocation.getDistrict(), aMapLocation.getProvince(), LocatedCity.codeOf(aMapLocation.getCity()));
                                        // Hands the located city back to the picker that is open.
                                        CityPicker.from(CreateRaceActivity.this).locateComplete(locatedCity, 132);
                                    }
                                });
                                // Asks the location base class for a fix, which is delivered to
                                // the listener set above.
                                requestLocation();
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.showShort("取消选择");
                            }
                        })
                        .show();
                break;
            case R.id.ivImage:
                initAlbum();
                break;
            case R.id.raceArea:
                new XPopup.Builder(this)
                        .enableDrag(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new RaceAreaDialog(this, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Only the text is kept. doNet turns it into league_area: "0" for
                                // "无" and "1" for anything else.
                                tvRaceArea.setText(text);
                            }
                        }))
                        .show();
                break;
            case R.id.etType:
                new XPopup.Builder(this)
                        .enableDrag(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new RaceTypeDialog(this, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {

                                etType.setText(text);
                                // Example: the third entry stores type 2 and sends "2". Since type
                                // starts at 0, submit relies on the text check instead.
                                type=position;
                            }
                        }))
                        .show();


             break;
            case R.id.etFormat:
                new XPopup.Builder(this)
                        .enableDrag(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(new RaceFormatDialog(this, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Only the text is kept. doNet sends l_type "2" for "5V5" and "1"
                                // otherwise.
                                etFormat.setText(text);
                            }
                        }))
                        .show();

                break;
            case R.id.etStartTime:
                // The second argument picks the target date: 1 fills leagueStartDate, and any
                // other value fills leagueEndDate.
                initTimePickerView(etStartTime,1);
                timePickerView.show();
                break;
            case R.id.etEndTime:
                initTimePickerView(etEndTime,2);
                timePickerView.show();
                break;
            case R.id.tvSubmit:
                // Checks run in this order: logo, name, area code, start, end, real name, zone,
                // type, format. The first gap shows a toast and stops the submit.
                if (TextUtils.isEmpty(filePath)){
                    ToastUtils.showShort("请设置联赛Logo");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())){
                    ToastUtils.showShort("请设置联赛名称");
                    return;
                }
                if (TextUtils.isEmpty(areaCode)){
                    ToastUtils.showShort("请选择联赛地点");
                    return;
                }
                if (TextUtils.isEmpty(etStartTime.getText().toString())){
                    ToastUtils.showShort("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(etEndTime.getText().toString())){
                    ToastUtils.showShort("请选择结束时间");
                    return;
                }
                if (TextUtils.isEmpty(etRealName.getText().toString())){
                    ToastUtils.showShort("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(tvRaceArea.getText().toString())){
                    ToastUtils.showShort("请输入赛区");
                    return;
                }
                if (TextUtils.isEmpty(etType.getText().toString())){
                    ToastUtils.showShort("请选择联赛类型");
                    return;
                }
                if (TextUtils.isEmpty(etFormat.getText().toString())){
                    ToastUtils.showShort("请选择赛制");
                    return;
                }
                doNet();
                break;
            default:

                break;
        }
    }

    private void doNet() {
        // Builds a FORM multipart body. Name and real name are trimmed, and the dates are the
        // string form of TimeUtil.DateToTimestamp.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String userId = SPUtils.getInstance("UserInfo").getString("uId");
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("name", etName.getText().toString().trim());
        builder.addFormDataPart("create_name", etRealName.getText().toString().trim());
        builder.addFormDataPart("area_id", areaCode);
        builder.addFormDataPart("start_time", TimeUtil.DateToTimestamp(leagueStartDate)+"");
        builder.addFormDataPart("end_time", TimeUtil.DateToTimestamp(leagueEndDate)+"");
        builder.addFormDataPart("league_area", tvRaceArea.getText().toString().trim().equals("无")?"0":"1");
        builder.addFormDataPart("l_type",  etFormat.getText().toString().trim().equals("5V5")?"2":"1");
        builder.addFormDataPart("type", type+"");
        // The logo is read from filePath. The part named "img" uses the full path as its filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), new File(filePath));
        builder.addFormDataPart("img", filePath, requestFile);
        // The wait dialog is shown before the request and is hidden on both the success and the
        // error path.
        showWaitDialog();
        // The parts of the built body are passed to createRace, and the subscription is handed to
        // addRxDestroy.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().createRace(builder.build().parts()))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        hideWaitDialog();
                        // Error code 0 means success: a toast is shown, a TeamDissolutionEvent is
                        // posted on the default EventBus, and the screen closes. Any other code
                        // only shows a failure toast.
                        if (baseBean.getError()==0){
                            ToastUtils.showShort("创建成功");
                            EventBus.getDefault().post(new TeamDissolutionEvent());
                            finish();
                        }else {
                            ToastUtils.showShort("创建失败");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged and the dialog is closed. No toast is shown, and the
                        // form stays filled.
                        LogUtils.e("BaseBean:"+throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }

    private void initAlbum() {
        // Single-choice image picker with 4 columns and a camera option.
        Album.image(this) // Image selection.
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // Only the first returned item is used. When the result holds no item,
                        // filePath and the preview keep their earlier values.
                        if (StringUtil.isListNotEmpty(result)) {
                            filePath = result.get(0).getPath();
                            // Loads the picked image into ivImage through GlideUtils as a preview.
                            new GlideUtils().LoadContextCircleUser(CreateRaceActivity.this, result.get(0).getPath(), ivImage);
                        }
                    }
                }).start();
    }

    /**
     * Rebuilt on each tap, so the callback writes to the field chosen by this call. Inside, type
     * is the parameter, which hides the league-type field.
     */
    private void initTimePickerView(final TextView etTime, int type) {
        final Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.YEAR, 0);
        selectedDate.add(Calendar.MONTH, 0);
        selectedDate.add(Calendar.DAY_OF_MONTH, 0);

        // The range runs from now to ten years ahead. Adding zero leaves selectedDate at the
        // current moment.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, 0);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 10);

        //时间选择器
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Example: the start field passes 1, so the picked date goes to leagueStartDate.
                // The end field passes 2, so it goes to leagueEndDate.
                if (type==1){
                    leagueStartDate=date;
                }else {
                    leagueEndDate=date;
                }
                etTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//默认年月日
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
                .setTextXOffset(20, 0, -20, 1, 1, 1)
                .setDividerColor(getResources().getColor(R.color.default_bg))
                .setTextColorCenter(getResources().getColor(R.color.black_tv_63)) //设置选中项的颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)

                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }
}

/*
 * Lets the user edit an existing league, whose id comes from the launching intent. leagueDetails
 * fetches the league and fills the form. It also seeds the shared fields area_id, logoPath,
 * bacPath and type. The album picker, city picker, date pickers and type dialog overwrite those
 * fields or the text views. Tapping the right title button runs leagueEdit_details, which reads
 * the same fields and text views into a multipart form and closes the screen when the server
 * reports error 0. If the user saves before the details arrive, the defaults (empty area_id, null
 * image paths, type 0, blank fields) are what get validated and sent.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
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
import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseLocationActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.LeagueDetailsBean;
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

//联赛修改
public class LeagueEditDataActivity extends BaseLocationActivity implements View.OnClickListener{
    /**
     * Province/city/district code sent as area_id. It is seeded from the loaded details and
     * replaced by the code of any city picked in the city picker.
     */
    private String area_id = "";
    /**
     * Holds either the logo URL from the server or a local file path chosen in the album. The
     * submit tells them apart by the "http" prefix.
     */
    private String logoPath;
    private String bacPath;
    private ImageView imgLogo;
    private TextView tvXglogo;
    private View view1;
    private ImageView imgXgbac;
    private TextView tvXgbac;
    private View view2;
    private TextView tvName1;
    private EditText edName;
    private View view3;
    private TextView tvAddress1;
    private TextView tvAddress;
    private View view4;
    private TextView tvTime1;
    private TextView tvStartTime;
    private View view5;
    private TextView tvTime2;
    private TextView tvEndTime;
    private View view9;
    private TextView tvZbf1;
    private EditText edZbf;
    private View view6;
    private TextView tvSz1;
    private TextView tvSz;
    private View view7;
    private TextView tvLx1;
    private TextView edLx;
    private View view8;
    /**
     * League being edited; it stays 0 when the intent has no extras.
     */
    private int league_id;
    private LinearLayout llAddress;

    private Date start_Date;
    private Date end_Date;
    /**
     * Rebuilt on every date-field tap, so its select callback writes to the field that was tapped.
     */
    private TimePickerView timePickerView;
    /**
     * League type code 1 to 4, set from the loaded details or from the type dialog. It stays 0 if
     * neither has happened.
     */
    private int type;
    private GlideUtils glideUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_league_edit_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, so a missing id requests league 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            league_id = bundle.getInt("league_id");
        }

        setTitle("编辑资料");
        setTvRight("确定");
        // Views are bound before the request starts, and glideUtils exists before the request
        // starts, because the success callback uses both.
        init();
        glideUtils = new GlideUtils();
        leagueDetails();
    }

    private void init() {
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        tvXglogo = (TextView) findViewById(R.id.tv_xglogo);
        view1 = (View) findViewById(R.id.view1);
        imgXgbac = (ImageView) findViewById(R.id.imgXgbac);
        tvXgbac = (TextView) findViewById(R.id.tvXgbac);
        view2 = (View) findViewById(R.id.view2);
        tvName1 = (TextView) findViewById(R.id.tvName1);
        edName = (EditText) findViewById(R.id.edName);
        view3 = (View) findViewById(R.id.view3);
        tvAddress1 = (TextView) findViewById(R.id.tvAddress1);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        view4 = (View) findViewById(R.id.view4);
        tvTime1 = (TextView) findViewById(R.id.tvTime1);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        view5 = (View) findViewById(R.id.view5);
        tvTime2 = (TextView) findViewById(R.id.tvTime2);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        view9 = (View) findViewById(R.id.view9);
        tvZbf1 = (TextView) findViewById(R.id.tvZbf1);
        edZbf = (EditText) findViewById(R.id.edZbf);
        view6 = (View) findViewById(R.id.view6);
        tvSz1 = (TextView) findViewById(R.id.tvSz1);
        tvSz = (TextView) findViewById(R.id.tvSz);
        view7 = (View) findViewById(R.id.view7);
        tvLx1 = (TextView) findViewById(R.id.tvLx1);
        edLx = (TextView) findViewById(R.id.edLx);
        view8 = (View) findViewById(R.id.view8);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);

        imgLogo.setOnClickListener(this);
        tvXglogo.setOnClickListener(this);
        imgXgbac.setOnClickListener(this);
        tvXgbac.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        edLx.setOnClickListener(this);
        llAddress.setOnClickListener(this);
    }

    /**
     * Fetches the league for league_id and the stored user id, then copies each value into the
     * form and the shared fields.
     */
    private void leagueDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("l_id",league_id+"");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        // The wait dialog is hidden in both the success and the error callback, so a failed load
        // does not leave it on screen.
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueDetails(params))
                .subscribe(new Consumer<LeagueDetailsBean>() {
                    @Override
                    public void accept(LeagueDetailsBean leagueDetailsBean) throws Exception {
                        hideWaitDialog();

                        LogUtils.e("leagueDetailsBean:" + leagueDetailsBean.toString());

                        LeagueDetailsBean.DataBean data = leagueDetailsBean.getData();
                        glideUtils.LoadContextCircleUser(LeagueEditDataActivity.this, data.getImg(),
                                imgLogo);
                        glideUtils.LoadContextCircleUser(LeagueEditDataActivity.this, data.getBack_img(),
                                imgXgbac);


                        edName.setText(data.getName());

                        edZbf.setText(data.getSponsor());
                        // A value of 1 shows "3v3", and any other value shows "5v5". This is
                        // display only: the submit form carries no field for it.
                        if (data.getL_type() == 1) {
                            tvSz.setText("3v3");
                        } else {
                            tvSz.setText("5v5");
                        }


                        // Seeding these fields lets an unchanged area and unchanged images be sent
                        // back as they are. The image values are URLs, so the submit sends them as
                        // plain text.
                        area_id = data.getArea_id();
                        logoPath = data.getImg();
                        bacPath = data.getBack_img();
                        tvAddress.setText(data.getAddress());
                        // Dates are shown as yyyy-MM-dd. Because the submit converts this text
                        // back with TimeUtil.StringToTimestamp, the saved times keep only the day.
                        tvStartTime.setText(TimeUtil.timestampToString(Integer.valueOf(data.getStart_time()), new SimpleDateFormat("yyyy-MM-dd")));
                        tvEndTime.setText(TimeUtil.timestampToString(Integer.valueOf(data.getEnd_time()), new SimpleDateFormat("yyyy-MM-dd")));

                        // A type outside 1 to 4 leaves the label as it was, but the code is still
                        // stored below and sent on save.
                        switch (data.getType()) {
                            case 1:
                                edLx.setText("校园联赛");
                                break;
                            case 2:
                                edLx.setText("企业联赛");
                                break;
                            case 3:
                                edLx.setText("民间业余联赛");
                                break;
                            case 4:
                                edLx.setText("小篮球");
                                break;
                        }
                        type = data.getType();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("leagueDetailsBean:" + throwable.toString());
                    }
                }));
    }

    /**
     * Checks name, start date and end date in that order, stopping at the first empty one with a
     * toast. It then sends every editable field as one multipart request.
     */
    private void leagueEdit_details() {
        //联赛名称
        String leagueName = edName.getText().toString();
        //联赛时间
        String leagueTime = tvStartTime.getText().toString();
        String leagueEndTime = tvEndTime.getText().toString();
        String zbf = edZbf.getText().toString();

        if (StringUtil.isEmpty(leagueName)) {
            ToastUtils.showShort("请输入联赛名称");
            return;
        }
        if (StringUtil.isEmpty(leagueTime)) {
            ToastUtils.showShort("请填写联赛开始时间");
            return;
        }
        if (StringUtil.isEmpty(leagueEndTime)) {
            ToastUtils.showShort("请填写联赛结束时间");
            return;
        }


        // FORM type makes this a multipart/form-data body, so text fields and image files can go
        // in the same request.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        //联赛id
        builder.addFormDataPart("l_id", league_id+"");
        //联赛名称
        builder.addFormDataPart("name", leagueName);
        //省市区的编号
        builder.addFormDataPart("area_id", "" + area_id);
        //联赛开始时间
        builder.addFormDataPart("start_time", "" + TimeUtil.StringToTimestamp(leagueTime));
        //联赛结束时间
        builder.addFormDataPart("end_time", "" + TimeUtil.StringToTimestamp(leagueEndTime));
        //联赛类型:1校园联赛,2企业联赛,3民间业余联赛,4小篮球
        builder.addFormDataPart("type", "" + type);
        //联赛logo
        if (logoPath == null || logoPath.startsWith("http") || "".equals(logoPath)) {
            // A URL, or a missing or empty value, means no new image was picked, so the path
            // (empty when missing) goes as a plain text field, not a file.
            builder.addFormDataPart("img", logoPath == null ? "" : logoPath);
        } else {
            // A local path becomes a file part. The file is read from that path, and the full path
            // is used as its filename.
            builder.addFormDataPart("img", logoPath, RequestBody
                    .create(MediaType.parse("application/otcet-stream"), new File(logoPath)));
        }
        //联赛背景 若不上传发送空
        if (bacPath == null || bacPath.startsWith("http") || "".equals(bacPath)) {
            // Same rule as for the logo: a URL, null or empty value goes as text, and a local path
            // goes as a file.
            builder.addFormDataPart("back_img", bacPath == null ? "" : bacPath);
        } else {
            builder.addFormDataPart("back_img", bacPath, RequestBody
                    .create(MediaType.parse("application/otcet-stream"), new File(bacPath)));
        }
        //赞助商
        builder.addFormDataPart("sponsor", "" + zbf);


        showWaitDialog();
        // Only the list of parts is passed to the service, not the built body.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().leagueEdit_details(builder.build().parts()))
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        LogUtils.e("baseBean:" + baseBean.toString());
                        hideWaitDialog();
                        // Error 0 means saved, so the screen closes. Any other value keeps the
                        // screen open and shows the server's message.
                        if (baseBean.getError() == 0) {
                            ToastUtils.showShort("编辑成功");
                            finish();
                        } else {
                            ToastUtils.showShort(baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideWaitDialog();
                        LogUtils.e("baseBean:" + throwable.toString());
                        // On a network or parsing failure the raw exception text is shown, and the
                        // form stays open for another try.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));


    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * The right title button ("确定") is the only path to saving.
     */
    @Override
    protected void onTvRight(View tvRight) {
        super.onTvRight(tvRight);
        leagueEdit_details();
    }

    /*
     * flag   1头像 2背景
     * */
    private void initAlbum(final int flag) {
        // Single choice with the camera enabled, so the result list holds at most one image, and
        // only its first entry is read. A flag of 1 targets the logo, and any other value targets
        // the background.
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // An empty result, as when the user backs out, leaves the current path and
                        // image untouched.
                        if (StringUtil.isListNotEmpty(result)) {
                            if (flag == 1) {
                                // The new local path replaces the server URL, which switches the
                                // submit to a file upload for this image.
                                logoPath = result.get(0).getPath();
                                GlideUtils glideUtils = new GlideUtils();
                                glideUtils.LoadContextCircleUser(LeagueEditDataActivity.this, result.get(0).getPath(),
                                        imgLogo);
                            } else {
                                bacPath = result.get(0).getPath();
                                GlideUtils glideUtils = new GlideUtils();
                                glideUtils.LoadContextCircleUser(LeagueEditDataActivity.this, result.get(0).getPath(),
                                        imgXgbac);

                            }
                        }
                    }
                })
                .start();
    }

    @Override
    public void onClick(View v) {
        // The logo image and its label open the same picker, and so do the background image and
        // its label.
        switch (v.getId()) {
            case R.id.imgLogo:
                initAlbum(1);
                break;
            case R.id.tv_xglogo:
                initAlbum(1);
                break;
            case R.id.imgXgbac:
                initAlbum(2);
                break;
            case R.id.tvXgbac:
                initAlbum(2);
                break;
            case R.id.ll_address:
                // The picker starts with no located city. Picking a city sets both the shown
                // address and area_id from that city.
                CityPicker.from(LeagueEditDataActivity.this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                tvAddress.setText(data.getName());
                                area_id = data.getCode();
                            }

                            @Override
                            public void onLocate() {
                                // 开始定位
                                setGetLocationListener(new GetLocationListener() {
                                    @Override
                                    public void getLocation(AMapLocation aMapLocation) {
                                        // The located city is built from province, city and
                                        // district text with the picker's code for its city;
                                        // picking it sets area_id to that code.
                                        CityPicker.from(LeagueEditDataActivity.this)
                                                .locateComplete(new LocatedCity("当前定位城市: " + aMapLocation.getProvince() + "-" + aMapLocation.getCity() + "-" + aMapLocation.getDistrict(), aMapLocation.getProvince(), LocatedCity.codeOf(aMapLocation.getCity())), 132);
                                    }
                                });
                                // The listener is set before the request so that the location
                                // result has a receiver when it arrives.
                                requestLocation();

                            }

                            @Override
                            public void onCancel() {
                                // Cancelling only shows a toast; address and area_id keep their
                                // previous values.
                                ToastUtils.showShort("取消选择");
                            }
                        })
                        .show();
                break;
            case R.id.tvStartTime:
                // Flag 1 makes the picker record start_Date, and flag 2 makes it record end_Date.
                // The picker is built for this field before it is shown.
                initTimePickerView(tvStartTime, 1);
                timePickerView.show();
                break;
            case R.id.tvEndTime:
                initTimePickerView(tvEndTime, 2);
                timePickerView.show();
                break;
            case R.id.edLx:
                new XPopup.Builder(this).enableDrag(false).asCustom(new RaceTypeDialog(this, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Dialog positions start at 0 and type codes at 1, so position 2 gives
                        // type 3.
                        type = position + 1;
                        edLx.setText(text);
                    }
                }))
                        .show();
                break;

        }
    }

    /**
     * 设置选择时间
     */
    private void initTimePickerView(final TextView showTime, final int flag) {
        // Adding zero changes nothing, so the picker opens on the current date.
        final Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.YEAR, 0);
        selectedDate.add(Calendar.MONTH, 0);
        selectedDate.add(Calendar.DATE, 0);

        // The allowed range runs from now to 60 years ahead, so past dates cannot be chosen. Only
        // year, month and day wheels are enabled.
        final Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, 0);
        final Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 60);

        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Uses the same yyyy-MM-dd format as the loaded dates, so StringToTimestamp on
                // save reads both kinds of text alike.
                showTime.setText(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                if (flag == 1) {
                    //开始时间
                    start_Date = date;
                } else {
                    //结束时间
                    end_Date = date;
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .isCyclic(false)
                .setTitleColor(getResources().getColor(R.color.red_tv_f53))
                .setSubmitColor(getResources().getColor(R.color.red_tv_f53))
                .setCancelColor(getResources().getColor(R.color.black_tv_63))
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setTextXOffset(20, 0, -20, 1, 1, 1)
                .setDividerColor(getResources().getColor(R.color.default_bg))
                .setTextColorCenter(getResources().getColor(R.color.black_tv_63))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }
}

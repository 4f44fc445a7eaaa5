/*
 * Shows the signed-in user's profile and lets each field be edited and saved to the server. On
 * start it fetches the profile for the user id stored in the "UserInfo" preferences and turns the
 * numeric sex and position codes into labels. Sex, position and birth date are edited in place
 * through pickers and saved at once by changeInfo, which sends a userId/field/value map. A new
 * avatar is first uploaded by doNet, and the returned save path is then saved as the avatar field.
 * Number, height and weight open MyInfoActivity2 for a result, and onActivityResult copies the
 * saved value back into the matching view.
 */
package net.dravelor.lixing.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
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

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.MyInfoBean;
import net.dravelor.lixing.match.bean.UpHeadEvent;
import net.dravelor.lixing.match.bean.UploadInfo;
import net.dravelor.lixing.match.dialog.RaceWzDialog;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.util.TimeUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 类名: MyInfoActivity<br>
 * 包名: net.dravelor.lixing.ui.activity<br>
 * 描述: 个人中心
 */
public class MyInfoActivity extends BaseCompatActivity implements View.OnClickListener {

    private LinearLayout llHead;
    private ImageView ivHead;
    private TextView tvSex;
    private TextView tvBirth;
    private TimePickerView timePickerView;
    private BasePopupView sexBasePopupView;
    private BasePopupView wzBasePopupView;
    private TextView tvPhone;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvSg;
    private TextView tvTz;
    private TextView tvWz;

    private GlideUtils glideUtils;
    /**
     * Local path of the last picked image. It is set before the upload because changeInfo later
     * shows this file and posts it in an UpHeadEvent once the avatar field is saved.
     */
    private String logoPath = "";
    /**
     * Request codes for the MyInfoActivity2 screens. onActivityResult uses only these codes, not
     * the flag sent in the extras, to pick which view gets the returned value.
     */
    public static final int SAVE_NUMBER = 1001;
    public static final int SAVE_HEIGHT = 1002;
    public static final int SAVE_WEIGHT = 1003;

    /**
     * Binds the views and routes taps on the seven editable views to onClick. It must run before
     * centerInfo, because the response handler writes into these fields.
     */
    private void findViews() {
        llHead = findViewById(R.id.llHead);
        ivHead = findViewById(R.id.ivHead);
        tvSex = findViewById(R.id.tvSex);
        tvBirth = findViewById(R.id.tvBirth);
        tvPhone = findViewById(R.id.tvPhone);
        tvName = findViewById(R.id.tvName);
        tvNumber = findViewById(R.id.tvNumber);
        tvSg = findViewById(R.id.tvSg);
        tvTz = findViewById(R.id.tvTz);
        tvWz = findViewById(R.id.tvWz);

        llHead.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvBirth.setOnClickListener(this);
        tvNumber.setOnClickListener(this);
        tvSg.setOnClickListener(this);
        tvTz.setOnClickListener(this);
        tvWz.setOnClickListener(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("个人信息");
        findViews();
        glideUtils = new GlideUtils();
        centerInfo();
    }

    /**
     * Loads the profile and fills every view from it. The wait dialog is shown here and hidden in
     * both the success and the error consumer, so it never stays up after the request ends.
     */
    private void centerInfo() {
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().centerInfo(SPUtils.getInstance("UserInfo").getString("uId")))
                .subscribe(new Consumer<MyInfoBean>() {
                    @Override
                    public void accept(MyInfoBean myInfoBean) throws Exception {
                        LogUtils.e("MyInfoBean:"+myInfoBean.toString());
                        // A non-zero error code shows the server message and leaves all views as
                        // they were.
                        if (myInfoBean.getError() != 0) {
                            ToastUtils.showShort(myInfoBean.getMessage());
                        } else {
                            /**
                             * 1表示男
                             * 2表示女
                             */
                            String sex = "";
                            // Codes other than 1 or 2 leave the sex label empty. For example, 2
                            // gives "女", which is index 1 in the sex picker.
                            switch (myInfoBean.getData().getSex()) {
                                case 1:
                                    sex = "男";
                                    break;
                                case 2:
                                    sex = "女";
                                    break;
                            }
                            tvSex.setText(sex);
                            glideUtils.LoadContextCircleUser(MyInfoActivity.this,
                                    myInfoBean.getData().getAvatar(), ivHead);
                            // The birth time arrives as a string and is parsed to an int before
                            // TimeUtil formats it as a date. A value that is not numeric makes
                            // Integer.valueOf throw inside this consumer.
                            tvBirth.setText(TimeUtil.timestampToString(Integer.valueOf(myInfoBean.getData().
                                    getBirth_time()), new SimpleDateFormat("yyyy-MM-dd")));
                            tvPhone.setText(myInfoBean.getData().getPhone() + "");
                            tvName.setText(myInfoBean.getData().getNickname());
                            // A value of 0 for number, height or weight is treated as unset and
                            // shown as an empty label rather than "0".
                            tvNumber.setText(myInfoBean.getData().getNumber() == 0 ? "" : myInfoBean.getData().getNumber() + "");
                            tvSg.setText(myInfoBean.getData().getHeight() == 0 ? "" : myInfoBean.getData().getHeight() + "");
                            tvTz.setText(myInfoBean.getData().getWeight() == 0 ? "" : myInfoBean.getData().getWeight() + "");
                            /**
                             * 1表示控球后卫PG
                             * 2表示得分后卫SG
                             * 3表示大前锋PF
                             * 4表示小前锋SF
                             * 5表示中锋C
                             */
                            String wz= "";
                            // Codes 1 to 5 give the same labels, in the same order, as the tvWz
                            // picker. That order lets the picker send index + 1 back as the code,
                            // so a saved position reads back with the same label.
                            switch (myInfoBean.getData().getPosition()){
                                case 1:
                                    wz="PG 控球后卫";
                                    break;
                                case 2:
                                    wz="SG 得分后卫";
                                    break;
                                case 3:
                                    wz="PF 大前锋";
                                    break;
                                case 4:
                                    wz="SF 小前锋";
                                    break;
                                case 5:
                                    wz="C 中锋";
                                    break;
                            }
                            tvWz.setText(wz);
                        }
                        hideWaitDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network or parse failure the error is logged and shown, and the
                        // views keep their layout defaults.
                        LogUtils.e("MyInfoBean:"+throwable.toString());
                        ToastUtils.showShort(throwable.getMessage());
                        hideWaitDialog();
                    }
                }));

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }


    /**
     * Opens a single-choice image picker that also allows the camera. If the result is empty, for
     * example after a cancel, nothing is uploaded.
     */
    private void initAlbum() {
        Album.image(this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        if (StringUtil.isListNotEmpty(result)) {
                            logoPath = result.get(0).getPath();
                            doNet(logoPath);

                        }
                    }
                })
                .start();
    }

    /**
     * 自定义时间
     */
    private void initTimePickerView() {
        // Adding 0 to each field leaves this calendar at today, so the picker opens on the current
        // date.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.YEAR, 0);
        selectedDate.add(Calendar.MONTH, 0);
        selectedDate.add(Calendar.DATE, 0);

        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 60 years before today up to today, so a future birth date
        // cannot be chosen.
        startDate.add(Calendar.YEAR, -60);
        //时间选择器
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 0);
        // Built once, the first time tvBirth is tapped, and reused after that. The type array
        // shows only the year, month and day wheels.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //回调的方法，里面获取选中的时间，点击确定按钮才会回调

                tvBirth.setText(TimeUtils.date2String(date,new SimpleDateFormat("yyyy-MM-dd")));
                // The chosen date is formatted to a full date-time string and turned into a
                // timestamp by TimeUtil. That value is saved as birth_time (flag 1).
                changeInfo(1,TimeUtil.StringToTimestamp(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")))+"");

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .isCyclic(false)
                .setTitleColor(getResources().getColor(R.color.red_tv_f53))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.red_tv_f53))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.black_tv_63))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(-1)//滚轮背景颜色
                .setTextXOffset(20, 0, -20, 1, 1, 1)
                .setDividerColor(getResources().getColor(R.color.default_bg))
                .setTextColorCenter(getResources().getColor(R.color.black_tv_63))//设置选中项文字颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

    }


    @Override
    public void onClick(View v) {
        // Each editable view either opens an in-place picker or opens MyInfoActivity2. Pop-ups and
        // the date picker are created on the first tap and reused later, so their listeners are
        // attached only once.
        switch (v.getId()) {
            case R.id.llHead:
                initAlbum();
                break;
            case R.id.tvSex:
                if (sexBasePopupView == null) {
                    sexBasePopupView = new XPopup.Builder(this)
                            .enableDrag(false)
                            .asCustom(new RaceWzDialog(MyInfoActivity.this,new String[]{"男","女"}, new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    tvSex.setText(text);
                                    // Turns the 0-based picker index into the sex code. "女" at
                                    // index 1 sends "2", which matches the mapping in centerInfo.
                                    changeInfo(2,(position+1)+"");
                                }
                            }))
                            .show();
                } else {
                    sexBasePopupView.show();
                }
                break;
            case R.id.tvNumber:
                Bundle bundle = new Bundle();
                // Flag 3 makes MyInfoActivity2 ask for the player number and save the "number"
                // field.
                bundle.putInt("flag",3);
                Intent intent = new Intent(MyInfoActivity.this,MyInfoActivity2.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,SAVE_NUMBER);

                break;
            case R.id.tvBirth:
                if (null == timePickerView) {
                    initTimePickerView();
                    timePickerView.show();
                } else {
                    timePickerView.show();
                }
                break;
            case R.id.tvSg:
                Bundle bundle2 = new Bundle();
                // Flag 5 makes MyInfoActivity2 ask for the height and save the "height" field.
                bundle2.putInt("flag",5);
                Intent intent2 = new Intent(MyInfoActivity.this,MyInfoActivity2.class);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2,SAVE_HEIGHT);
                break;
            case R.id.tvTz:
                Bundle bundle3 = new Bundle();
                // Flag 6 makes MyInfoActivity2 ask for the weight and save the "weight" field.
                bundle3.putInt("flag",6);
                Intent intent3 = new Intent(MyInfoActivity.this,MyInfoActivity2.class);
                intent3.putExtras(bundle3);
                startActivityForResult(intent3,SAVE_WEIGHT);
                break;
            case R.id.tvWz:
                if (wzBasePopupView == null) {
                    wzBasePopupView = new XPopup.Builder(this)
                            .enableDrag(false)
                            .asCustom(new RaceWzDialog(MyInfoActivity.this,
                                    new String[]{"PG 控球后卫",
                                            "SG 得分后卫",
                                            "PF 大前锋",
                                            "SF 小前锋",
                                            "C 中锋"}, new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    tvWz.setText(text);
                                    // Turns the 0-based index into the position code. For example,
                                    // "SF 小前锋" at index 3 sends "4".
                                    changeInfo(4,(position+1)+"");
                                }
                            }))
                            .show();
                } else {
                    wzBasePopupView.show();
                }
                break;
        }
    }

    /**
     * Uploads the image as a multipart form with the user id and a "file" part named by the local
     * path. A successful upload does not change the avatar by itself; the returned save path still
     * has to be saved as the avatar field by changeInfo. Failures are only logged, with no message
     * to the user.
     */
    private void doNet(String logoPath) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", SPUtils.getInstance("UserInfo").
                getString("uId"));
        builder.addFormDataPart("file", logoPath, RequestBody.create(MediaType
                        .parse("application/otcet-stream"),
                new File(logoPath)));
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().upload(builder.build().parts()))
                .subscribe(new Consumer<UploadInfo>() {
                    @Override
                    public void accept(UploadInfo profileBean) throws Exception {
                        hideWaitDialog();
                        if (profileBean.getError() == 0) {
                            // The second step of an avatar change: the server path is stored in
                            // the profile, and the view is refreshed only after that save
                            // succeeds.
                            changeInfo(7, profileBean.getData().getSave_path());
                        } else {
                            ToastUtils.showShort(profileBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("BaseBean:" + throwable.toString());
                        hideWaitDialog();
                    }
                }));
    }


    /**
     * Saves one profile field. The flag picks the server field name: 1 birth_time, 2 sex, 3
     * number, 4 position, 5 height, 6 weight, 7 avatar. A flag outside 1 to 7 sends the map with
     * no "field" key.
     */
    private void changeInfo(final int flag,final String value){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").
                getString("uId"));
        map.put("value",value);
        switch (flag) {
            case 1:
                map.put("field","birth_time");
                break;
            case 2:
                map.put("field","sex");
                break;
            case 3:
                map.put("field","number");
                break;
            case 4:
                map.put("field","position");
                break;
            case 5:
                map.put("field","height");
                break;
            case 6:
                map.put("field","weight");
                break;
            case 7:
                map.put("field","avatar");
                break;
        }
        showWaitDialog();
        compositeDisposable.add(RetrofitUtil.askNet(RetrofitUtil.getInstance()
                .getServices().changeInfo(map))
        .subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:"+baseBean.toString());
                if (baseBean.getError() == 0) {
                    // Only an avatar save reloads the head image from the local logoPath. It also
                    // posts an UpHeadEvent so other EventBus subscribers can show the new avatar.
                    if (flag == 7) {
                        glideUtils.LoadContextCircleUser(MyInfoActivity.this,logoPath,ivHead);
                        EventBus.getDefault().post(new UpHeadEvent(logoPath));
                    }
                    ToastUtils.showShort("修改成功");
                } else {
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged. The label already changed by the caller keeps its new
                // text.
                hideWaitDialog();
                LogUtils.e("baseBean:"+throwable.toString());
            }
        }));


    }


    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Otherwise the "value" extra is the string MyInfoActivity2
        // saved, shown exactly as the user typed it.
        if (resultCode == RESULT_OK){
        Bundle b=data.getExtras(); //data为B中回传的Intent
           // The null check on the extras guards each branch. An unknown request code leaves every
           // view unchanged.
           if (requestCode==SAVE_NUMBER && b !=null){
               tvNumber.setText(b.getString("value"));
           } else if (requestCode == SAVE_HEIGHT && b !=null){
               tvSg.setText(b.getString("value"));
           } else if (requestCode == SAVE_WEIGHT && b !=null) {
               tvTz.setText(b.getString("value"));
           }
        }
    }
}

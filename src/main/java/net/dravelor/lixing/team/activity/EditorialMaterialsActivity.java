/*
 * Lets a user edit a team's logo, name, intro and area. initView wires up the views and then
 * fetches the current team details, and the fetch callback fills the form and seeds logoPath and
 * area_id. Tapping the logo row replaces logoPath with a picked local image. Tapping the area row
 * opens a city picker that can also locate the device, and the chosen city sets area_id. The
 * confirm button checks the form and posts everything as a multipart form; on success it
 * broadcasts SetTeamMemberEvent over EventBus and closes.
 */
package net.dravelor.lixing.team.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseLocationActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.SetTeamMemberEvent;
import net.dravelor.lixing.match.bean.TeamDetailsBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.util.citypick.City;
import net.dravelor.lixing.ui.util.citypick.CityPicker;
import net.dravelor.lixing.ui.util.citypick.LocatedCity;
import net.dravelor.lixing.ui.util.citypick.OnPickListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class EditorialMaterialsActivity extends BaseLocationActivity implements View.OnClickListener{

    private RelativeLayout rlLogo;
    private ImageView ivLogo;
    private EditText etName;
    private EditText etSynopsis;
    private TextView tvAddress;
    private LinearLayout llAddress;
    /**
     * Holds either the image address returned by the server or a local file path picked from the
     * album; the empty string means no logo yet and blocks submission.
     */
    private String logoPath = "";
    private GlideUtils glideUtils;
    /**
     * Read from the launching intent under "team_id" and sent with both the detail request and the
     * update form.
     */
    private String team_id;
    /**
     * Starts empty, is overwritten by the server's area id and again by each city pick, and is
     * sent as the "area_id" form field.
     */
    private String area_id="";


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("编辑资料");
        setTvRightVisible(true);
        setTvRight("确定");
        glideUtils=new GlideUtils();
        team_id=getIntent().getStringExtra("team_id");
        // init must run before doNet, because the detail callback writes into the views that init
        // looks up.
        init();
        doNet();
    }

    private void doNet() {

        HashMap<String, String> map = new HashMap<>();
        map.put("team_id",team_id);
        // The user id comes from the "UserInfo" SharedPreferences under "uId", the same source the
        // submit form uses.
        map.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getTeamDetails(map)).
                subscribe(new Consumer<TeamDetailsBean>() {
                    @Override
                    public void accept(TeamDetailsBean teamDetailsBean) throws Exception {
                        LogUtils.e("teamDetailsBean:" + teamDetailsBean.toString());
                        // Without data the form stays blank, and the confirm checks then stop
                        // submission until the logo, name and area are filled in.
                        if(teamDetailsBean.getData()!=null) {
                            tvAddress.setText(teamDetailsBean.getData().getArea());
                            etName.setText(teamDetailsBean.getData().getName());
                            etSynopsis.setText(teamDetailsBean.getData().getIntro());
                            glideUtils.LoadContextCircleUser(EditorialMaterialsActivity.this, teamDetailsBean.getData().getImg(), ivLogo);
                            // Keeping the server image address here lets an unchanged logo pass
                            // the empty check, while doNetSubmit skips it for file upload.
                            logoPath=teamDetailsBean.getData().getImg();
                            area_id=teamDetailsBean.getData().getArea_id();
                            logoPath=teamDetailsBean.getData().getImg();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("teamDetailsBean:" + throwable.toString());
                    }
                })
        );

    }

    private void init() {
        ivLogo=findViewById(R.id.ivLogo);
        etName=findViewById(R.id.et_name);
        tvAddress=findViewById(R.id.tv_address);
        etSynopsis=findViewById(R.id.etSynopsis);
        rlLogo=findViewById(R.id.rlLogo);
        llAddress=findViewById(R.id.ll_address);

        // Both rows share this activity as their listener, and onClick tells them apart by view
        // id.
        rlLogo.setOnClickListener(this);
        llAddress.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editorial_material;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlLogo:
                initAlbum();
                break;
            case R.id.ll_address:
                CityPicker.from(EditorialMaterialsActivity.this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity(null)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                tvAddress.setText(data.getName());
                                // The picked city's code replaces area_id, so the submitted area
                                // follows the label shown in tvAddress.
                                area_id=data.getCode();
                            }

                            @Override
                            public void onLocate() {
                                // The listener is set before requestLocation so the location
                                // result has a handler when it arrives.
                                setGetLocationListener(new GetLocationListener() {
                                    @Override
                                    public void getLocation(AMapLocation amapLocation) {
                                        // The located city gets the picker's code for its city.
                                        LocatedCity locatedCity = new LocatedCity("当前定位城市: " + amapLocation.getProvince() + "-" + amapLocation.getCity() + "-" + amapLocation.getDistrict(), amapLocation.getProvince(), LocatedCity.codeOf(amapLocation.getCity()));
                                        CityPicker.from(EditorialMaterialsActivity.this).locateComplete(locatedCity, 132);//定位完成之后更新数据
                                    }
                                });
                                requestLocation();
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling leaves both tvAddress and area_id as they were.
                                ToastUtils.showShort("取消选择");
                            }
                        })
                        .show();
                break;
        }
    }


    private void initAlbum(){
        Album.image(EditorialMaterialsActivity.this)
                .singleChoice()
                .camera(true)
                .columnCount(4)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // An empty or missing result keeps the previous logo and path.
                        if (StringUtil.isListNotEmpty(result)) {
                            logoPath = result.get(0).getPath();
                            new GlideUtils().LoadContextCircleUser(EditorialMaterialsActivity.this, result.get(0).getPath(), ivLogo);

                        }
                    }
                })
                .start();
    }

    @Override
    protected void onTvRight(View v) {
        super.onTvRight(v);
        // The checks run in the order logo, trimmed name, address, and the first failure shows a
        // toast and stops; the intro is optional, and the address is checked by its visible label
        // rather than by area_id.
        if(TextUtils.isEmpty(logoPath)){
            ToastUtils.showShort("请上传头像");
            return;
        }
        if(TextUtils.isEmpty(etName.getText().toString().trim())){
            ToastUtils.showShort("请设置队名");
            return;
        }
        if(TextUtils.isEmpty(tvAddress.getText().toString())){
            ToastUtils.showShort("请填写地点");
            return;
        }
        doNetSubmit();
    }

    private void doNetSubmit() {
        showWaitDialog();
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        //设置类型
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        builder.addFormDataPart("name",etName.getText().toString().trim());
        builder.addFormDataPart("team_id",team_id);
        builder.addFormDataPart("area_id",area_id);
        builder.addFormDataPart("intro",etSynopsis.getText().toString().trim());
        // Only a non-empty path that does not start with "http" is uploaded, so a picked local
        // file goes out as part "img" with its path as file name, while a server address kept from
        // doNet sends no "img" part at all.
        if (!logoPath.startsWith("http") && !"".equals(logoPath)) {
            File file = new File(logoPath);
            builder.addFormDataPart("img", logoPath, RequestBody.create(MediaType.parse("application/otcet-stream"), file));
        }
        // The built body is passed on as its list of parts rather than as one multipart body.
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().getTeamChangeDetails(builder.build().parts())).
                subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        LogUtils.e("baseBean:"+baseBean.toString());
                        // The wait dialog is hidden in both the success and the error callback.
                        hideWaitDialog();
                        // An error of 0 means success and leads to the toast, the
                        // SetTeamMemberEvent broadcast and finish; any other code shows the server
                        // message and keeps the form open for another try.
                        if(baseBean.getError()==0){
                            ToastUtils.showShort("编辑成功");
                            EventBus.getDefault().post(new SetTeamMemberEvent());
                            finish();
                        }else {
                            ToastUtils.showShort(baseBean.getMessage());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("baseBean:"+throwable.toString());
                        hideWaitDialog();
                        LogUtils.e("baseBean:"+throwable.toString());
                        // The throwable's text is shown to the user, and the form stays open.
                        ToastUtils.showShort(throwable.toString());
                    }
                }));

    }
}

/*
 * Shows another user's profile for the uid passed in the launching intent. A single userIndex
 * request on open fills the name, round avatar, follow and fan counts, and the follow button
 * label. The label on tvIsGz is the only record of follow state: tapping it sends a follow or
 * unfollow request chosen from that text, and the text flips once the server accepts. The four
 * other text buttons open detail screens, each given the same uid in a fresh Bundle, and ivFinish
 * closes the screen.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.UserIndexBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;

public class UserDelActivity extends BaseCompatActivity implements View.OnClickListener {
    private ImageView ivFinish,ivHead;
    /**
     * Created in initView before userIndex is called, so it exists by the time the avatar is
     * loaded in the success callback.
     */
    private GlideUtils glideUtils;

    private TextView tvName,tvGz,tvFs,tvIsGz,tvData,tvRy,tvZc,tvZj;

    /**
     * Id of the profile owner. It stays 0 when the activity is started without extras, and getInt
     * also yields 0 when the key is absent.
     */
    private int uid;

    private void findViews() {
        ivFinish=findViewById(R.id.ivFinish);
        ivHead=findViewById(R.id.ivHead);
        tvName=findViewById(R.id.tvName);
        tvIsGz=findViewById(R.id.tvIsGz);
        tvGz=findViewById(R.id.tvGz);
        tvFs=findViewById(R.id.tvFs);

        tvData=findViewById(R.id.tvData);
        tvRy=findViewById(R.id.tvRy);
        tvZc=findViewById(R.id.tvZc);
        tvZj=findViewById(R.id.tvZj);

        tvData.setOnClickListener(this);
        tvRy.setOnClickListener(this);
        tvZc.setOnClickListener(this);
        tvZj.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        tvIsGz.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_del;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base title bar is hidden; ivFinish in the layout closes the screen instead.
        setTitleVisible(false);
        findViews();

        // uid must be read before userIndex runs, since the request sends it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uid=extras.getInt("uid");
        }

        glideUtils=new GlideUtils();
        userIndex();
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    /**
     * 用户主页
     */
    private void userIndex() {
        HashMap<String, String> params = new HashMap<>();
        // userId is the viewer, read from the "uId" preference, while uid is the profile being
        // viewed; both are sent as strings.
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));
        params.put("uid",uid+"");
        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().userIndex(params)).subscribe(new Consumer<UserIndexBean>() {
            @Override
            public void accept(UserIndexBean userIndexBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + userIndexBean.toString());
                if (userIndexBean.getError() != 0) {
                    ToastUtils.showShort(userIndexBean.getMessage());
                } else {
                    tvName.setText(userIndexBean.getData().getInfo().getNickname());
                    glideUtils.LoadContextCircleUser(UserDelActivity.this,userIndexBean.getData().getInfo().getAvatar(),ivHead);
                    // Counts are shown after a fixed prefix, e.g. a follow count of 12 becomes "关注
                    // 12".
                    tvGz.setText("关注 "+userIndexBean.getData().getFollow());
                    tvFs.setText("粉丝 "+userIndexBean.getData().getFans());
                    // Only is_follow equal to 1 counts as followed; any other value shows the
                    // follow label.
                    if(userIndexBean.getData().getIs_follow()==1){
                        tvIsGz.setText("已关注");
                    }else{
                        tvIsGz.setText("关注");
                    }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivFinish:
                finish();
                break;
            case R.id.tvData:
                // Each detail screen gets its own Bundle carrying just the uid under "uid".
                Bundle bundle = new Bundle();
                bundle.putInt("uid",uid);
                gotoAct(bundle,MyDataActivity.class);
                break;
            case R.id.tvRy:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("uid",uid);
                gotoAct(bundle3,PersonalHonorActivity.class);
                break;
            case R.id.tvZc:
                Bundle b2 = new Bundle();
                b2.putInt("uid",uid);
                gotoAct(b2,ExecutiveActivity.class);
                break;
            case R.id.tvZj:
                Bundle b4 = new Bundle();
                b4.putInt("uid",uid);
                gotoAct(b4,CoachingActivity.class);
                break;
            case R.id.tvIsGz:
                // The current label is passed in, so the direction of the request follows what the
                // user sees.
                userFollow(tvIsGz.getText().toString());
                break;
        }
    }

    /**
     * 用户关注
     */
    private void userFollow(String str) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid+"");
        // Type "1" is sent when the label reads "关注" (not yet followed) and "2" otherwise, e.g.
        // while it reads "已关注".
        params.put("type", str.equals("关注")?"1":"2");
        params.put("userId", SPUtils.getInstance("UserInfo").getString("uId"));

        showWaitDialog();
        addRxDestroy(RetrofitUtil.askNet(RetrofitUtil.getInstance().getServices().userFollow(params)).subscribe(new Consumer<BaseBean>() {
            @Override
            public void accept(BaseBean baseBean) throws Exception {
                hideWaitDialog();
                LogUtils.e("baseBean:" + baseBean.toString());
                if (baseBean.getError() != 0) {
                    ToastUtils.showShort(baseBean.getMessage());
                    // On a refused request the label is left unchanged, so the button still
                    // reflects the previous state.
                    return;
                }
                ToastUtils.showShort(str.equals("关注")?"已关注":"已取消关注");
                // The label flips using the captured str rather than the current text: "关注"
                // becomes "已关注", and any other value becomes "关注".
                tvIsGz.setText(str.equals("关注")?"已关注":"关注");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("baseBean:" + throwable.toString());
                ToastUtils.showShort(throwable.toString());
                hideWaitDialog();
            }
        }));
    }
}

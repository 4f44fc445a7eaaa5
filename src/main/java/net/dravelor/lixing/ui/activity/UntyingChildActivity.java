/*
 * Unbinds one child from the current user after a confirmation. The avatar, name and child_id come
 * from intent extras. Tapping tvQd opens a hint dialog, and only its confirm callback sends the
 * unbind request. When the server answers with error code 0, an UntyingChildEvent is posted on the
 * default EventBus for any subscriber and the screen closes.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.bean.UntyingChildEvent;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;
import net.dravelor.lixing.ui.view.BaseHintDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 解绑孩子
 */
public class UntyingChildActivity extends BaseCompatActivity implements View.OnClickListener {

    private ImageView ivImg;
    private TextView tvName;
    private GlideUtils glideUtils;
    /**
     * Read with Bundle.getInt, so it is 0 when the "child_id" extra is missing or there are no
     * extras at all.
     */
    private int child_id;
    private TextView tvQd;

    private void findViews() {
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvQd = (TextView) findViewById(R.id.tvQd);
        tvQd.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_untying_child;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before the extras are read, because the avatar and name are written straight into
        // ivImg and tvName.
        findViews();
        setTitle("我的孩子");
        Bundle bundle = getIntent().getExtras();
        glideUtils = new GlideUtils();
        if (bundle != null) {
            glideUtils.LoadContextCircleUser(this, bundle.getString("img"), ivImg);
            tvName.setText("" +bundle.getString("name"));
            child_id = bundle.getInt("child_id");
        }
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    public void onClick(View view) {
        // Checks by reference; tvQd is the only view registered with this listener.
        if (view == tvQd) {
            showTip();
        }
    }

    private void showTip() {
        // The request is sent only from the dialog's confirm callback, so closing the dialog in
        // any other way sends nothing.
        BaseHintDialog hintDialog = new BaseHintDialog(this, "是否解绑孩子?", new BaseHintDialog.ClickListener() {
            @Override
            public void click() {
                untyingChild();
            }
        });
        hintDialog.show();
    }

    private void untyingChild() {
        final Map<String, String> map = new HashMap<>();
        SPUtils spUtils = SPUtils.getInstance("UserInfo");
        String userId = spUtils.getString("uId");
        map.put("userId", userId);
        // The id is sent as text, e.g. 0 becomes "0" when no child_id extra was given.
        map.put("child_id", ""+child_id);
        showWaitDialog();
        Observable<BaseBean> observable =
                RetrofitUtil.getInstance()
                        .getServices()
                        .untyingChild(map);
        Disposable disposable = RetrofitUtil.askNet(observable)
                .subscribe(new Consumer<BaseBean>() {
                               @Override
                               public void accept(BaseBean baseBean) throws Exception {
                                   hideWaitDialog();
                                   LogUtils.e("baseBean:" + baseBean.toString());
                                   // The server message is shown on success and on failure alike.
                                   ToastUtils.showShort(baseBean.getMessage());
                                   // Only error code 0 posts the event and closes the screen; any
                                   // other code leaves it open so the user can try again.
                                   if (baseBean.getError() == 0) {
                                       //发送event bus--解绑回调
                                       EventBus.getDefault().post(new UntyingChildEvent());
                                       finish();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A network or parsing failure shows the throwable's text and
                                // keeps the screen open.
                                hideWaitDialog();
                                LogUtils.e("baseBean:" + throwable.toString());
                                ToastUtils.showShort(throwable.toString());
                            }
                        });
        addRxDestroy(disposable);
    }

}

/*
 * Edit screen for one text field of the profile, chosen by the "flag" extra: 3 is the number, 5
 * the height and 6 the weight. Tapping the right title button sends the typed text through the
 * same userId/field/value request that MyInfoActivity uses. On success it returns the text under
 * "value" with RESULT_OK and closes.
 */
package net.dravelor.lixing.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.match.bean.BaseBean;
import net.dravelor.lixing.match.net.RetrofitUtil;
import net.dravelor.lixing.ui.util.GlideUtils;

/**
 * 类名: MyInfoActivity2<br>
 * 包名: net.dravelor.lixing.ui.activity<br>
 * 描述: 设置信息
 */
public class MyInfoActivity2 extends BaseCompatActivity {

    private GlideUtils glideUtils;
    private EditText editText;
    /**
     * Field code read from the extras. It stays 0 when no extras arrive; the hint is then left
     * unchanged and changeInfo sends no "field" key.
     */
    private int flag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("个人信息");
        setTvRight("保存");
        editText = findViewById(R.id.etInfo);
        Bundle b=getIntent().getExtras();
        if (b != null){
            flag = b.getInt("flag");
        }
        switch (flag) {
            case 3:
                editText.setHint("请输入球员号码");
                break;
            case 5:
                editText.setHint("请输入身高");
                break;
                case 6:
                editText.setHint("请输入体重");
                break;
        }

    }

    @Override
    protected void onErrorViewClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info2;
    }

    @Override
    protected void onTvRight(View view) {
        super.onTvRight(view);
        // Only an exactly empty input is rejected. Whitespace and non-numeric text are sent as
        // they are.
        if ("".equals(editText.getText().toString())) {
            ToastUtils.showShort("您还未输入");
            return;
        }
        changeInfo(editText.getText().toString());
    }

    private void changeInfo(final String value){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId", SPUtils.getInstance("UserInfo").
                getString("uId"));
        map.put("value",value);
        // Uses the same code-to-field table as MyInfoActivity.changeInfo, but only flags 3, 5 and
        // 6 come from that screen.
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

                            ToastUtils.showShort("保存成功！");
                            Bundle bundle = new Bundle();
                            bundle.putString("value",value);
                            // MyInfoActivity reads this "value" extra in onActivityResult and
                            // matches it by its own request code.
                            MyInfoActivity2.this.setResult(RESULT_OK,new Intent().putExtras(bundle));
                            finish();
                        } else {
                            ToastUtils.showShort(baseBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the screen stays open with the text kept, so the user can tap
                        // save again.
                        hideWaitDialog();
                        LogUtils.e("baseBean:"+throwable.toString());
                    }
                }));


    }
}

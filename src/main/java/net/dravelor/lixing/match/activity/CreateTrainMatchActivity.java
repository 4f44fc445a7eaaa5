/*
 * Shows a training-match creation screen that only sets its title and layout. No views or
 * listeners are wired.
 */
package net.dravelor.lixing.match.activity;

import android.os.Bundle;
import android.view.View;

import net.dravelor.lixing.R;

public class CreateTrainMatchActivity extends BaseCompatActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("创建训练赛");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_train_match;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }
}

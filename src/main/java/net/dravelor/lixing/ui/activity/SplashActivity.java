/*
 * Shows the splash image for about a second, then routes to the guide, the main screen or the
 * login screen and closes itself. The delay comes from an Rx interval whose completion, not its
 * values, drives the navigation.
 */
package net.dravelor.lixing.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hq.hlibrary.base.BaseCompatActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseCompatActivity {
    @BindView(net.dravelor.lixing.R.id.iv_splash)
    ImageView ivSplash;

    private final int countTime = 1;

    @Override
    protected int getLayoutId() {
        return net.dravelor.lixing.R.layout.activity_splash;
    }

    @Override
    protected void onErrorViewClick(View v) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleVisible(false);
        // interval emits 0 at once and 1 a second later. map turns them into 1 and 0, and take(2)
        // completes after the second value, which fires onComplete. bindUntilEvent ties the stream
        // to this activity's PAUSE event.
        Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).
                map(new Function<Long, Integer>() {

                    @Override
                    public Integer apply(Long along) throws Exception {
                        return countTime - along.intValue();
                    }
                }).take(2).compose(this.<Integer>bindUntilEvent(ActivityEvent.PAUSE)).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // isFirstLogin defaults to true, so a fresh install goes to GuideActivity. After
                // that, isLogin, which defaults to false, picks the main screen or the login
                // screen.
                if (SPUtils.getInstance("UserFirst").getBoolean("isFirstLogin", true)) {
                    gotoAct(GuideActivity.class);
                } else {
                    if (SPUtils.getInstance("UserInfo").getBoolean("isLogin", false)) {
                        gotoAct(Main2Activity.class);
                    } else {
                        gotoAct(LoginActivity.class);
                    }
                }
                // The splash closes itself after starting the next screen, so it does not stay on
                // the back stack.
                ActivityUtils.finishActivity(SplashActivity.this);
            }
        });
    }
}

package net.dravelor.lixing.common;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Robolectric's test application for MyApplication (found by its name): before the app starts, the
 * backend stand-in runs on 127.0.0.1 and the lixing.server setting points the app at it; network
 * calls subscribed on the io scheduler run in place, so a test sees their answers after idling the
 * main looper.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the backend and the server setting are in place when the
        // app starts.
        Backend.get();
        // Trampoline runs io work on the calling thread, so answers arrive in order without
        // background threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        super.onCreate();
    }
}

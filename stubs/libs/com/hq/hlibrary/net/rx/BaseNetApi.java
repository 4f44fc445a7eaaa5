/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers
   (common/DefaultNetApi, which nothing uses): one request's settings; subclasses give its Observable for
   a Retrofit. Only the members DefaultNetApi calls. */
package com.hq.hlibrary.net.rx;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import retrofit2.Retrofit;

public abstract class BaseNetApi {

    private final HttpNextListener httpNextListener;
    private final RxAppCompatActivity activity;
    private String baseUrl;
    private int requestWhat;
    private boolean canCancel;

    public BaseNetApi(HttpNextListener httpNextListener, RxAppCompatActivity activity) {
        this.httpNextListener = httpNextListener;
        this.activity = activity;
    }

    public abstract Observable getObservable(Retrofit retrofit);

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setRequestWhat(int requestWhat) {
        this.requestWhat = requestWhat;
    }

    public int getRequestWhat() {
        return requestWhat;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }
}

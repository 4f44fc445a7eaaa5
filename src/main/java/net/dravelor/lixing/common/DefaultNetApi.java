/*
 * Ties one request code to a base URL and a RequestListener. The constructor points the request at
 * BASE_HOST_ZHENG, stores the code and marks it cancelable. getObservable hands that code and the
 * Retrofit instance to the listener, which builds the actual call.
 */
package net.dravelor.lixing.common;

import com.hq.hlibrary.net.rx.BaseNetApi;
import com.hq.hlibrary.net.rx.HttpNextListener;
import com.hq.hlibrary.net.rx.RequestListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class DefaultNetApi extends BaseNetApi {

    private RequestListener requestListener = null;

    public DefaultNetApi(RxAppCompatActivity context, HttpNextListener httpNextListener, RequestListener requestListener, int what) {
        super(httpNextListener, context);
        this.requestListener = requestListener;
        setBaseUrl(Constant.BASE_HOST_ZHENG);
        setRequestWhat(what);
        setCanCancel(true);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        super.setBaseUrl(baseUrl);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return requestListener.onRequest(getRequestWhat(), retrofit);
    }
}

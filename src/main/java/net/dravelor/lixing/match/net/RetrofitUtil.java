package net.dravelor.lixing.match.net;

import android.content.Context;

import net.dravelor.lixing.common.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Java screens' network entry: ApiService over Retrofit/OkHttp, and the match sockets.
 * Each connectWebSocket2 opens its own socket; disConnect closes every one still open.
 */
public class RetrofitUtil {

    /**
     * volatile, so a thread that reads instance outside the lock sees a fully built object.
     */
    private static volatile RetrofitUtil instance;

    private final OkHttpClient client;
    private final ApiService services;
    private final List<WebSocket> sockets = new ArrayList<>();

    private RetrofitUtil() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        // BODY logs headers and whole bodies of every call made through this client, including
        // socket handshakes opened from it.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
        // baseUrl is read once, when the singleton is built, so a later change to Constant.isZheng
        // does not move HTTP calls. socketUrl, by contrast, is read on every connect.
        services = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static RetrofitUtil getInstance() {
        // The first check skips the lock once the instance exists. The second check stops two
        // threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                if (instance == null) {
                    instance = new RetrofitUtil();
                }
            }
        }
        return instance;
    }

    // The only place the HTTP host is chosen.
    private static String baseUrl() {
        return Constant.isZheng ? Constant.BASE_HOST_ZHENG : Constant.BASE_HOST;
    }

    // The only place the socket host is chosen.
    private static String socketUrl() {
        return Constant.isZheng ? Constant.BASE_SOCKET_ZHENG : Constant.BASE_SOCKET;
    }

    public ApiService getServices() {
        return services;
    }

    /**
     * Runs the call on the io scheduler and delivers its answer on the main thread.
     */
    public static <T> Observable<T> askNet(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Opens a socket; once it is open, connectSocket sends its message on a worker thread (see
     * EchoWebSocketListener) and answers arrive as EventBus events. context must be an Activity.
     */
    public void connectWebSocket2(ConnectSocket connectSocket, Context context) {
        Request request = new Request.Builder().url(socketUrl()).build();
        WebSocket webSocket = client.newWebSocket(request,
                new EchoWebSocketListener(connectSocket, context));
        // Socket callbacks and disConnect can run on other threads, so every use of the list takes
        // this lock.
        synchronized (sockets) {
            sockets.add(webSocket);
        }
    }

    /**
     * Closes every socket opened by connectWebSocket2 (normal closure, code 1000).
     */
    public void disConnect() {
        List<WebSocket> open;
        // Copy and clear under the lock, then close outside it, so close is never called while the
        // lock is held. A socket added after the copy is not closed by this call, and a second
        // disConnect closes nothing.
        synchronized (sockets) {
            open = new ArrayList<>(sockets);
            sockets.clear();
        }
        for (WebSocket webSocket : open) {
            // The null reason sends the close frame without reason text.
            webSocket.close(1000, null);
        }
    }
}

/*
 * Sends each line from OkHttp's HttpLoggingInterceptor to Logcat at error level, tagged
 * HttpLogInfo.
 */
package net.dravelor.lixing.match.net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * rx的request的Http拦截
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Log.e("HttpLogInfo",message);
    }
}

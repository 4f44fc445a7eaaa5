/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   supplies the request of a BaseNetApi for a request code. */
package com.hq.hlibrary.net.rx;

import io.reactivex.Observable;
import retrofit2.Retrofit;

public interface RequestListener {
    Observable onRequest(int what, Retrofit retrofit);
}

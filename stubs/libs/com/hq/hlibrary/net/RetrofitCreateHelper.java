/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   creates a Retrofit service interface for a base URL. */
package com.hq.hlibrary.net;

public final class RetrofitCreateHelper {

    private RetrofitCreateHelper() {
    }

    public static <T> T createApi(Class<T> clazz, String baseUrl) {
        return NetManage.getRetrofit(baseUrl).create(clazz);
    }
}

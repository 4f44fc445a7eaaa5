/*
 * Lazily creates one NetApi with double-checked locking and hands it to every caller.
 * RetrofitCreateHelper builds it against the URL that Constant.local returns for the given
 * address.
 */
package net.dravelor.lixing.common

import com.hq.hlibrary.net.RetrofitCreateHelper

/**
 * Holds one process-wide NetApi, built on the first getInstant().
 */
object RetrofitApi {
    private var api: NetApi? = null
    fun getInstant(): NetApi {
        if (api == null) {
            synchronized(RetrofitApi::class.java) {
                if (api == null) {
                    api = RetrofitCreateHelper.createApi(
                        NetApi::class.java,
                        Constant.local("https://www.school-service.example/api/")
                    )
                }
            }
        }
        return api!!
    }
}

/*
 * Sends the send-code, register, login and password-reset requests through RetrofitApi and
 * publishes each reply on its own MutableLiveData. Every method starts from the map returned by
 * NetEncodeUtil.getEncodeMap, adds its fields and applies RxHelper.rxSchedulerHelper before
 * subscribing. A success stores the server's result, and an error stores a locally built RestFul
 * with a network-failure message, so observers get an answer either way.
 */
package net.dravelor.lixing.ui.login

import androidx.lifecycle.MutableLiveData
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.net.RxHelper
import net.dravelor.lixing.bean.LoginData
import net.dravelor.lixing.bean.RegisterData
import net.dravelor.lixing.common.RetrofitApi
import net.dravelor.lixing.util.NetEncodeUtil

class LoginRepository {
    val restBean = MutableLiveData<RestFul<*>>()
    val forgetBean = MutableLiveData<RestFul<*>>()
    val registerBean = MutableLiveData<RestFul<RegisterData>>()
    val loginBean = MutableLiveData<RestFul<LoginData>>()
    fun getSendCode(cell: String, status: String) {
        val pamap = NetEncodeUtil.getEncodeMap()
        pamap.put("phone", cell)
        pamap.put("status", status)
        // A failed request posts a 500 result to restBean.
        RetrofitApi.getInstant().getSendCode(pamap)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe({
                // value is assigned directly, which LiveData allows only on the main thread, so
                // the composed scheduler must deliver results there.
                restBean.value = it
            }, {
                restBean.value = RestFul(500, "网络请求失败", "")
            })
    }

    fun doRegister(cell: String, nickname: String, pwd: String, code: String) {
        val pamap = NetEncodeUtil.getEncodeMap()
        pamap.put("phone", cell)
        pamap.put("password", pwd)
        pamap.put("code", code)
        pamap.put("nickname", nickname)
        RetrofitApi.getInstant().getRegister(pamap)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe({
                registerBean.value = it
            }, {
                // registerBean and loginBean are typed, so their failure result passes null as the
                // last argument, where restBean and forgetBean pass an empty string.
                registerBean.value = RestFul(500, "网络请求失败", null)
            })
    }

    fun doLogin(cell: String, pwd: String) {
        val pamap = NetEncodeUtil.getEncodeMap()
        pamap.put("phone", cell)
        pamap.put("password", pwd)
        RetrofitApi.getInstant().getLogin(pamap)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe({
                // Each reply replaces the previous one, so an observer sees only the latest login
                // outcome, even if it starts observing late.
                loginBean.value = it
            }, {
                loginBean.value = RestFul(500, "网络请求失败", null)
            })
    }

    fun forgetPwd(cell: String, pwd: String, code: String) {
        val pamap = NetEncodeUtil.getEncodeMap()
        pamap.put("phone", cell)
        pamap.put("password", pwd)
        pamap.put("code", code)
        RetrofitApi.getInstant().forgetPwd(pamap)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe({
                forgetBean.value = it
            }, {
                forgetBean.value = RestFul(500, "网络请求失败", "")
            })
    }
}

/*
 * Exposes the login repository's four results as LiveData and forwards each request method
 * unchanged to it, so a screen triggers a call and then waits on the matching stream.
 */
package net.dravelor.lixing.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.hq.hlibrary.base.RestFul
import net.dravelor.lixing.bean.LoginData
import net.dravelor.lixing.bean.RegisterData

class LoginModel : ViewModel() {
    private val repository: LoginRepository by lazy { LoginRepository() }


    /**
     * The identity maps give out read-only views of the repository's MutableLiveData. A map only
     * pulls from its source while it has an active observer, and it then delivers the latest
     * value.
     */
    val forgetBean: LiveData<RestFul<*>> = Transformations.map(repository.forgetBean) { it }
    val restBean: LiveData<RestFul<*>> = Transformations.map(repository.restBean) { it }

    val registerBean: LiveData<RestFul<RegisterData>> =
        Transformations.map(repository.registerBean) { it }
    val loginBean: LiveData<RestFul<LoginData>> =
        Transformations.map(repository.loginBean) { it }

    fun getSendCode(cell: String, status: String) {
        repository.getSendCode(cell, status)
    }

    fun doRegister(cell: String, name: String, pwd: String, code: String) {
        repository.doRegister(cell, name, pwd, code)
    }

    fun doLogin(cell: String, pwd: String) {
        repository.doLogin(cell, pwd)
    }

    fun forgetPwd(cell: String, pwd: String, code: String) {
        repository.forgetPwd(cell, pwd, code)
    }

}

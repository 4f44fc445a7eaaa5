/*
 * Hosts the login navigation fragment and does no setup of its own. The Up button is passed to the
 * nav_fragment controller, and its navigateUp result is returned.
 */
package net.dravelor.lixing.ui.login

import android.os.Bundle
import android.view.View

import androidx.navigation.Navigation

import com.hq.hlibrary.base.BaseCompatActivity

import net.dravelor.lixing.R

class Login2Activity : BaseCompatActivity(){
    override fun onErrorViewClick(v: View?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int = R.layout.activity_login_new

    override fun onSupportNavigateUp() = (Navigation.findNavController(this, R.id.nav_fragment).navigateUp())
}

/*
 * Main screen with a bottom navigation bar whose four tabs each get their own navigation graph
 * through the setupWithNavController extension. That setup runs in initView and again in
 * onRestoreInstanceState. It returns a LiveData of the selected tab's NavController, which handles
 * Up navigation. Back presses go to the video player manager first. switchContent keeps a
 * hide/show fragment swap that starts from HomeFragment1.
 */
package net.dravelor.lixing.ui.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavController

import com.hq.hlibrary.base.BaseCompatActivity
import com.xiao.nicevideoplayer.NiceVideoPlayerManager

import kotlinx.android.synthetic.main.activity_main.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.setupWithNavController
import net.dravelor.lixing.ui.fragment.HomeFragment1

class MainActivity : BaseCompatActivity() {
    private var currentNavController: LiveData<NavController>? = null
    private lateinit var mCurrentFragment: Fragment
    var lastTime:Long = 0

    override fun initView(savedInstanceState: Bundle?) {
        setTitleVisible(false)
        mCurrentFragment = HomeFragment1.newInstance()
        // A null tint list keeps each item icon in its own drawable colours instead of one shared
        // tint.
        bottomNavigationView.itemIconTintList = null
        setWithNavController()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Setup runs again once saved state is restored, so the bar gets its tab controllers back.
        setWithNavController()
    }

    /**
     * Returns false when no tab controller is set yet, or when navigateUp has nothing to pop.
     */
    override fun onSupportNavigateUp() = currentNavController?.value?.navigateUp() ?: false

    override fun onBackPressed() {
        // The video player gets the back press first, for example to leave full screen.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return
        super.onBackPressed()
    }

    private fun setWithNavController() {
        // The four graphs are passed in this order to the extension, together with the
        // R.id.replace container and the launch intent.
        val navIds = listOf(R.navigation.nav_home,R.navigation.nav_honor,R.navigation.nav_msg, R.navigation.nav_mine)
        currentNavController = bottomNavigationView.setupWithNavController(
            navGraphIds = navIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.replace,
            intent = intent
        )
    }
    private fun switchContent(from: Fragment, to: Fragment) {
        // This is a reference check, so asking for the current fragment does nothing. Otherwise
        // from is hidden and to is added the first time, then only shown on later switches.
        if (mCurrentFragment !== to) {
            mCurrentFragment = to
            val transaction = supportFragmentManager.beginTransaction()
            if (!to.isAdded) { // 先判断是否被add过
                transaction.hide(from).add(R.id.replace, to).commit() // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit() // 隐藏当前的fragment，显示下一个
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onErrorViewClick(v: View) {

    }
}

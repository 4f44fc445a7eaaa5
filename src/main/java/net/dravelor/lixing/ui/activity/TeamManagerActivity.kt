/*
 * Sets up a screen with a title and a visible right-hand text button; tapping that button only
 * runs the base class's handling.
 */
package net.dravelor.lixing.ui.activity

import android.os.Bundle
import android.view.View

import com.hq.hlibrary.base.BaseCompatActivity

import net.dravelor.lixing.R

class TeamManagerActivity : BaseCompatActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setTitle("球队管理")
        setTvRight("编辑")
        setTvRightVisible(true)
    }

    override fun onTvRight(v: View?) {
        super.onTvRight(v)

    }

    override fun onErrorViewClick(v: View?) {
    }

    override fun getLayoutId(): Int = R.layout.activity_team_manager
}

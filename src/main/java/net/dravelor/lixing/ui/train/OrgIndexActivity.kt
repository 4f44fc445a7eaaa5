package net.dravelor.lixing.ui.train

import android.os.Bundle
import android.view.View

import com.hq.hlibrary.base.BaseCompatActivity

import net.dravelor.lixing.R

/**
 * Institution (role 1) training home: hosts the nav_org graph in nav_fragment (its screens
 * draw their own title bars).
 */
class OrgIndexActivity : BaseCompatActivity() {
    override fun onErrorViewClick(v: View?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Hides the base title bar, because the graph's screens draw their own.
        setTitleVisible(false)
    }

    override fun getLayoutId(): Int = R.layout.activity_org_index
}

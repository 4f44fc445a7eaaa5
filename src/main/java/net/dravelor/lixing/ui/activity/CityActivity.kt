/*
 * Screen that shows the activity_city layout with the base-class title hidden; the error-view
 * click has no effect.
 */
package net.dravelor.lixing.ui.activity

import android.os.Bundle
import android.view.View

import com.hq.hlibrary.base.BaseCompatActivity

import net.dravelor.lixing.R

class CityActivity : BaseCompatActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        setTitleVisible(false)
    }

    override fun getLayoutId(): Int = R.layout.activity_city

    override fun onErrorViewClick(v: View?) {

    }
}

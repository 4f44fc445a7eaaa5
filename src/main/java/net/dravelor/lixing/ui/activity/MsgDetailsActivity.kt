/*
 * Message-details screen that supplies only its layout, activity_msg_details; view setup and the
 * error-view click do nothing.
 */
package net.dravelor.lixing.ui.activity

import android.os.Bundle
import android.view.View

import com.hq.hlibrary.base.BaseCompatActivity

import net.dravelor.lixing.R

class MsgDetailsActivity : BaseCompatActivity() {
    override fun getLayoutId(): Int  = R.layout.activity_msg_details

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onErrorViewClick(v: View?) {

    }
}

/*
 * Screen on BaseCompatActivity that supplies only its layout, activity_audit_apply; view setup and
 * the error-view click do nothing.
 */
package net.dravelor.lixing.ui.activity

import android.os.Bundle
import android.view.View

import com.hq.hlibrary.base.BaseCompatActivity

import net.dravelor.lixing.R

class AuditApplyActivity : BaseCompatActivity() {
    override fun getLayoutId(): Int = R.layout.activity_audit_apply

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun onErrorViewClick(v: View?) {

    }
}

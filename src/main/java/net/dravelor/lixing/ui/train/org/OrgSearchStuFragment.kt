/*
 * Shows the fragment_org_stu_search layout as a fragment; initUI and lazyLoadData do nothing, so
 * no data is loaded.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View

import com.hq.hlibrary.base.BaseCompatFragment

import net.dravelor.lixing.R

class OrgSearchStuFragment: BaseCompatFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_org_stu_search
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {

    }

    override fun lazyLoadData() {

    }
}

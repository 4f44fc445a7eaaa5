/*
 * Shows the fragment_create_clz layout. initUI and lazyLoadData add no behaviour, so the screen is
 * the static layout alone.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View
import com.hq.hlibrary.base.BaseCompatFragment
import net.dravelor.lixing.R

/**
 * 创建班级
 */
class CreateClzFragment : BaseCompatFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_create_clz
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
    }

    override fun lazyLoadData() {
    }


}

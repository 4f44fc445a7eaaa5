/*
 * Options-picker change listener that receives the three level selection indices and takes no
 * action on them.
 */
package net.dravelor.lixing.ui.train.org

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener

class CourseTimeSelectChangeListener : OnOptionsSelectChangeListener {
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        //返回的分别是三个级别的选中位置
    }
}

/*
 * Rx error consumer whose accept ignores the throwable entirely.
 */
package net.dravelor.lixing.ui.train.org

import io.reactivex.functions.Consumer

internal object OrgAddCourseFragmentInitBind8Error : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}

package net.dravelor.lixing.ui.train.org

import io.reactivex.functions.Consumer

/**
 * Deliberately does nothing with the emitted value.
 */
internal object OrgAddCourseFragmentInitBind6 : Consumer<Unit> {
    override fun accept(t: Unit?) { }
}

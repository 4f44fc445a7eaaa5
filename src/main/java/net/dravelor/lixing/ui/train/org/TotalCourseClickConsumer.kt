/*
 * Rx click consumer whose accept does nothing with the emission.
 */
package net.dravelor.lixing.ui.train.org

import io.reactivex.functions.Consumer

internal class TotalCourseClickConsumer : Consumer<Unit> {
    override fun accept(t: Unit?) { }
}

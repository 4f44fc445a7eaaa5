/*
 * Singleton RxJava error consumer whose accept ignores every Throwable passed in.
 */
package net.dravelor.lixing.repository

import io.reactivex.functions.Consumer

object ToadyAddErrorConsumer:Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }
}

/*
 * Rx error consumer that shows the throwable's message in a short toast.
 */
package net.dravelor.lixing.ui.train.org

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer

internal class GoSaveErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        ToastUtils.showShort(t?.message)
    }
}

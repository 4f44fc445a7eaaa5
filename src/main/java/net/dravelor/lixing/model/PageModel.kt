/*
 * Base view model with observable loading, load-more and empty flags; loading starts true, and
 * startLoad and stopLoad switch it.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel

open class PageModel:ViewModel() {
    //loading
    val loading = ObservableBoolean(true)

    //是否加载更多
    val loadMore = ObservableBoolean(false)

    //是否空布局
    val empty = ObservableBoolean(false)


    fun startLoad() {
        loading.set(true)
    }

    fun stopLoad() {
        loading.set(false)
    }
}

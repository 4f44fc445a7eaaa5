/*
 * Base dialog fragment that gathers the Rx subscriptions its subclasses make and clears them when
 * its view is destroyed, so work tied to the view stops with it.
 */
package net.dravelor.lixing.ui.util.citypick

import androidx.fragment.app.DialogFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AddressFragment : DialogFragment() {

    protected var mCompositeDisposable: CompositeDisposable? = null

    /**
     * Creates the container on first use; clear() rather than dispose() keeps it usable when the
     * view is recreated.
     */
    fun addCompositeDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(disposable)
    }

    private fun clearCompositeDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCompositeDisposable()
    }
}

package net.dravelor.lixing.ktx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Lets a subscription chain end by registering itself for bulk disposal.
 */
fun Disposable.add(cd:CompositeDisposable){
    cd.add(this)
}

/*
 * Adds a Disposable to a CompositeDisposable in infix form (d add cd), with addTo for Java
 * callers.
 */
package net.dravelor.lixing.ktx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

infix fun Disposable.add(cd:CompositeDisposable){
    cd.add(this)
}
@JvmName("addTo") fun add(d:Disposable, cd:CompositeDisposable) = d.add(cd)

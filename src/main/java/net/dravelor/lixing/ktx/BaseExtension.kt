/*
 * Kotlin helpers that link LiveData, RxJava and views: LiveData shorthands, a LiveData-to-Flowable
 * bridge, and thread switching for Flowable and Single.
 */
package net.dravelor.lixing.ktx

import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Single
import io.reactivex.android.MainThreadDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Uses postValue, so it can be called from any thread, but get() straight afterwards may still
 * return the old value.
 */
fun <T> MutableLiveData<T>.set(t:T){
    this.postValue(t)
}

fun <T> MutableLiveData<T>.get():T?{
    return this.value
}

fun <T> MutableLiveData<T>.get(t:T):T{
    return this.value ?: t
}

/**
 * The receiver is not used; it returns a new instance whose value only appears after the main
 * thread handles the post.
 */
fun <T> MutableLiveData<T>.init(t:T) : MutableLiveData<T>{
    return MutableLiveData<T>().also {
        it.postValue(t)
    }
}

fun <T> LiveData<T>.toFlowable(): Flowable<T> {
    // LATEST keeps only the newest value when the subscriber falls behind.
    return Flowable.create<T>(FlowableOnSubscribe {
        val observer = Observer<T> { t ->
            if (t != null) {
                it.onNext(t)
            }
        }
        // observeForever must be called on the main thread, so subscription has to happen there.
        observeForever(observer)
        // the observer has to be removed on the main thread
        it.setCancellable {
            // MainThreadDisposable runs onDispose at once on the main thread and posts it there
            // from any other thread.
            object : MainThreadDisposable() {
                override fun onDispose() {
                    removeObserver(observer)
                }
            }.dispose()
        }
    }, BackpressureStrategy.LATEST)
}

/**
 * Each item waits withDelay ms, for example 300, and is then delivered on the main thread.
 */
fun <T> Flowable<T>.async(withDelay: Long = 0): Flowable<T> {
    return subscribeOn(Schedulers.io()).delay(withDelay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
}
fun <T> Single<T>.async(withDelay: Long = 0): Single<T> {
    return subscribeOn(Schedulers.io()).delay(withDelay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
}

/**
 * The text as a String (also for EditText); not trimmed.
 */
fun TextView.string(): String = text.toString()

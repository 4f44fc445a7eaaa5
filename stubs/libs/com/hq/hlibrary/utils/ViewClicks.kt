/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   a view's clicks, letting through the first click of each time window (milliseconds). */
@file:JvmName("ViewClicks")

package com.hq.hlibrary.utils

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

private const val DEFAULT_WINDOW_MS = 500L

fun View.clicksThrottleFirst(windowMs: Long = DEFAULT_WINDOW_MS): Observable<Unit> =
    clicks().throttleFirst(windowMs, TimeUnit.MILLISECONDS)

@JvmName("clicksThrottleFirstOf")
fun clicksThrottleFirst(view: View, windowMs: Long = DEFAULT_WINDOW_MS): Observable<Unit> =
    view.clicksThrottleFirst(windowMs)

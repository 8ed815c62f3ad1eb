/*
 * Forwards process lifecycle events to three lambdas given through inject. ON_CREATE, ON_START and
 * ON_STOP each call their own lambda, and every other event is ignored. Until inject is called all
 * three are null, so events do nothing.
 */
package com.galravex.statistics.listener

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 应用进程生命周期观察者（ProcessLifecycleOwner）
 * inject 传入 进程创建、进入前台、退到后台 时要执行的操作
 */
class ProcessLifecycleObserver : LifecycleEventObserver {

    private var mOnCreate: (() -> Unit)? = null
    private var mOnStart: (() -> Unit)? = null
    private var mOnStop: (() -> Unit)? = null

    /**
     * Calling inject again replaces all three actions at once.
     */
    fun inject(onCreate: () -> Unit, onStart: () -> Unit, onStop: () -> Unit) {
        mOnCreate = onCreate
        mOnStart = onStart
        mOnStop = onStop
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            //应用创建
            Lifecycle.Event.ON_CREATE -> mOnCreate?.invoke()
            //应用进入前台
            Lifecycle.Event.ON_START -> mOnStart?.invoke()
            //应用退到后台
            Lifecycle.Event.ON_STOP -> mOnStop?.invoke()
            else -> {}
        }
    }
}

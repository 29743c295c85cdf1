package com.vallaren.cloud.base.mvvm

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData that hands each new value to its observers once: an observer that subscribes later
 * (a recreated page) does not get the value again.
 */
open class SingleLiveEvent<T> : MutableLiveData<T> {

    private val pending = AtomicBoolean(false)

    constructor() : super()

    constructor(value: T) : super(value)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Hands the current value to the observers again (after it was changed in place).
     */
    @MainThread
    fun notifyObservers() {
        value = value
    }

    /**
     * Same as notifyObservers.
     */
    @MainThread
    fun notifyDataChanged() {
        notifyObservers()
    }

    /**
     * Signals the observers without a value.
     */
    @MainThread
    fun call() {
        value = null
    }
}

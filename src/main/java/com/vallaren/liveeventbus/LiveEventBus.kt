package com.vallaren.liveeventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.vallaren.log.NiuLog
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * 基于 LiveData 的事件总线
 */
object LiveEventBus {

    private val events: ConcurrentHashMap<String, KeyedLiveEvent<Any>> = ConcurrentHashMap()

    /**
     * 获取事件通道
     *
     * @param key   事件KEY
     * @return    事件通道
     */
    @JvmStatic
    fun <T> with(key: String): LiveEventChannel<T> {
        // The channel for a key is built on the first with() call; if two calls build one at
        // once, only the first stored is kept and returned to both.
        val liveEvent = events[key] ?: KeyedLiveEvent<T>(key).let {
            events.putIfAbsent(key, it as KeyedLiveEvent<Any>) ?: it
        }
        return liveEvent as LiveEventChannel<T>
    }

    /** The channel for [key] (with), its values taken as Any. */
    fun get(key: String): LiveEventChannel<Any> = with(key)

    /**
     * The channel for [key] with values of type [T] (with). [unused] only tells this get from the
     * one above, which a call without a type argument picks.
     */
    fun <T> get(key: String, @Suppress("UNUSED_PARAMETER") unused: Unit = Unit): LiveEventChannel<T> = with(key)

    /**
     * [LiveData] 核心监听类
     */
    private class LifeLiveData<T>(private val key: String) : MutableLiveData<T>() {
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, observer)
            if (NiuLog.isPrinterSet()) NiuLog.info("LiveEventBus", "_LifeLiveEvent observe $key")
        }

        /**
         * super runs first so that hasObservers() reflects the removal. Checking before it would
         * always still see this observer.
         */
        override fun removeObserver(observer: Observer<in T>) {
            if (NiuLog.isPrinterSet()) NiuLog.debug("LiveEventBus", "_LifeLiveEvent removeObserver, remove $key")
            super.removeObserver(observer)
            if (!hasObservers()) {
                // Dropping the key makes the next with(key) build a new channel. A channel
                // obtained earlier is no longer the one held in the map.
                events.remove(key)
            }
        }

        override fun removeObservers(owner: LifecycleOwner) {
            if (NiuLog.isPrinterSet()) NiuLog.debug("LiveEventBus", "_LifeLiveEvent removeObservers, remove $key")
            super.removeObservers(owner)
            if (!hasObservers()) {
                events.remove(key)
            }
        }
    }

    private class KeyedLiveEvent<T>(private val key: String) :
        LiveEventChannel<T> {
        private val liveData = LifeLiveData<T>(key)
        private var handler: Handler? = null

        override fun post(value: T) {
            // setValue must run on the main thread. Each value is posted on its own, so none are
            // merged the way postValue would merge them.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(value)
            } else {
                if (handler == null) {
                    // Created on the first post from a background thread and then reused.
                    handler = Handler(Looper.getMainLooper())
                }
                handler?.post {
                    liveData.setValue(value)
                }

            }
        }

        override fun observe2(owner: LifecycleOwner, observer: Observer<T>) {
            liveData.observe(owner, observer)
        }
    }
}

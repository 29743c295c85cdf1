/*
 * Posts progress-bar states to a LiveData from any thread and remembers, per LiveData, the last
 * percentage set. show starts at 0, setProgress stores a clamped value, error keeps the remembered
 * value and adds the message, and hide keeps the current value but hides the bar.
 */
package d1

import androidx.lifecycle.MutableLiveData
import java.util.WeakHashMap

/**
 * Moves a publishing progress bar through its states; safe to call from the upload threads.
 */
object ProgressController {

    /**
     * Weak keys, so a LiveData that nothing else holds drops out of the map.
     */
    private val lastProgress = WeakHashMap<MutableLiveData<ProgressInfo>, Int>()

    fun show(state: MutableLiveData<ProgressInfo>) {
        synchronized(lastProgress) {
            lastProgress[state] = 0
            state.postValue(ProgressInfo(true, 0, null))
        }
    }

    fun setProgress(state: MutableLiveData<ProgressInfo>, progress: Int) {
        synchronized(lastProgress) {
            // For example, 130 becomes 100 and -5 becomes 0.
            val value = progress.coerceIn(0, 100)
            lastProgress[state] = value
            state.postValue(ProgressInfo(true, value, null))
        }
    }

    fun error(state: MutableLiveData<ProgressInfo>, message: String?) {
        synchronized(lastProgress) {
            // postValue updates value later, so the remembered percentage is read first and value
            // is only used when none was stored.
            val value = lastProgress[state] ?: state.value?.progress ?: 0
            state.postValue(ProgressInfo(true, value, message))
        }
    }

    fun hide(state: MutableLiveData<ProgressInfo>) {
        state.postValue(ProgressInfo(false, state.value?.progress ?: 0, null))
    }
}

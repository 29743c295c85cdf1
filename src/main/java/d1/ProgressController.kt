package d1

import androidx.lifecycle.MutableLiveData

/**
 * Moves a publishing progress bar through its states; safe to call from the upload threads.
 */
object ProgressController {

    fun show(state: MutableLiveData<ProgressInfo>) {
        state.postValue(ProgressInfo(true, 0, null))
    }

    fun setProgress(state: MutableLiveData<ProgressInfo>, progress: Int) {
        state.postValue(ProgressInfo(true, progress.coerceIn(0, 100), null))
    }

    fun error(state: MutableLiveData<ProgressInfo>, message: String?) {
        state.postValue(ProgressInfo(true, state.value?.progress ?: 0, message))
    }

    fun hide(state: MutableLiveData<ProgressInfo>) {
        state.postValue(ProgressInfo(false, state.value?.progress ?: 0, null))
    }
}

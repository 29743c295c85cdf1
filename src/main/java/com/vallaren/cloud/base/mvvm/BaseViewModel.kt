package com.vallaren.cloud.base.mvvm

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.vallaren.cloud.base.mvvm.bean.DialogBean
import com.vallaren.cloud.dialog.DialogState
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.plus

open class BaseViewModel(protected val mApplication: Application) : AndroidViewModel(mApplication), DefaultLifecycleObserver {

    private val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                hideLoading()
            }
        }
    /**
     * Created on first access, then shared by loadingData, showLoading and hideLoading for the
     * ViewModel's lifetime.
     */
    private val loadingEvent: Lazy<SingleLiveEvent<DialogState>> = lazy { createLoadingEvent() }

    private fun createLoadingEvent(): SingleLiveEvent<DialogState> {
        return SingleLiveEvent()
    }

    private fun createCounterEvent(): SingleLiveEvent<Long> {
        return SingleLiveEvent()
    }

    private val counterEvent: Lazy<SingleLiveEvent<Long>> = lazy { createCounterEvent() }

    /**
     * 一次性订阅，仅对当前生命存时候有效
     */
    private fun getCounterEvent(): SingleLiveEvent<Long> = counterEvent.value

    /**
     * 一次性订阅，仅对当前生命存时候有效
     */
    private fun getLoadingEvent(): SingleLiveEvent<DialogState> = loadingEvent.value

    protected fun createScope(): CoroutineScope {
        // Adds the handler so an uncaught failure in any coroutine of this scope hides loading;
        // jobs still end when viewModelScope is cancelled.
        return viewModelScope + exceptionHandler
    }

    fun getString2(resId: Int): String {
        return mApplication.getString(resId)
    }

    /**
     * The app's string for resId (the view models have no activity to ask).
     */
    fun getString(@StringRes resId: Int): String = getString2(resId)

    /**
     * Collects flow in this model's scope: a failure hides loading (see createScope) and ends
     * the job; the job ends too when the model is cleared.
     */
    fun <T> launchFlow(flow: Flow<T>): Job {
        return flow.catch { hideLoading() }.launchIn(createScope())
    }

    private val dialogEvent: SingleLiveEvent<DialogBean> = SingleLiveEvent()
    private val toastEvent: SingleLiveEvent<String> = SingleLiveEvent()

    fun getToastEvent(): SingleLiveEvent<String> {
        return toastEvent
    }

    val loadingData: LiveData<DialogState>
        get() {
            return getLoadingEvent()
        }

    fun showLoading() {
        showLoadingWithMessage(null)
    }

    fun showLoadingWithMessage(message: String?) {
        getLoadingEvent().value = DialogState(true, message)
    }

    protected fun showDialog(msg: String, msg2: String, cancelable: Boolean) {
        // The earlier DialogBean is reused and its fields overwritten, so every post after the
        // first carries the same instance.
        var dialog = dialogEvent.value
        if (dialog == null) {
            dialog = DialogBean(false, "", "", true)
        }
        dialog.show = true
        dialog.msg = msg
        dialog.msg2 = msg2
        dialog.cancelable = cancelable
        dialogEvent.setValue(dialog)
    }

    protected fun showSimpleDialog(msg: String, cancelable: Boolean) {
        showDialog(msg, "", cancelable)
    }

    fun <T, R> Flow<T>.transformWithLoadingResource(
        resId: Int,
        transform: suspend (value: T) -> R
    ): Flow<R> {
        return flow {
            this@transformWithLoadingResource.collect { value ->
                showLoadingWithMessage(getString2(resId))
                val result: R = transform(value)
                emit(result)
            }
        }
    }

    fun <T, R> Flow<T>.transformWithLoadingTitle(
        title: String,
        transform: suspend (value: T) -> R
    ): Flow<R> {
        return flow {
            this@transformWithLoadingTitle.collect { value ->
                showLoadingWithMessage(title)
                val result: R = transform(value)
                emit(result)
            }
        }
    }

    fun <T, R> Flow<T>.transformWithLoading(transform: suspend (value: T) -> R): Flow<R> {
        return flow {
            this@transformWithLoading.collect { value ->
                showLoading()
                val result: R = transform(value)
                emit(result)
            }
        }
    }

    protected fun showToastResource(@StringRes resId: Int) {
        toastEvent.setValue(mApplication.getString(resId))
    }

    protected fun showToast(msg: String) {
        toastEvent.setValue(msg)
    }

    fun dismissLoading() {
        // Once any dialog has been posted, this hides that dialog as well as the loading state;
        // hideLoading runs in either case.
        if (dialogEvent.value != null) {
            dialogEvent.value?.show = false
            // The same mutated object is posted again so observers see show set to false.
            dialogEvent.setValue(dialogEvent.getValue())
            hideLoading()
            return
        }
        hideLoading()
    }

    fun <T> Flow<T>.collectSafely(): Job {
        // A failure from the upstream flow or a transform is absorbed here after hiding loading,
        // so it never reaches the exception handler.
        return this.catch {
                hideLoading()
            }
            .launchIn(createScope())
    }


    /**
     * 隐藏加载Loading对话框
     */
    fun hideLoading() {
        // The message is cleared along with visibility.
        getLoadingEvent().value = DialogState(false, null)
    }

    fun resetCounter() {
        setCounter(0L)
    }

    fun setCounter(value: Long) {
        getCounterEvent().value = value
    }

    fun getCounter(): SingleLiveEvent<Long> {
        return getCounterEvent()
    }

    /**
     * 一次性订阅，仅对当前生命存时候有效
     */
    fun getDialogEvent(): SingleLiveEvent<DialogBean> {
        return dialogEvent
    }

    protected fun showLoadingDialog() {
        showDialog("", "", true)
    }

    fun getAppInstance(): Application {
        return mApplication
    }

    /** The application (same as getAppInstance()). */
    @get:JvmName("appInstanceValue")
    val appInstance: Application
        get() = mApplication

    /*
     * The scope the models launch their work in: viewModelScope with the handler that hides the
     * loading dialog on a failure (see createScope); it ends when the model is cleared. The models
     * name it in several ways.
     */
    fun scope(): CoroutineScope = createScope()

    @get:JvmName("scopeValue")
    val scope: CoroutineScope
        get() = createScope()

    fun getScope(): CoroutineScope = createScope()

    fun launchScope(): CoroutineScope = createScope()

    fun requestScope(): CoroutineScope = createScope()

    /** Same scope; its work runs on the main thread unless it says otherwise. */
    val uiScope: CoroutineScope
        get() = createScope()

    /** A request is over (success or failure): the loading dialog goes. */
    open fun onRequestFinished() {
        dismissLoading()
    }

    /** Same as launchFlow. */
    fun <T> collectFlow(flow: Flow<T>): Job = launchFlow(flow)

    /** A toast with msg. */
    fun showMessage(msg: String) {
        showToast(msg)
    }

    /** A toast with the string resId (an error). */
    fun showErrorRes(@StringRes resId: Int) {
        showToastResource(resId)
    }

    /** The loading dialog with text; cancelable: the back key closes it. */
    fun showLoadingWithText(text: CharSequence, cancelable: Boolean) {
        showDialog(text.toString(), "", cancelable)
    }

}

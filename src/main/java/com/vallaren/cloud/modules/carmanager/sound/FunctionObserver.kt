/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to that function. Equality
 * and hash go by the wrapped function, so two wrappers of the same function count as the same
 * observer.
 */
package com.vallaren.cloud.modules.carmanager.sound

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<R:Any?>(private val function: Function1<R?, Unit>): Observer<R?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: R?) {
        function.invoke(value)
    }
}

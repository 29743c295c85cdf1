/*
 * Wraps a plain function as a LiveData observer that forwards each value.
 */
package com.vallaren.cloud.modules.recorder

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
       function.invoke(t)
    }
}

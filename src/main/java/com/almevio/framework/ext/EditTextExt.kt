/*
 * Turns the EditText's text changes into a cold Flow of strings: each collection adds its own
 * TextWatcher and removes it when that collection ends.
 */
package com.almevio.framework.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

/**
 * 输入框文字变化
 */
fun EditText.textChangeFlow() = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let {
                // trySend never suspends the UI thread; if the flow's buffer is full, this text is
                // dropped.
                trySend(it.toString())
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
    addTextChangedListener(watcher)
    awaitClose {
        removeTextChangedListener(watcher)
    }
}

/*
 * A TextWatcher whose three callbacks all default to doing nothing. An implementer overrides only
 * the ones it needs, and the parameter types are declared non-null.
 */
package com.vallaren.view

import android.text.Editable
import android.text.TextWatcher

interface TextChangeListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Default implementation
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Default implementation
    }

    override fun afterTextChanged(s: Editable) {
        // Default implementation
    }
}

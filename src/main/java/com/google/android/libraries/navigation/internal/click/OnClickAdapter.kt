/*
 * Stateless click handler that casts the view model to a button, calls its onClick and returns
 * that result; shouldRetain always reports false.
 */
package com.google.android.libraries.navigation.internal.click

import com.google.android.libraries.navigation.internal.button.ButtonViewModel
import com.google.android.libraries.navigation.internal.curvular.ClickHandler
import com.google.android.libraries.navigation.internal.curvular.ViewModel

/**
 * A [ClickHandler] that invokes the [ButtonViewModel.onClick] API.
 */
object OnClickAdapter : ClickHandler {
    override fun handleClick(view: ViewModel): Any {
        // Throws ClassCastException for any view model that is not a ButtonViewModel.
        view as ButtonViewModel
        return view.onClick()
    }

    override fun shouldRetain():Boolean {
        return false
    }
}

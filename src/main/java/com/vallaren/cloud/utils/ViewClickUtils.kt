/*
 * Debounced click wrappers that run the click only when the user is logged in and otherwise open
 * the login flow. The second wrapper also runs doFinal after either branch.
 */
package com.vallaren.cloud.utils

import android.view.View
import app.ui.setOnDebouncedClickListener
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.store.LoginStore

fun <V : View> V.setClickWithLogin(click: (V) -> Unit) {
    setOnDebouncedClickListener {
        // Login state is read on each click, not when the listener is set.
        if (LoginStore.instance.isLoggedIn()) {
            click(this)
        } else {
            LoginFlowHelper.showLoginIfNeeded(context)
        }
    }
}

fun <V : View> V.setClickWithLoginAndFinal(click: (V) -> Unit, doFinal: (V) -> Unit) {
    setOnDebouncedClickListener {
        if (LoginStore.instance.isLoggedIn()) {
            click(this)
        } else {
            LoginFlowHelper.showLoginIfNeeded(context)
        }
        doFinal(this)
    }
}

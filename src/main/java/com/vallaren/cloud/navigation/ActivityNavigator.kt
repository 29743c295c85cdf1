package com.vallaren.cloud.navigation

import android.content.Context
import com.vallaren.cloud.utils.IntentUtils

/**
 * Opens the app's main pages.
 */
object ActivityNavigator {

    /**
     * The main screen (its status tab).
     */
    @JvmStatic
    fun toMainActivity(context: Context) {
        IntentUtils.openMain(context)
    }
}

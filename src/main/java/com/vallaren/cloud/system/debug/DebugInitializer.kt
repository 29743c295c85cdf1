/*
 * Offers an Application-level init entry point and a private toast helper that delegates to
 * IntentUtils.
 */
package com.vallaren.cloud.system.debug

import android.app.Application
import android.content.Context
import com.vallaren.cloud.utils.IntentUtils

object DebugInitializer {

	fun init(context: Application) {
	}

	/**
	 * 提示
	 */
	private fun showToast(context: Context, msg: String) {
		IntentUtils.showToast(context, msg)
	}
}

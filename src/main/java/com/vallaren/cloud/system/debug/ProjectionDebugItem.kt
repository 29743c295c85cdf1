/*
 * Debug panel entry with a screen-projection icon and label; a click does no work here and
 * onClickWithReturn just returns true.
 */
package com.vallaren.cloud.system.debug

import android.app.Activity
import android.content.Context
import com.vallaren.cloud.R
import kit.BaseKit

class ProjectionDebugItem: BaseKit() {

	override fun onClick(context: Context?) {
	}

	override fun onClickWithReturn(activity: Activity): Boolean {
		return true
	}

	override fun getIcon(): Int {
		return R.mipmap.riding_screen_projection_icon_light
	}

	override fun getName(): Int {
		return R.string.Text_3115_L
	}
}

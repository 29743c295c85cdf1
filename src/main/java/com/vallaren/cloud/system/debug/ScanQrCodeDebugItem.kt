/*
 * Debug panel entry that starts TestScanQrCodeActivity from the activity that was clicked, then
 * returns BaseKit's default onClickWithReturn result for the panel to use.
 */
package com.vallaren.cloud.system.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vallaren.cloud.R
import com.vallaren.cloud.system.TestScanQrCodeActivity
import kit.BaseKit

class ScanQrCodeDebugItem: BaseKit() {

	override fun onClick(context: Context?) {
	}

	override fun onClickWithReturn(activity: Activity): Boolean {
		activity.startActivity(Intent(activity, TestScanQrCodeActivity::class.java))
		return super.onClickWithReturn(activity)
	}

	override fun getIcon(): Int {
		return R.mipmap.icon_scan_qrcode_grey
	}

	override fun getName(): Int {
		return R.string.Text_1072_L
	}
}

package com.vallaren.cloud.modules.riding

import android.app.Activity
import android.content.Intent
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.common.ValueCallback2

/**
 * Returns the chosen POI to the caller (via intent "data") and finishes this page.
 */
class PoiResultCallback internal constructor(
    private val intent: Intent,
    private val poi: NiuPoi,
    private val activity: RidingMapRouteActivity
) : ValueCallback2<Any> {
    override fun accept(value: Any?) {
        // The cast throws if the value is null or not a Boolean.
        val success = value as Boolean
        finishWithPoi(success)
    }

    /**
     * The flag is ignored, so either result returns the POI and finishes.
     */
    fun finishWithPoi(success: Boolean) {
        intent.putExtra("data", poi)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}

/*
 * Turns a Boolean result into navigation. On true it either returns the destination, route token
 * and travel mode to the caller, or starts the riding page for the destination. On false it does
 * nothing.
 */
package com.vallaren.cloud.modules.riding

import android.app.Activity
import android.content.Intent
import com.vallaren.cloud.common.ValueCallback2

/**
 * On a true result, either returns the destination and selected route to the caller or opens
 * [LinkRidingActivity], then finishes this page.
 */
class NavigateResultCallback internal constructor(
    private val useGoogleNav: Boolean,
    private val intent: Intent,
    private val destLat: Double,
    private val destLng: Double,
    private val activity: RidingMapRouteActivity,
    private val source: String
) : ValueCallback2<Any> {
    override fun accept(value: Any?) {
        // The direct cast throws on a null or non-Boolean value instead of treating it as false.
        val success = value as Boolean
        handleResult(success)
    }

    fun handleResult(success: Boolean) {
        if (success) {
            if (useGoogleNav) {
                intent.putExtra("googleNavDestLat", destLat)
                intent.putExtra("googleNavDestLng", destLng)
                // Route token and travel mode are read from the activity when the result arrives,
                // so they reflect the route selected at that moment.
                intent.putExtra("googleNavSelRouteToken", activity.routeToken)
                intent.putExtra("googleNavSelTravelMode", activity.routeCalcType)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else {
                LinkRidingActivity.startWithDestination(activity, "RidingMapRoute", false, destLat, destLng, source)
                activity.finish()
            }
        }
    }
}

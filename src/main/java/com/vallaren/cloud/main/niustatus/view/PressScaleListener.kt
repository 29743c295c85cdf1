package com.vallaren.cloud.main.niustatus.view

import android.view.MotionEvent
import android.view.View

/**
 * The press-to-enlarge, hold-to-vibrate touch handling of TirePressureApi, with the names that
 * the status screen's buttons call it by.
 */
interface PressScaleListener : TirePressureApi {

    /**
     * True when the press was held long enough (or vibrates) to trigger its command.
     */
    fun handleTouch(v: View, event: MotionEvent?): Boolean =
        TirePressureApi.TouchHelper.dispatchTouch(this, v, event)

    fun dispatchTouch(v: View, event: MotionEvent?): Boolean = handleTouch(v, event)
}

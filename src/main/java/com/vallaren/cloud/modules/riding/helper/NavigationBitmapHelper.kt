/*
 * Holds the navigation display settings and readiness flags that decide which bitmap, if any, is
 * built from a source frame. It also provides speed-based timing values and a worker pool shared
 * by all instances. Callers fill the state through applyNavConfig and applyAllState and then call
 * buildBitmap, which picks either the merged rendering or the map-only rendering from
 * CarWifiHelper.
 */
package com.vallaren.cloud.modules.riding.helper

import android.graphics.Bitmap
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget2
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class NavigationBitmapHelper {
    var params = BitmapParams()
    var width = 0
    var height = 0

    var navEnabled = false
    var mapEnabled = false
    var routeReady = false
    var overlayEnabled = false
    var overlayReady = false
    var iconEnabled = false

    companion object {
        /**
         * A nested object, so the pool is created on first use and shared by every instance. With
         * an unbounded LinkedBlockingQueue, ThreadPoolExecutor does not grow past its 4 core
         * threads. The discard policy acts only when execute is rejected.
         */
        private object ExecutorHolder {
            private val executor = ThreadPoolExecutor(
                4, 8, 30, TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>(),
                ThreadPoolExecutor.DiscardOldestPolicy()
            )

            fun getExecutor(): ThreadPoolExecutor = executor
        }
    }

    /**
     * At exactly 30 km/h this returns 3000, while pickDivisor returns 3 because it uses a strict
     * greater-than.
     */
    fun pickTimeout(speedKmh: Float): Int {
        return if (speedKmh >= 30f) {
            3000
        } else {
            2000
        }
    }

    /**
     * Example: 12 km/h fails the > 15 check and passes > 10, so the result is 7. A speed of 10
     * km/h or less gives 10.
     */
    fun pickDivisor(speedKmh: Float): Int {
        return when {
            speedKmh > 30f -> 2
            speedKmh > 25f -> 3
            speedKmh > 20f -> 4
            speedKmh > 15f -> 5
            speedKmh > 10f -> 7
            else -> 10
        }
    }

    /**
     * ThreadPoolExecutor.execute throws NullPointerException when runnable is null.
     */
    fun runOnPool(runnable: Runnable?) {
        ExecutorHolder.getExecutor().execute(runnable)
    }

    fun applyNavConfig(navigation: Boolean, map: Boolean, params: BitmapParams) {
        this.navEnabled = navigation
        this.mapEnabled = map
        this.params = params
    }

    fun applyAllState(
        routeReady: Boolean,
        overlayReady: Boolean,
        overlay: Boolean,
        icon: Boolean,
        w: Int,
        h: Int,
    ) {
        this.routeReady = routeReady
        this.overlayReady = overlayReady
        this.overlayEnabled = overlay
        this.iconEnabled = icon
        this.width = w
        this.height = h
    }

    /**
     * The merged case is tested first, so when both sets of flags hold, the merged bitmap is
     * returned. The enabled argument reaches only that case. width and height stay 0 until
     * applyAllState runs.
     */
    fun buildBitmap(sourceBitmap: Bitmap, navInfo: NavigationInfosWidget2, enabled: Boolean): Bitmap? {
        return when {
            navEnabled && overlayEnabled && overlayReady ->
                CarWifiHelper.getMapMergeBitmap(
                    sourceBitmap, navInfo,
                    width, height,
                    params.width2, params.height2,
                    enabled
                )

            mapEnabled && iconEnabled && routeReady ->
                CarWifiHelper.getMapBitmap(
                    sourceBitmap,
                    width, height,
                    params.width1, params.height1
                )

            else -> null
        }
    }

    /**
     * The defaults are read from CarWifiHelper each time an instance is created, including the
     * initial params value.
     */
    class BitmapParams(
        val width1: Int = CarWifiHelper.size230X170.width,
        val height1: Int = CarWifiHelper.size230X170.height,
        val width2: Int = CarWifiHelper.getSize800X336().width,
        val height2: Int = CarWifiHelper.getSize800X336().height
    )
}

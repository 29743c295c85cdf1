/*
 * Holds map and route-guidance state for a ride screen behind a small public API: lifecycle calls
 * (start, stop, setPaused, clear), camera moves, route planning and a table of integer codes.
 * Every state field is typed Void?, so it can only ever hold null, and none is assigned here. The
 * getters that return Void? therefore always give null. calculateRoute is the only method that
 * invokes a callback.
 */
package com.vallaren.cloud.modules.ride.util

import android.content.Context
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2

class MapboxHelper(private val context: Context) {

    /**
     * Both flags start false and no method here changes them.
     */
    private var isPaused = false
    private var isActive = false

    /**
     * Void? admits only null, so each of these fields reads as null for the helper's whole life.
     */
    private var locationIconAlignY: Void? = null
    private var arrowIcon: Void? = null
    private var startMarkerRemoveListener: Void? = null
    private var locationSwitchListener: Void? = null
    private var simulation: Void? = null
    private var simulatedData: Void? = null
    private var simulatedRoute: Void? = null
    private var startMarker: Void? = null
    private var interval: Void? = null

    private var endCamera: Void? = null
    private var guideLine: Void? = null
    private var guideLineStyle: Void? = null
    private var squareIndex: Void? = null
    private var tunnelState: Void? = null
    private var mapView: Void? = null
    private var mapboxMap: Void? = null
    private var mapStyle: Void? = null
    private var stopLocation: Void? = null
    private var stopStepIndex: Void? = null
    private var navigation: Void? = null
    private var locationEngine: Void? = null
    private var cameraAnimator: Void? = null
    private var routeSource: Void? = null
    private var routeOverlay: Void? = null
    private var routeMarker: Void? = null
    private var endMarker: Void? = null
    private var routePolylineOptions: Void? = null
    private var arrowIconLayer: Void? = null
    private var zoomListener: Void? = null
    private var lastLocationProvider: Void? = null

    fun getContext(): Context {
        return context
    }

    /**
     * Always null, since routeOverlay is never assigned.
     */
    fun getRouteOverlay(): Void? {
        return routeOverlay
    }
    fun getSimulatedData(): Void? {
        return simulatedData
    }
    private fun reset(){

    }

    fun start(){
    }

    fun stop(){

    }

    /**
     * The bounds arrive as west and east longitudes and south and north latitudes. This method
     * never invokes the success callback, so nothing is reported back through it.
     */
    fun updateBounds(westLng:Double, southLat:Double, eastLng:Double, northLat:Double, success: ValueCallback2<Int>? = null){

    }

    fun setPaused(paused: Boolean){

    }

    /**
     * The callback is not stored, so no codes are delivered through it.
     */
    fun setCallback(callBack: BiCallback<Int, Any?>){

    }

    private fun onRouteProgress(routeProgress: Any?){

    }

    /**
     * Each of these three queries returns null whatever it is given.
     */
    fun getRouteInfo(routeProgress: Any): Any? = null

    fun getStepIndexes(routeProgress: Any): MutableList<Int>? = null

    fun getRouteState(): Any? = null

    private fun onCameraUpdate(camera: Any?, bearing: Double?){
    }

    fun clear(){

    }

    /**
     * Takes latitude first, then longitude, the reverse of updateBounds, which starts with a
     * longitude.
     */
    fun moveTo(lat: Double, lng: Double){

    }

    /**
     * Plans a route from the start to the end point: CODE_11 when navigation starts on it, CODE_10
     * when no route is found. With no routing engine in this helper, no route is found.
     */
    fun calculateRoute(startLat: Double, startLng: Double, endLat: Double, endLng: Double, callback: ValueCallback2<Int>?) {
        callback?.accept(CODE_10)
    }

    /**
     * TAG is the log tag. The CODE_ values are integer codes for callbacks such as
     * ValueCallback2<Int>, and within this class only CODE_10 is ever sent.
     */
    companion object{
        const val TAG = "MapboxHelperTag"

        const val CODE_1 = 1
        const val CODE_10 = 10
        const val CODE_11 = 11
        const val CODE_100 = 100
        const val CODE_101 = 101
        const val CODE_102 = 102
        const val CODE_103 = 103
        const val CODE_104 = 104
        const val CODE_105 = 105
        const val CODE_107 = 107
        const val CODE_108 = 108
        const val CODE_109 = 109
        const val CODE_110 = 110
        const val CODE_111 = 111
        const val CODE_112 = 112
        const val CODE_113 = 113
        const val CODE_114 = 114
        const val CODE_115 = 115
        const val CODE_116 = 116
        const val CODE_117 = 117
        const val CODE_118 = 118
        const val CODE_119 = 119
        const val CODE_120 = 120
        const val CODE_121 = 121
        const val CODE_122 = 122
        const val CODE_124 = 124
        const val CODE_125 = 125
        const val CODE_126 = 126
        const val CODE_127 = 127
        const val CODE_128 = 128
        const val CODE_129 = 129
        const val CODE_130 = 130
        const val CODE_131 = 131
        const val CODE_133 = 133
        const val CODE_134 = 134
        const val CODE_135 = 135
        const val CODE_136 = 136
        const val CODE_137 = 137
        const val CODE_138 = 138
        const val CODE_139 = 139
        const val CODE_140 = 140
        const val CODE_141 = 141
        const val CODE_142 = 142
        const val CODE_143 = 143
        const val CODE_144 = 144
        const val CODE_145 = 145
        const val CODE_154 = 154
        const val CODE_155 = 155
        const val CODE_156 = 156
        const val CODE_157 = 157
        const val CODE_158 = 158
        const val CODE_159 = 159
        const val CODE_160 = 160
    }
}

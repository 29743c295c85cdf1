package com.vallaren.cloud.location

import android.content.Context
import android.location.Location
import com.vallaren.cloud.location.params.LocationRequestParams
import com.vallaren.cloud.map.GoogleLocationService
import maplistener.LocationChangeListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * One page's location requests: start asks the fused location provider for fixes as the params
 * say, and each fix goes to the listeners; stop ends the requests, release lets the service go.
 */
class LocationHelper(context: Context, params: LocationRequestParams = LocationRequestParams()) {

    private val listeners = CopyOnWriteArraySet<LocationChangeListener>()
    private var service: GoogleLocationService? = GoogleLocationService(context.applicationContext, params)

    init {
        service?.setLocationChangeListener(object : LocationChangeListener {
            override fun onLocationChanged(first: Boolean, location: Location) {
                for (l in listeners) {
                    l.onLocationChanged(first, location)
                }
            }
        })
    }

    /** listener (alone) gets the fixes; null removes every listener. */
    fun setListener(listener: LocationChangeListener?) {
        listeners.clear()
        if (listener != null) listeners.add(listener)
    }

    fun addListener(listener: LocationChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LocationChangeListener?) {
        if (listener != null) listeners.remove(listener)
    }

    fun start() {
        service?.startLocation()
    }

    fun stop() {
        service?.stopLocation()
    }

    /** The helper is done: requests end and the service is let go. */
    fun release() {
        service?.stopLocation()
        service?.release()
        service = null
        listeners.clear()
    }
}

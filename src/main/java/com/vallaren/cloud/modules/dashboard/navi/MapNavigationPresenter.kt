/*
 * Controls a dashboard map. initialize asks for the map and centres it on the phone.
 * startNavigation builds the guidance view once and places it in the caller's container, then
 * replaces any running guidance with a new route to the destination. Guidance updates come in
 * through NavInfoReceivingService's LiveData and reach the listener as NaviInfo values.
 * stopNavigation, or onDestroy, unregisters the updates and tears the view down, and the host
 * forwards its resume and pause calls to the guidance view.
 */
package com.vallaren.cloud.modules.dashboard.navi

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.mapsplatform.turnbyturn.model.NavInfo
import com.google.android.libraries.navigation.NavigationView
import com.google.android.libraries.navigation.Navigator
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.modules.riding.helper.NaviTravelHelper
import com.vallaren.cloud.modules.riding.sevice.NavInfoReceivingService
import com.vallaren.utils.ActivityStack
import com.vallaren.log.NiuLog as Logger

/**
 * Drives a dashboard map: shows the phone's place on the map view, and navigates to a chosen
 * destination through the Navigation SDK (as the riding map does, with NaviTravelHelper), showing
 * the guidance view in the given container and reporting each guidance update as a NaviInfo.
 */
class MapNavigationPresenter(private val mapView: MapView) : NaviMapController {

    companion object {
        private const val TAG = "MapNavigationPresenter"
        /**
         * Zoom used when the camera is centred on the phone.
         */
        private const val LOCATE_ZOOM = 16f
    }

    private var googleMap: GoogleMap? = null
    private var navigator: Navigator? = null
    private var navigationView: NavigationView? = null
    /**
     * Kept so that a guidance view created later starts in the same mode that setNightMode last
     * set.
     */
    private var nightMode = false
    private var naviInfoListener: ((NaviInfo) -> Unit)? = null
    /**
     * One observer instance, so stopGuidance can remove exactly what startNavigation added; an
     * observeForever observer stays until it is removed.
     */
    private val navInfoObserver = Observer<NavInfo?> { onNavInfo(it) }

    fun initialize() {
        initMap()
    }

    override fun initMap() {
        mapView.getMapAsync { map ->
            googleMap = map
            map.uiSettings.isCompassEnabled = false
            moveToCurrentLocation()
        }
    }

    fun onCreate(bundle: Bundle?) {
        // Reaches nothing until a guidance view exists; the view created in startNavigation
        // already gets onCreate(null) there.
        navigationView?.onCreate(bundle)
    }

    fun setNightMode(isNight: Boolean) {
        nightMode = isNight
        // Uses the same mapping as startNavigation, so the view looks the same whether it existed
        // before this call or is made later.
        navigationView?.setForceNightMode(if (isNight) 2 else 1)
    }

    fun setOnNaviInfoListener(listener: ((NaviInfo) -> Unit)?) {
        naviInfoListener = listener
    }

    /**
     * Routes to the destination; the guidance view goes into the container (made once).
     */
    fun startNavigation(lat: Double, lon: Double, container: FrameLayout) {
        // Uses the map view's own activity, else the top activity; with neither, the call does
        // nothing.
        val activity = (mapView.context as? Activity) ?: ActivityStack.instance.getTopActivity() ?: return
        // The guidance view is made only on the first call; it is created late, so it is taken
        // through create, start and resume right away before being added.
        if (navigationView == null) {
            navigationView = NaviTravelHelper.createNavigationView(activity, 0f).also {
                it.onCreate(null)
                it.onStart()
                it.onResume()
                it.setForceNightMode(if (nightMode) 2 else 1)
                container.addView(it)
            }
        }
        // Any earlier navigator is stopped first, so a second destination replaces the running
        // route instead of adding a second set of updates.
        NaviTravelHelper.fetchNavigator(activity) { nav ->
            stopGuidance()
            navigator = nav
            // The route result is only logged; a failed route does not reach naviInfoListener.
            NaviTravelHelper.navigateToPlace(lat, lon, "", NaviTravelHelper.getTravelMode(false), nav) { success, message ->
                Logger.i(TAG, "route to $lat,$lon: $success $message")
            }
            NaviTravelHelper.registerNavUpdates(activity.applicationContext, nav)
            // Starts delivering updates to onNavInfo; stopGuidance removes this observer again.
            NavInfoReceivingService.getNavInfoLiveData().observeForever(navInfoObserver)
        }
    }

    /**
     * Stops guidance, takes the view through pause, stop and destroy, detaches it and clears it,
     * so the next startNavigation builds a fresh one.
     */
    fun stopNavigation() {
        stopGuidance()
        navigationView?.let {
            it.onPause()
            it.onStop()
            it.onDestroy()
            (it.parent as? FrameLayout)?.removeView(it)
        }
        navigationView = null
    }

    /**
     * Removes the observer even when no navigator is set; navigator is cleared before cleanup, so
     * a repeated call returns early.
     */
    private fun stopGuidance() {
        NavInfoReceivingService.getNavInfoLiveData().removeObserver(navInfoObserver)
        val nav = navigator ?: return
        navigator = null
        NaviTravelHelper.unregisterNavUpdates(mapView.context.applicationContext, nav)
        nav.stopGuidance()
        nav.clearDestinations()
        nav.cleanup()
    }

    @SuppressLint("MissingPermission")
    fun moveToCurrentLocation() {
        val map = googleMap ?: return
        val location = LocationManager.getInstance()
        // A position of exactly 0,0 is taken as no fix yet, and the camera is left where it is.
        if (location.lat == 0.0 && location.lng == 0.0) return
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.lat, location.lng), LOCATE_ZOOM))
    }

    /**
     * Drops any update that lacks its step, either distance or the time left. The arrival time is
     * now plus the remaining seconds, for example now + 600 × 1000 ms for 600 s left.
     */
    private fun onNavInfo(navInfo: NavInfo?) {
        val info = navInfo ?: return
        val step = info.currentStep ?: return
        val stepMeters = info.distanceToCurrentStepMeters ?: return
        val finalMeters = info.distanceToFinalDestinationMeters ?: return
        val seconds = info.timeToFinalDestinationSeconds ?: return
        naviInfoListener?.invoke(NaviInfo(step.simpleRoadName.orEmpty(), stepMeters,
            NaviTravelHelper.turnIcon(step.maneuver), finalMeters, System.currentTimeMillis() + seconds * 1000L))
    }

    fun onResume() {
        navigationView?.onResume()
    }

    fun onPause() {
        navigationView?.onPause()
    }

    /**
     * Ends navigation and drops the map reference; moveToCurrentLocation does nothing after this.
     */
    fun onDestroy() {
        stopNavigation()
        googleMap = null
    }
}

/*
 * Hosts a navigation map inside the dashboard and forwards the host's lifecycle calls to both the
 * map view and MapNavigationPresenter. onCreate must run before the widgets react, because it
 * stores the state bundle and wires the child views. Once wired, a destination picked in
 * dashboardSheet starts navigation, and route updates show naviWidget and reach the start
 * listener. Closing that widget hides this view, clears the destination, stops navigation and
 * notifies the stop listener. The day/night toggle switches the sheet, the presenter and three
 * button icons together.
 */
package com.vallaren.cloud.modules.dashboard.navi

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardNaviViewBinding
import com.vallaren.cloud.utils.Navigator

class DashboardNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToRoot true, so the layout's children become children of this
     * ConstraintLayout; the binding must exist before the presenter, which is built on its map
     * view.
     */
    private val binding = DashboardNaviViewBinding.bind(LayoutInflater.from(context).inflate(R.layout.dashboard_navi_view, this, true))
    private val navigationPresenter = MapNavigationPresenter(binding.dashboardNaviMap)
    private var startNavigationListener: ((NaviInfo) -> Unit)? = null
    private var stopNavigationListener: (() -> Unit)? = null
    /**
     * Bundle passed to the last onCreate call and replayed by setupListeners; null until onCreate
     * runs.
     */
    private var savedMapState: Bundle? = null

    init {
        // Runs at construction, so the presenter is initialized before the map view receives any
        // onCreate.
        navigationPresenter.initialize()
    }

    /**
     * The presenter is not called here, so only the map view is created and resumed again, with
     * null if onCreate has not run yet.
     */
    fun setupListeners() {
        // Re-creates the map with the last saved state and resumes it
        binding.dashboardNaviMap.onCreate(savedMapState)
        binding.dashboardNaviMap.onResume()
    }

    fun onCreate(bundle: Bundle?) {
        savedMapState = bundle
        binding.dashboardNaviMap.onCreate(bundle)
        navigationPresenter.onCreate(bundle)
        // The flag shows or removes the background view, and tapping that view collapses the
        // toggle again.
        binding.naviColorChange.setOnColorModeShowListener { showRecenter ->
            binding.naviColorChangeBg.visibility = if (showRecenter) View.VISIBLE else View.GONE
        }
        // The sheet and the presenter get the same inverted flag, so their night mode stays in
        // step with the icon set chosen below.
        binding.naviColorChange.setOnColorModelChangeListener { dayLight -> val isNight = !dayLight
            binding.dashboardSheet.setNightMode(isNight)
            navigationPresenter.setNightMode(isNight)
            if (isNight) {
                binding.naviGoDashboard.setImageResource(R.mipmap.navigation_dashboard_icon_light)
                binding.naviMoveLocation.setImageResource(R.mipmap.move_to_cur_location_light)
                binding.naviExit.setImageResource(R.mipmap.dash_navi_exit_icon)
            } else {
                binding.naviGoDashboard.setImageResource(R.mipmap.navigation_dashboard_icon_dark)
                binding.naviMoveLocation.setImageResource(R.mipmap.move_to_cur_location_night)
                binding.naviExit.setImageResource(R.mipmap.dash_navi_exit_icon_dark)
            }
        }
        binding.naviColorChangeBg.setOnClickListener(::onRecenterClick)
        binding.dashboardSheet.setOnDestinationSelectedListener { lat, lon ->
            navigationPresenter.startNavigation(lat, lon, binding.dashboardNaviContainer)
            // Registered after startNavigation on every destination selection; each update first
            // shows naviWidget, binds the info into it and then hands the same NaviInfo to the
            // host's start listener.
            navigationPresenter.setOnNaviInfoListener { naviInfo ->
                binding.naviWidget.visibility = View.VISIBLE
                binding.naviWidget.bindNaviInfo(naviInfo)
                startNavigationListener?.invoke(naviInfo)
            }
        }
        binding.naviWidget.setOnCloseNaviListener {
            // Order on close: hide this view and the widget, clear the sheet's destination with
            // null, stop the presenter, then notify the host.
            visibility = View.GONE
            binding.naviWidget.visibility = View.GONE
            binding.dashboardSheet.setDestination(null)
            navigationPresenter.stopNavigation()
            stopNavigationListener?.invoke()
        }
        binding.naviGoDashboard.setOnClickListener(::onHideClick)
        binding.naviMoveLocation.setOnClickListener(::onLocateClick)
        binding.naviExit.setOnClickListener(::onExitClick)
    }

    private fun onRecenterClick(v: View) {
        binding.naviColorChange.collapse()
    }

    private fun onHideClick(v: View) {
        // Only hides this view; navigation keeps running, unlike the close action on naviWidget.
        visibility = View.GONE
    }

    private fun onLocateClick(v: View) {
        navigationPresenter.moveToCurrentLocation()
    }

    private fun onExitClick(v: View) {
        Navigator.exitNavigation(context)
    }

    /**
     * Map view first, then presenter; onPause and onResume below use the same order.
     */
    fun onDestroy() {
        binding.dashboardNaviMap.onDestroy()
        navigationPresenter.onDestroy()
    }

    fun onPause() {
        binding.dashboardNaviMap.onPause()
        navigationPresenter.onPause()
    }

    fun onResume() {
        binding.dashboardNaviMap.onResume()
        navigationPresenter.onResume()
    }

    /**
     * Only the map writes into the bundle; the presenter stores nothing here.
     */
    fun onSaveInstanceState(bundle: Bundle) {
        binding.dashboardNaviMap.onSaveInstanceState(bundle)
    }

    /**
     * The value goes straight to View.setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    fun setExitButtonVisibility(visible: Int) {
        binding.naviExit.visibility = visible
    }

    fun setStartNavigationListener(startNavigation: ((NaviInfo) -> Unit)?) {
        this.startNavigationListener = startNavigation
    }

    /**
     * Passing null, the default, removes the stop listener.
     */
    fun setStopNavigationListener(stopNavigation: (() -> Unit)? = null) {
        this.stopNavigationListener = stopNavigation
    }
}

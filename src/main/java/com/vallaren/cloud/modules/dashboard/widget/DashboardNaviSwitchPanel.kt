/*
 * Hosts a map view and a navigation card in one panel, and passes the owner's lifecycle calls on
 * to the map. initialize stores the saved bundle and wires the map-card click, and startMap then
 * hands that bundle to the map's onCreate and resumes it, so initialize must come first.
 * showNavigation and showMap swap which of the map and the navigation card is visible. Trip
 * figures go to the car-parameters widget.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardNaviSwitchPanelViewBinding
import com.vallaren.cloud.modules.dashboard.data.DashboardData
import com.vallaren.cloud.modules.dashboard.navi.MapNavigationPresenter
import com.vallaren.cloud.modules.dashboard.navi.NaviInfo
import com.vallaren.cloud.modules.dashboard.navi.NaviMapController

class DashboardNaviSwitchPanel : VerticalConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Inflating with attachToRoot true makes the layout's views children of this panel. Property
     * initializers run in order before the init block, so binding and presenter both exist when
     * init runs.
     */
    private val binding = DashboardNaviSwitchPanelViewBinding.bind(LayoutInflater.from(context)
        .inflate(R.layout.dashboard_navi_switch_panel_view, this, true))
    private val presenter: NaviMapController = MapNavigationPresenter(binding.mapView)

    init {
        // The presenter's map setup runs at construction, before startMap gives the map view its
        // onCreate call.
        presenter.initMap()
    }

    /**
     * Keeps the bundle from initialize until startMap uses it. It stays null if initialize was
     * never called or was passed no saved state.
     */
    private var savedState: Bundle? = null
    fun startMap() {
        binding.mapView.onCreate(savedState)
        binding.mapView.onResume()
    }

    fun initialize(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        // The listener field is read when a click happens, so setOnMapClickListener works whether
        // it is called before or after initialize.
        binding.mapCardView.setOnClickListener { v ->
            onMapClickListener?.invoke(v)
        }
    }

    fun destroyMap() {
        binding.mapView.onDestroy()
    }

    private var onMapClickListener: ((View) -> Unit)? = null

    fun setOnMapClickListener(listener: ((View) -> Unit)?) {
        onMapClickListener = listener
    }

    fun pauseMap() {
        binding.mapView.onPause()
    }

    fun resumeMap() {
        binding.mapView.onResume()
    }

    fun saveMapState(outState: Bundle) {
        binding.mapView.onSaveInstanceState(outState)
    }

    fun refreshData(oldDbData: DashboardData, dbData: DashboardData) {
        // Pushes new data only when one of the four shown figures differs. For example, if use
        // time, used battery, mileage and average speed all match the old values, the widget keeps
        // its current data.
        if (oldDbData.useTime() != dbData.useTime() || oldDbData.usedBattery() != dbData.usedBattery() || oldDbData.mileage() != dbData.mileage() || oldDbData.avgSpeed() != dbData.avgSpeed()) {
            binding.carParamsWidget.setDbData(dbData)
        }
    }

    fun setData(dbData: DashboardData) {
        // Unlike refreshData, this always pushes the data, with nothing to compare against.
        binding.carParamsWidget.setDbData(dbData)
    }

    fun showNavigation(info: NaviInfo) {
        // showNavigation and showMap set opposite visibilities, so after either call exactly one
        // of the map and the navigation card is shown.
        binding.mapView.visibility = GONE
        binding.naviWidget.visibility = VISIBLE
        binding.naviWidget.bindNaviInfo(info)
    }

    fun showMap() {
        binding.mapView.visibility = VISIBLE
        binding.naviWidget.visibility = GONE
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The window's visibility drives the map as well: VISIBLE resumes it, and GONE or
        // INVISIBLE pauses it. This works alongside the explicit pauseMap and resumeMap calls and
        // does not replace them.
        when (visibility) {
            VISIBLE -> {
                binding.mapView.onResume()
            }
            GONE, INVISIBLE -> {
                binding.mapView.onPause()
            }
            else -> {
            }
        }
    }
}

package com.vallaren.cloud.modules.riding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.RidingMapRouteActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.cloud.map.bean.NaviPathBean
import com.vallaren.cloud.modules.riding.adapter.RidingMapRoutePathAdapter
import com.vallaren.cloud.modules.riding.dialog.RidingSettingsDialog
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.utils.GeoUtil
import config.ThemeManager
import kotlin.jvm.internal.Ref
import listener.RouteChangeListener
import message.Message2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Route page: plans riding routes from the phone's position to a destination (a place, a store, a
 * favourite or a point on the map), shows them on the map and in a list, and starts navigation on
 * the picked route: for the riding page that opened it, by handing the destination, route token
 * and travel mode back; otherwise by opening the riding page with them. For a riding team the
 * destination is first set as the team's.
 */
class RidingMapRouteActivity : BaseActivityNew(), RouteChangeListener {

    private val binding: RidingMapRouteActivityBinding by lazy { RidingMapRouteActivityBinding.inflate(layoutInflater) }

    /** Plans and draws the routes, and keeps the picked one. */
    val routePresenter = RidingRouteMapManager()
    private val pathAdapter = RidingMapRoutePathAdapter()

    /** The picked route's token and travel mode, handed on when navigation starts. */
    var routeToken = ""
    var routeCalcType = "DRIVE"

    /** When set, the next planned routes are shown with the first one picked. */
    var routeAfterPlan = false

    /** Shown when the riding team's destination may not be set (code 3524). */
    val oneButtonDialog: OneButtonMsgDialog by lazy {
        val dialog = OneButtonMsgDialog(this)
        dialog.setMessageText(R.string.Text_1511_L)
        dialog
    }

    private var destination = NiuPoi()

    /** The place carries its own route start (a shared route), used instead of the phone's position. */
    private var withRouteData = false
    private var sourceTeam = ""
    private var teamId = ""

    override fun getContentRootView(): View? {
        return binding.root
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        destination = intent.getSerializableExtra(EXTRA_POI) as? NiuPoi ?: NiuPoi()
        sourceTeam = intent.getStringExtra("sourceTeam") ?: ""
        teamId = intent.getStringExtra("teamId") ?: ""
        withRouteData = intent.getBooleanExtra("withRouteData", false)
        if (ShareSwitchStore.getInstance().isBit8192) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        binding.routeDestNameTv.text = destination.name ?: ""
        binding.routeDestAddressTv.text = destination.address ?: ""
        binding.routePathRv.layoutManager = LinearLayoutManager(this)
        binding.routePathRv.adapter = pathAdapter
        pathAdapter.setNightMode(!ThemeManager.getInstance().isLight)
        routePresenter.setNightMode(!ThemeManager.getInstance().isLight)
        routePresenter.setRouteChangeListener(this)
        routePresenter.initMapView(binding.root, savedInstanceState)
        if (GeoUtil.isValidCoordinate(destination.lat, destination.lng)) {
            routePresenter.addMarker2(MarkersBean(destination.lat, destination.lng, R.drawable.ic_riding_marker_pin))
        }
        calcRoute()
    }

    override fun bindListeners() {
        super.bindListeners()
        EventBus.getDefault().register(this)
        binding.routeBackIv.setOnClickListener { finish() }
        binding.routeSettingsTv.setOnClickListener { showSettings() }
        binding.routeStateTv.setOnClickListener { calcRoute() }
        binding.routeGoBtn.setOnClickListener { navigate() }
        pathAdapter.setOnItemChildClickListener { _, _, position -> selectRoute(position) }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        EventBus.getDefault().unregister(this)
    }

    /** Plans the routes from the phone's last position (or the place's route start) to the destination. */
    fun calcRoute() {
        val location = if (withRouteData && GeoUtil.isValidCoordinate(destination.routeStartLat, destination.routeStartLng)) {
            doubleArrayOf(destination.routeStartLat, destination.routeStartLng)
        } else {
            LocationStore.getInstance().getLocationChecked(false)
        }
        if (!GeoUtil.isValidCoordinate(location[0], location[1])
            || !GeoUtil.isValidCoordinate(destination.lat, destination.lng)
        ) {
            onMapRouterCalcError()
            return
        }
        routePresenter.setLastRouteKey("")
        routePresenter.createRoute(location[0], location[1], destination.lat, destination.lng)
    }

    override fun onMapRouterStart() {
        binding.routeStateTv.visibility = View.VISIBLE
        binding.routeStateTv.setText(R.string.C4_8_Text_01)
        binding.routeGoBtn.isEnabled = false
    }

    override fun onMapRouterCalcError() {
        pathAdapter.clearData()
        binding.routeStateTv.visibility = View.VISIBLE
        binding.routeStateTv.text = getString(R.string.C3_12_Text_05) + " · " + getString(R.string.BT_15)
        binding.routeGoBtn.isEnabled = false
    }

    override fun onMapRouterChanger(paths: List<NaviPathBean>) {
        if (isFinishing) {
            return
        }
        binding.routeStateTv.visibility = View.GONE
        pathAdapter.setList(paths)
        routeCalcType = routePresenter.getTravelMode()
        // The picked route is kept across re-planning when it is still offered.
        var position = paths.indexOfFirst { it.routeToken == routePresenter.getSelectedRoute() }
        if (position < 0 || routeAfterPlan) {
            position = 0
        }
        routeAfterPlan = false
        selectRoute(position)
    }

    private fun selectRoute(position: Int) {
        val path = pathAdapter.data.getOrNull(position) ?: return
        pathAdapter.setSelectedPosition(position)
        routeToken = path.routeToken
        routePresenter.setSelectedRoute(path.routeToken)
        routePresenter.drawRoute(path.id)
        binding.routeGoBtn.isEnabled = true
    }

    /**
     * For a riding team, sets the team's destination first and hands the place back; otherwise
     * starts navigation on the picked route.
     */
    private fun navigate() {
        if (sourceTeam.isNotEmpty() && teamId.isNotEmpty()) {
            UserApi.setRidingDestination(
                teamId.toIntOrNull() ?: 0, destination.lat, destination.lng,
                destination.address ?: "", destination.name ?: "",
                RouteRequestCallback(PoiResultCallback(Intent(), destination, this), this)
            )
            return
        }
        NavigateResultCallback(
            callingActivity != null, Intent(), destination.lat, destination.lng, this, "$routeToken,$routeCalcType"
        ).handleResult(true)
    }

    private fun showSettings() {
        val sn = VehicleStore.getInstance().sn ?: ""
        val avoidHighways = Ref.BooleanRef()
        avoidHighways.element = AppDataShare.getInstance().getGoogleNavAvoidHighways(sn) == true
        val navType = Ref.IntRef()
        navType.element = AppDataShare.getInstance().getIsSetNavMoto(sn)
        val lightMode = ThemeManager.getInstance().isLight
        RidingSettingsDialog(
            this, lightMode, sn,
            RouteConditionCheck(ShareSwitchStore.getInstance().isBit8192, this, avoidHighways, sn, navType),
            object : ValueCallback2<Boolean> {
                override fun accept(value: Boolean) {
                    routePresenter.setLightMode(value)
                }
            },
            object : ValueCallback2<Boolean> {
                override fun accept(value: Boolean) {
                }
            }
        ).show()
    }

    /** A route was calculated for navigation (what 1): a car that navigates over Wi-Fi gets linked. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalculateRouteSuccess(event: Message2) {
        if (isFinishing || event.what != 1) {
            return
        }
        val car = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
        if (car != null && car.isSupportWifiNavi()) {
            CarWifiHelper.connectCarWifi(this, car)
        }
    }

    override fun onStart() {
        super.onStart()
        routePresenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        routePresenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        routePresenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        routePresenter.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        routePresenter.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        routePresenter.onLowMemory()
    }

    override fun onDestroy() {
        routePresenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_POI = "poi"

        /** Request codes the riding page reads the chosen route back with. */
        private const val REQUEST_ROUTE = 10
        private const val REQUEST_STORE_ROUTE = 12

        fun launchFromPoi(
            activity: Activity, poi: NiuPoi, withRouteData: Boolean = false,
            sourceTeam: String = "", teamId: String = ""
        ) {
            launch(activity, poi, withRouteData, sourceTeam, teamId, REQUEST_ROUTE)
        }

        fun launchFromStore(activity: Activity, store: BranchesListBean, sourceTeam: String = "", teamId: String = "") {
            val poi = NiuPoi()
            poi.lat = store.lat
            poi.lng = store.lng
            poi.name = store.name
            poi.address = store.address
            launch(activity, poi, false, sourceTeam, teamId, REQUEST_STORE_ROUTE)
        }

        fun launchFromFavorite(
            activity: Activity, favorite: FavoriteLocationBean, sourceTeam: String = "", teamId: String = ""
        ) {
            val poi = NiuPoi()
            poi.id = favorite.id
            poi.lat = favorite.lat
            poi.lng = favorite.lng
            poi.name = favorite.name
            poi.address = favorite.address
            launch(activity, poi, false, sourceTeam, teamId, REQUEST_ROUTE)
        }

        /** A point picked on the map (a long press): the place has no name yet. */
        fun launchFromLatLng(activity: Activity, lat: Double, lng: Double) {
            val poi = NiuPoi()
            poi.lat = lat
            poi.lng = lng
            launch(activity, poi, false, "", "", REQUEST_ROUTE)
        }

        /** No destination yet: the phone's own position. */
        fun launchWithoutPoi(activity: Activity, sourceTeam: String = "", teamId: String = "") {
            val location = LocationStore.getInstance().getLocationChecked(false)
            val poi = NiuPoi()
            poi.lat = location[0]
            poi.lng = location[1]
            launch(activity, poi, false, sourceTeam, teamId, REQUEST_ROUTE)
        }

        /** The riding page gets the chosen route back; other pages open the riding page on navigation. */
        private fun launch(
            activity: Activity, poi: NiuPoi, withRouteData: Boolean, sourceTeam: String, teamId: String, requestCode: Int
        ) {
            val intent = Intent(activity, RidingMapRouteActivity::class.java)
            intent.putExtra(EXTRA_POI, poi)
            intent.putExtra("withRouteData", withRouteData)
            intent.putExtra("sourceTeam", sourceTeam)
            intent.putExtra("teamId", teamId)
            if (activity is LinkRidingActivity) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}

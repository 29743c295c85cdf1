/*
 * Wraps the Google Navigation SDK for the riding screens. It obtains a Navigator after the SDK
 * terms are accepted, builds the NavigationView, markers and camera bounds, and registers
 * NavInfoReceivingService to receive turn updates. It translates the SDK's numeric turn types into
 * app turn codes, texts, icons and instruction strings. navigateToPlace starts a route, and
 * onRouteResult then starts guidance and reports success or an N-prefixed error code.
 * getTravelMode and updateFailCount share a persisted failure count in AppDataShare, keyed "0" for
 * kick scooters and "1" for other vehicles, which decides whether the product's preferred travel
 * mode is still offered.
 */
package com.vallaren.cloud.modules.riding.helper

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.navigation.CustomRoutesOptions
import com.google.android.libraries.navigation.DisplayOptions
import com.google.android.libraries.navigation.ListenableResultFuture
import com.google.android.libraries.navigation.NavigationApi
import com.google.android.libraries.navigation.NavigationView
import com.google.android.libraries.navigation.Navigator
import com.google.android.libraries.navigation.RoutingOptions
import com.google.android.libraries.navigation.StylingOptions
import com.google.android.libraries.navigation.Waypoint
import com.vallaren.cloud.R
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.cloud.modules.riding.sevice.NavInfoReceivingService
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.utils.ActivityStack
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import app.common.DeviceType
import app.common.LanguageManager
import toast.ToastUtils
object NaviTravelHelper {

    private val TAG = "NaviTravelHelper"

    /** The helper itself, under the name its callers use. */
    @JvmField
    val instance = this

    /**
     * Adapts the SDK's NavigatorListener to a ValueCallback2. The activity is used only to look up
     * the localized error text.
     */
    class NavigatorCallback(private val callback: ValueCallback2<Navigator>?, private val activity: Activity) : NavigationApi.NavigatorListener {


        /**
         * Configures the navigator's task-removed behavior before handing it to the callback, so
         * the caller receives it already set up.
         */
        override fun onNavigatorReady(navigator: Navigator) {
            NiuLog.info("NaviTravelHelper" , "getNavigator onNavigatorReady")
            navigator.setTaskRemovedBehavior(1)
            callback?.accept(navigator)
        }

        /**
         * The callback receives null before the toast is shown, so callers of fetchNavigator must
         * handle a null Navigator. For example, errorCode 2 gives the Text_1511_L string followed
         * by "[N0211]".
         */
        override fun onError(@NavigationApi.ErrorCode errorCode: Int) {
            callback?.accept(null)
            val naviErrorCode = navErrorCode(errorCode)
            val errorMsg = activity.getString(R.string.Text_1511_L) + "[" + naviErrorCode + "]"
            // The detailed error line is only logged when a log printer is installed; the toast is
            // shown either way.
            if (NiuLog.isPrinterSet()) {
                NiuLog.info("NaviTravelHelper", "getNavigator onError " + errorCode + " naviErrorCode=" + naviErrorCode)
            }
            ToastUtils.show(errorMsg)
        }
    }

    /**
     * Only SDK error codes 1, 2 and 4 get their own app codes. Every other value falls back to
     * "N0212", the same fallback statusToErrorCode uses for route failures.
     */
    private fun navErrorCode(errorCode: Int): String {
        return when(errorCode) {
            1 -> "N0210"
            2 -> "N0211"
            4 -> "N0209"
            else -> "N0212"
        }
    }

    /**
     * The result arrives asynchronously through NavigatorCallback. With no callback, a failure is
     * only visible as the error toast.
     */
    fun fetchNavigator(activity: Activity, callback: ValueCallback2<Navigator>? = null) {
        NavigationApi.getNavigator(activity, NavigatorCallback(callback, activity))
    }


    /**
     * Returns null without touching anything when no map is given; map defaults to null, so a call
     * that omits it always returns null. Otherwise it returns whatever GoogleMap.addMarker returns
     * for the built options.
     */
    fun addMarker(map:GoogleMap? = null, context: Context, markersBean: MarkersBean) : com.google.android.gms.maps.model.Marker? {
        if (map == null) return null
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG,"addMarkers=$markersBean")
        }
        // Construct a marker for this place and add it to the map.
        val markerOptions = MarkerOptions()
        markerOptions.anchor(markersBean.anchorX, markersBean.anchorY)
        markerOptions.visible(true)
        val iconBmp = markersBean.iconBmp
        // Icon precedence: a ready bitmap wins, then a non-zero resource id. If neither is set, no
        // icon is applied and the map's default marker is drawn.
        if (iconBmp != null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconBmp))
        } else if  (markersBean.iconResId != 0)  {
            val bitmap = BitmapFactory.decodeResource(context.resources, markersBean.iconResId)
            val markerIconBitmap: com.google.android.gms.maps.model.BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
            markerOptions.icon(markerIconBitmap)
        }
        markerOptions.position(LatLng(markersBean.lat, markersBean.lng))
        markerOptions.zIndex(markersBean.zIndex)
        return map.addMarker(markerOptions)
    }

    /**
     * Needs at least two points. With zero or one point it only logs the size and leaves the
     * camera where it is.
     */
    fun zoomToBounds(context: Context,map: GoogleMap?, latLngArr: List<LatLng>) {
        if (latLngArr.size < 2) {
            NiuLog.info(TAG,"latLngArr size is ${latLngArr.size}")
            return
        }
        val bounds = LatLngBounds.Builder()
        latLngArr.forEach {
            bounds.include(it)
        }
        // The 40 dp padding is passed as the single padding of newLatLngBounds, so it applies to
        // every edge of the bounds, not only top and bottom.
        val verticalPadding = DensityUtil.dpToPx(context,40f)
        val builds = CameraUpdateFactory.newLatLngBounds(bounds.build(), verticalPadding);
        // With a null map the bounds are still computed but the camera is not moved.
        map?.moveCamera(builds)
    }

    /**
     * If the terms were already accepted, the callback gets true synchronously. Otherwise it is
     * called later with the user's choice from the dialog.
     */
    fun checkTermsAccepted(activity: Activity, callback: ValueCallback2<Boolean>? = null) {
        // 检查用户是否已同意条款
        val areTermsAccepted: Boolean = NavigationApi.areTermsAccepted(activity.application)
        NiuLog.info(TAG, "areTermsAccepted==" + areTermsAccepted)
        if (areTermsAccepted) {
            callback?.accept(true)
        } else {
            // The dialog is titled with the app name, and its result is forwarded unchanged, so a
            // refusal reaches the callback as false.
            NavigationApi.showTermsAndConditionsDialog(activity, activity.getString(R.string.app_name))  { result ->
                NiuLog.info(TAG, "areTermsAccepted==p0=$result")
                callback?.accept(result)
            }
        }
    }

    /**
     * The view fills its parent, and margin and bottomPadding are given in dp. The layout params
     * are FrameLayout params, so the view is meant to be added to a FrameLayout.
     */
    fun createNavigationView(context: Context, margin: Float, bottomPadding: Float = 0f): NavigationView {
        val navigationView:NavigationView = NavigationView(context)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.topMargin = DensityUtil.dpToPx(context, margin)
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, bottomPadding)
        navigationView.setLayoutParams(layoutParams)
        navigationView.setStylingOptions(StylingOptions())
        return navigationView
    }

    /**
     * Only logs whether the SDK unregistered the update service; the context parameter is not
     * used.
     */
    fun unregisterNavUpdates(context: Context,navigator: Navigator) {
        if (navigator.unregisterServiceForNavUpdates()) {
            NiuLog.info(TAG, "unregisterServiceForNavUpdates success")
        } else {
            NiuLog.info(TAG, "unregisterServiceForNavUpdates Failed")
        }
    }

    fun registerNavUpdates(context: Context,navigator: Navigator) {
        // Registers NavInfoReceivingService of this app package, by class name, as the receiver of
        // navigation updates. The third argument is Int.MAX_VALUE, the largest Int, so no smaller
        // limit is requested. Failure is only logged.
        if (navigator.registerServiceForNavUpdates(context.packageName, NavInfoReceivingService::class.java.name, Int.MAX_VALUE)) {
            NiuLog.info(TAG, "registerServiceForNavUpdates success")
        } else {
            NiuLog.info(TAG, "registerServiceForNavUpdates Failed")
        }
    }

    /**
     * Converts an SDK turn type into the app's turn code. Types 2, 3 and 4 depend on
     * nTurnIconNumber: 0 gives 0 and any other number gives 15. For example, 22 gives 2, 61 gives
     * 5 and 10 gives 4. Any type not listed, such as 1 or 60, gives 99.
     */
    fun mapTurnType(nTurnType: Int, nTurnIconNumber: Int): Int {
        when(nTurnType) {
            2, 3, 4 -> {
                return when(nTurnIconNumber) {
                    //到达途经点
                    0 -> 0
                    else -> 15
                }
            }
            5 -> {//前进
                return 1
            }
            6, 22 -> {//左转
                return 2
            }
            7, 23 -> {//右转
                return 3
            }
            8, 10, 17, 19, 24, 26, 33, 35, 37, 62 -> {//左前
                return 4
            }
            9, 11, 18, 20, 25, 27, 34, 36, 38, 61 -> {//右前
                return 5
            }
            12, 28, 39 -> {//左后
                return 6
            }
            13, 29, 40 -> {//右后
                return 7
            }
            14, 30, 41 -> {//向右掉头
                return 30
            }
            15, 31, 42 -> {//向左掉头
                return 8
            }
            43 -> {//进入环岛
                return 11
            }
            44 -> {//进入左侧环岛
                return 24
            }
            45, 47, 51, 53, 55 -> {//左手岸离开环岛
                return 25
            }
            46, 50, 52,54, 58 -> {//右手岸离开环岛
                return 12
            }
            48, 56 -> {//进入有环岛(逆时针环岛)，左靠
                return 20
            }
            49, 57 -> {//进入有环岛(顺时针环岛)，右靠
                return 28
            }
        }
        return 99
    }

    /**
     * The groupings differ from mapTurnType. Types 9, 20, 25 and 36 are not listed, so they fall
     * to the default N_348_L text, the same as type 5. Types 48 and 56 share N_346_L with the
     * right-front types.
     */
    fun turnText(context: Context, nTurnType: Int): String {
        // text is typed Any; toString() turns every branch into the returned String.
        val text: Any = when(nTurnType) {
            2, 3, 4 -> context.resources.getString(R.string.N_331_L)
            5 -> context.resources.getString(R.string.N_348_L)//前进
            6, 22 -> context.resources.getString(R.string.N_338_L)//左转
            7, 23 -> context.resources.getString(R.string.N_344_L)//右转
            8, 10, 17, 19, 24, 26, 33, 35, 37, 62 -> context.resources.getString(R.string.N_340_L)//左前
            // This group and the 18, 34, 61 group below resolve to the same N_346_L string.
            11, 27, 38, 48, 56 -> context.resources.getString(R.string.N_346_L)
            12, 28, 39 -> context.resources.getString(R.string.N_339_L)//左后
            13, 29, 40 -> context.resources.getString(R.string.N_345_L)//右后
            14, 30, 41 -> context.resources.getString(R.string.Text_1839_L)//向右掉头
            15, 31, 42 -> context.resources.getString(R.string.N_341_L)//向左掉头
            18, 34, 61 -> context.resources.getString(R.string.N_346_L)//右前
            43, 44 -> context.resources.getString(R.string.N_337_L)
            45, 47, 51, 53, 55 -> context.resources.getString(R.string.Text_1840_L)//左手岸离开环岛
            46, 50, 52, 54, 58 -> context.resources.getString(R.string.Text_1837_L)//右手岸离开环岛
            49, 57 -> context.resources.getString(R.string.Text_1838_L)
            else -> context.resources.getString(R.string.N_348_L)
        }
        return text.toString()
    }

    /**
     * Returns a drawable or mipmap resource id. Unlike turnText, types 9, 20, 25 and 36 get the
     * right-front icon. Types 2, 3 and 4 always get the arrival icon, whatever the icon number.
     * Unlisted types fall back to the straight icon.
     */
    fun turnIcon(nTurnType: Int): Int {
        when(nTurnType) {
            2, 3, 4 -> {
                return R.mipmap.navi_icon_arrived_destination
            }
            5 -> {//前进
                return R.drawable.navi_icon_straight
            }
            6, 22 -> {//左转
                return R.drawable.navi_icon_left
            }
            7, 23 -> {//右转
                return R.drawable.navi_icon_right
            }
            8, 17, 19, 24, 33, 35, 62 -> {//左前
                return R.drawable.navi_icon_left_front
            }
            9, 18, 20, 25, 34, 36, 61 -> {//右前
                return R.drawable.navi_icon_right_front
            }
            // These types repeat the icon of the left-front group above; the split changes nothing
            // in the result.
            10, 26, 37 -> {//左前
                return R.drawable.navi_icon_left_front
            }
            11, 27, 38 -> {//右前
                return R.drawable.navi_icon_right_front
            }
            12, 28, 39 -> {//左后
                return R.drawable.navi_icon_left_back
            }
            13, 29, 40 -> {//右后
                return R.drawable.navi_icon_right_back
            }
            14, 30, 41 -> {//向右掉头
                return R.mipmap.navi_icon_right_tun_around
            }
            15, 31, 42 -> {//向左掉头
                return R.mipmap.navi_icon_left_tun_around
            }
            43 -> {//进入环岛
                return R.mipmap.navi_icon_enter_roundabout
            }
            44 -> {//进入左侧环岛
                return R.mipmap.navi_icon_entry_left_ring
            }
            45, 47, 51, 53, 55 -> {//左手岸离开环岛
                return R.mipmap.navi_icon_leave_left_ring
            }
            46, 50, 52,54, 58 -> {//右手岸离开环岛
                return R.mipmap.navi_icon_out_roundabout
            }
            48, 56 -> {//进入有环岛，左靠
                return R.mipmap.navi_icon_entry_ring_left
            }
            49, 57 -> {//进入有环岛，右靠
                return R.mipmap.navi_icon_entry_left_rigng_right
            }
        }
        return R.drawable.navi_icon_straight
    }

    /**
     * The checks run in order. Arrival types (2, 3, 4) at distance 0 give an empty string.
     * Otherwise any distance above 300 gives the generic Text_3388_L with no road name. Only at
     * 300 or below is the turn-specific text built and the road name added.
     */
    fun buildInstruction(context: Context,turnType:Int, leftDistance:Int, roadName: String?): CharSequence {
        val instruction: String
        var withName = true

        // This runs before the distance check, so arrival at 0 is never turned into the generic
        // far-away text.
        if ((turnType == 2 || turnType == 3 || turnType == 4) && leftDistance == 0) {
            instruction = ""
        } else if (leftDistance > 300) {
            instruction = context.getString(R.string.Text_3388_L)
        } else {
            when(turnType) {
                2, 3, 4 -> {
                    instruction = context.resources.getString(R.string.N_331_L)
                    withName = false
                }
                5 -> {//前进
                    instruction = context.resources.getString(R.string.N_348_L)
                }
                6, 22 -> {//左转
                    instruction = context.resources.getString(R.string.N_338_L)
                }
                7, 23 -> {//右转
                    instruction = context.resources.getString(R.string.N_344_L)
                }
                8, 10, 17, 19, 24, 26, 33, 35, 37, 62 -> {//左前
                    instruction = context.resources.getString(R.string.N_340_L)
                }
                11, 27, 38, 48, 56 -> {
                    instruction = context.resources.getString(R.string.N_346_L)
                }
                12, 28, 39 -> {//左后
                    instruction = context.resources.getString(R.string.N_339_L)
                }
                13, 29, 40 -> {//右后
                    instruction = context.resources.getString(R.string.N_345_L)
                }
                14, 30, 41 -> {//向右掉头
                    instruction = context.resources.getString(R.string.Text_1839_L)
                }
                15, 31, 42 -> {//向左掉头
                    instruction = context.resources.getString(R.string.N_341_L)
                }
                // These types produce no instruction text and no road name, although turnText
                // gives them N_346_L.
                18, 34, 61 -> {
                    instruction = ""
                    withName = false
                }
                // Roundabout entry keeps its text but drops the road name, like arrival.
                43, 44 -> {//进入环岛
                    instruction = context.resources.getString(R.string.N_337_L)
                    withName = false
                }
                45, 47, 51, 53, 55 -> {//左手岸离开环岛
                    instruction = context.resources.getString(R.string.Text_1840_L)
                }
                46, 50, 52,54, 58 -> {//右手岸离开环岛
                    instruction = context.resources.getString(R.string.Text_1837_L)
                }
                49, 57 -> {//进入有环岛(顺时针环岛)，右靠
                    instruction = context.resources.getString(R.string.Text_1838_L)
                }
                else -> {
                    instruction = context.resources.getString(R.string.N_348_L)
                }
            }

            // The road name is only appended in the detailed branch, and only when withName is
            // still true. For example, turnType 6, distance 120 and road "Main St" give N_338_L
            // followed by Text_1835_L formatted with " Main St".
            if (withName && !roadName.isNullOrEmpty()) {//追加道路名
                // In CJK languages the name is inserted without a leading space; other languages
                // get one.
                val name = if (LanguageManager.isCjkLanguage()) roadName else " $roadName"
                return instruction + String.format(context.resources.getString(R.string.Text_1835_L), name)
            }
        }

        return instruction
    }

    /**
     * Counts only outcomes of the product's preferred mode: "BICYCLE" for kick scooters,
     * "TWO_WHEELER" for everything else. A failure adds one to the stored count, and a success
     * resets it to 0.
     */
    fun updateFailCount(success: Boolean, travelMode: String? = "") {
        val korEBike = DeviceType.isKickScooter(VehicleStore.getInstance().getProductType())
        NiuLog.info(TAG, "korEBike=${korEBike} success=${success} travelMode=${travelMode}")
        val proTravelMode = if (korEBike) "BICYCLE" else "TWO_WHEELER"
        // The default "" and a null travelMode never match, so calls that omit travelMode leave
        // the count unchanged.
        if (proTravelMode != travelMode) {
            //当前使用的travelMode 不是对应的产品的轨迹规划最后应该使用的模式，不纳入统计成功失败
            return
        }
        if (!success) {
            val failCount = AppDataShare.getInstance().getGoogleNavFailCount(if (korEBike) "0" else "1")
            AppDataShare.getInstance().setGoogleNavFailCount(if (korEBike) "0" else "1",failCount + 1)
        } else {
            AppDataShare.getInstance().setGoogleNavFailCount(if (korEBike) "0" else "1", 0)
        }
    }

    /**
     * The preferred mode is returned only when retry is true and the stored count is at most 20;
     * otherwise the fallback is returned. For example, a kick scooter with count 21 and retry true
     * gets "TWO_WHEELER", and another vehicle with count 5 and retry false gets "DRIVE".
     */
    fun getTravelMode(retry: Boolean):String {
        val korEBike = DeviceType.isKickScooter(VehicleStore.getInstance().getProductType())
        val failCount = AppDataShare.getInstance().getGoogleNavFailCount(if (korEBike) "0" else "1")
        NiuLog.info(TAG, "failCount=${failCount} korEBike=${korEBike} retry=${retry}")
        val defTravelMode = if (failCount <= 20) true else false
        return if (korEBike) {//电动踏板车
            if (defTravelMode && retry)  "BICYCLE" else "TWO_WHEELER"
        } else {//电动车
            if (defTravelMode && retry)  "TWO_WHEELER" else "DRIVE"
        }
    }


    /**
     * Routes to a single waypoint. "BICYCLE" uses plain RoutingOptions and does not pass
     * routeToken. "TWO_WHEELER" and every other string, such as "DRIVE", go through
     * CustomRoutesOptions carrying routeToken. The outcome reaches callback asynchronously, as
     * (true, "") or (false, error code).
     */
    fun navigateToPlace(lat: Double, lng: Double,routeToken: String, googleNavSelTravelMode: String, navigator: Navigator, callback: BiCallback<Boolean, String>?) {
        NiuLog.info(TAG, "构造目的地 navigateToPlace lat=$lat,lng=$lng,routeToken=$routeToken,$googleNavSelTravelMode")
        val waypoint = Waypoint.builder().setLatLng(lat, lng).build()
        val displayOptions = DisplayOptions()

        //设置目的地（可以设置多个），并开始导航
        val pendingRoute: ListenableResultFuture<Navigator.RouteStatus>
        val customRoutesOptionsBuilder = CustomRoutesOptions.builder().setRouteToken(routeToken)
        if (googleNavSelTravelMode == "BICYCLE") {//电动自行车
            val routingOptions = RoutingOptions()
            routingOptions.travelMode(1)
            pendingRoute = navigator.setDestinations(mutableListOf(waypoint), routingOptions, displayOptions)
        } else if (googleNavSelTravelMode == "TWO_WHEELER"){//两轮车
            customRoutesOptionsBuilder.setTravelMode(3)// the SDK's TWO_WHEELER mode; 1 is CYCLING
            pendingRoute = navigator.setDestinations(mutableListOf(waypoint), customRoutesOptionsBuilder.build(), displayOptions)
        } else {//驾车
            customRoutesOptionsBuilder.setTravelMode(0)
            pendingRoute = navigator.setDestinations(mutableListOf(waypoint), customRoutesOptionsBuilder.build(), displayOptions)
        }
        // The listener is attached to the future returned by setDestinations, and onRouteResult
        // runs once the route status is known.
        pendingRoute.setOnResultListener { status ->
            onRouteResult(googleNavSelTravelMode, navigator, callback, status)
        }
    }


    /**
     * Each named route failure gets its own code. Any other status, including OK, gives "N0212".
     */
    private fun statusToErrorCode(status: Navigator.RouteStatus): String {
        return when(status) {
            Navigator.RouteStatus.LOCATION_DISABLED -> "N0202"
            Navigator.RouteStatus.LOCATION_UNKNOWN -> "N0203"
            Navigator.RouteStatus.NETWORK_ERROR -> "N0204"
            Navigator.RouteStatus.NO_ROUTE_FOUND -> "N0205"
            Navigator.RouteStatus.QUOTA_CHECK_FAILED -> "N0206"
            Navigator.RouteStatus.ROUTE_CANCELED -> "N0207"
            Navigator.RouteStatus.WAYPOINT_ERROR -> "N0208"
            else -> {
                "N0212"
            }
        }
    }

    /**
     * The tracking event is sent before branching, so every route outcome is recorded with the
     * vehicle serial, the travel mode and whether the status was OK.
     */
    private fun onRouteResult(travelMode: String ,navigator: Navigator, callback: BiCallback<Boolean, String>?, status:Navigator.RouteStatus?) {
        NiuLog.info(TAG, "目的地结果 code=$status")
        EventTracker.trackGoogleNavi(
            VehicleStore.getInstance().sn,"2",travelMode,status == Navigator.RouteStatus.OK,"code=$status")
        if (status == Navigator.RouteStatus.OK) {
            //按开关设置语音引导
            if (ShareSwitchStore.getInstance().hasFlag(32768)) {
                // The stored switch flag chooses between the two audio guidance settings passed to
                // the navigator; it is applied before guidance starts.
                navigator.setAudioGuidance(12)
            } else {
                navigator.setAudioGuidance(0)
            }
            //开始导航
            navigator.startGuidance()
            // The callback reports success only after guidance has been started.
            callback?.accept(true, "")
        } else {
            val naviErrorCode = statusToErrorCode(status!!)
            // No activity is passed in, so the error text is looked up through the application
            // held by ActivityStack.
            val errorMsg = ActivityStack.instance.application.getString(R.string.Text_1511_L) + "[" +   naviErrorCode+ "]"
            NiuLog.info(TAG,"规划失败 naviErrorCode=$naviErrorCode")
            ToastUtils.show(errorMsg)

            // The same error code shown in the toast is handed to the callback, so callers can act
            // on it without parsing the message.
            callback?.accept(false, naviErrorCode)
        }
    }

}

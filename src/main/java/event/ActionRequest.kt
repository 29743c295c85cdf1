/*
 * Pairs an action name with an optional untyped parameter that can still be reassigned after
 * construction.
 */
package event

class ActionRequest @JvmOverloads constructor(
        val action: String,
        var param: Any? = null
) {
    companion object {
        const val ACTION_GET_BLE_PERMISSION_FOR_WIFI = "getBlePermissionForWifi"
        const val ACTION_GET_NEAR_WIFI_DEVICE = "getNearWifiDevice"
        const val ACTION_GET_BACKGROUND_LOCATION_PERMISSION_FOR_WIFI = "getBackgroundLocationPermissionForWifi"
        const val ACTION_CHANGE_NAVI_CAR_TYPE = "changeNaviCarType"
    }
}

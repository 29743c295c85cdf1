/*
 * Pairs an action string with an optional untyped parameter that can be reassigned; the companion
 * holds the action strings declared here.
 */
package event

class BridgeAction @JvmOverloads constructor(val action: String, var param: Any? = null) {
    companion object {
        const val ACTION_SWITCH_TARGET_DEVICE = "switchTargetDevice"
        const val ACTION_ENABLE_BLUETOOTH = "enableBluetooth"
        const val ACTION_ENABLE_GPS = "enableGps"
        const val ACTION_GET_LOCATION_PERMISSION = "getLocationPermission"
        const val ACTION_GET_LOCATION_PERMISSION_FOR_BLE = "getLocationPermissionForBle"
        const val ACTION_GET_BLE_PERMISSION = "getBlePermission"
        /**
         * This value and the next two are the same strings as the same-named ActionRequest
         * constants, so a plain string comparison cannot tell the two sources apart.
         */
        const val ACTION_GET_BLE_PERMISSION_FOR_WIFI = "getBlePermissionForWifi"
        const val ACTION_GET_BACKGROUND_LOCATION_PERMISSION_FOR_WIFI = "getBackgroundLocationPermissionForWifi"
        const val ACTION_GET_NEAR_WIFI_DEVICE = "getNearWifiDevice"

        /**
         * Showing and hiding are two separate action strings, not one action with a flag.
         */
        const val ACTION_NAVIGATION_BAR_SHOW = "navigationBarShow"
        const val ACTION_NAVIGATION_BAR_HIDE = "navigationBarHide"

        const val ACTION_SHARE = "share"

        const val ACTION_GO_LINK_RIDING = "goLinkRiding"

        /**
         * From here to the end, each constant name and string value starts with "event".
         */
        const val ACTION_EVENT_DEVICE_SWITCHED = "eventDeviceSwitched"

        const val ACTION_EVENT_TO_NY = "eventToNY"

        const val ACTION_EVENT_REFRESH_TOKEN_SUCCESS = "eventRefreshTokenSuccess"

        const val ACTION_EVENT_THREE_PART_SHARE = "eventThreePartShare"

        const val ACTION_EVENT_PUSH_MAP_NAVIGATION = "eventPushMapNavigation"
    }
}

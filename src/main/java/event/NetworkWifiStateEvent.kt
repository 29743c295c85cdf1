package event

/**
 * Posted when the phone's Wi-Fi connection changed.
 */
class NetworkWifiStateEvent

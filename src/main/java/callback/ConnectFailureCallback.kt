package callback

/**
 * Told how a connection attempt to the vehicle ended.
 */
interface ConnectFailureCallback {

    fun onFailure()

    fun onConnectFailed() = onFailure()

    fun onConnectSuccess() {}
}

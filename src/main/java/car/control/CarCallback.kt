package car.control

/**
 * Told the results of the car control calls: a query or state change, and a connection attempt.
 */
interface CarCallback {

    fun onResult(result: Boolean) {}

    fun onConnectResult(result: Boolean) {}
}

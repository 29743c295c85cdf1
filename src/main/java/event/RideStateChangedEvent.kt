/*
 * Holds one ride type integer, which defaults to 1 when omitted.
 */
package event

class RideStateChangedEvent(
        val rideType: Int = 1
) {
    override fun toString(): String {
        return "LocalRideStateChangedEvent:{rideType:$rideType}"
    }
}

/*
 * Holds four nullable on/off flags for a car, where null means the value is unknown; reset sets
 * all four back to null, and each factory builds an instance with exactly one flag set.
 */
package car.state

class CarStates{
    var windowState: Boolean? = null
    var lightState: Boolean? = null
    var doorState: Boolean? = null
    var engineState: Boolean? = null
    fun reset(){
        this.windowState = null
        this.lightState = null
        this.doorState = null
        this.engineState = null
    }

    companion object {
        fun withDoorState(state:Boolean):CarStates{
            var s = CarStates()
            s.doorState = state
            return s
        }
        fun withLightState(state:Boolean):CarStates{
            var s = CarStates()
            s.lightState = state
            return s
        }
    }
}

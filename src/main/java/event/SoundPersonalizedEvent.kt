/*
 * Event with an updateType code and optional value; TYPE_ONE and TYPE_UPDATE both equal 1.
 */
package event

data class SoundPersonalizedEvent(val updateType: Int, val value: Any? = null) {
    companion object{
        const val TYPE_ONE = 1

        const val TYPE_UPDATE = 1

        const val TYPE_THREE = 3
    }

}

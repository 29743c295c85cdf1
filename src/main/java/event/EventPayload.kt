/*
 * Event object carrying an integer type, with optional message and payload.
 */
package event

class EventPayload(val type: Int, val message: String? = null, val payload: Any? = null) {

    companion object {
        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
    }
}

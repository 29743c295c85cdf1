/*
 * Pairs an integer type with an optional untyped value.
 */
package event

class EventWrapper(val type: Int, val value: Any? = null) {
    companion object {
        const val TYPE_ONE = 1
    }
}

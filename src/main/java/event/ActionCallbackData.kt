/*
 * Immutable holder pairing a callback name with an untyped payload and an extra value.
 */
package event

class ActionCallbackData(
        val actionCallback: String,
        val payload: Any?,
        val extra: Any?,
)

/*
 * Immutable message holding an int kind and an optional payload, with TYPE_TEXT and TYPE_IMAGE as
 * the named kinds.
 */
package message

class Message2(
    val what: Int,
    val payload: Any? = null,
) {

    companion object {
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
    }
}

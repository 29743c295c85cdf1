/*
 * Holds a boolean flag, an integer code and untyped data.
 */
package event

class StatusResult(
    val flag: Boolean,
    val code: Int,
    val data: Any?,
) {
    companion object {
        const val CODE_701 = 701
    }
}

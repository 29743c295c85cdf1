/*
 * Data class holding a reassignable error type and an optional untyped value.
 */
package event

data class PetUpErrorEvent(
        var errorType: Int,
        val value: Any? = null,
) {
    companion object {
        const val ERROR_TYPE_1 = 1
        const val ERROR_TYPE_2 = 2
    }
}

/*
 * Carries an sn string, an integer code and an optional untyped payload.
 */
package event

class SnMessage(
    val sn: String,
    val code: Int,
    val payload: Any? = null,
) {
    /**
     * updateType is another name for code, so both always return the same value.
     */
    val updateType: Int get() = code

    companion object {
        const val CODE_1 = 1
        const val CODE_2 = 2

        const val CODE_10 = 10
        const val CODE_11 = 11
        const val CODE_12 = 12
        const val CODE_13 = 13
        const val CODE_14 = 14
        const val CODE_15 = 15

        const val CODE_20 = 20
        const val CODE_21 = 21
        const val CODE_22 = 22
        const val CODE_23 = 23
        const val CODE_24 = 24
    }
}

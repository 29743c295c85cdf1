/*
 * Carries a call outcome as a numeric code with optional untyped data and extra payloads.
 */
package car.result

class CallResult(val code: Int, val data: Any? = null, val extra: Any? = null) {
    companion object {
        const val CODE_SUCCESS = 0x01
        const val CODE_ERROR = 0x02
    }
}

package event

/**
 * Posted when the user answered the privacy and licence agreement.
 */
class LicenceEvent(private val agreed: Boolean) {

    fun isAgreed(): Boolean = agreed
}

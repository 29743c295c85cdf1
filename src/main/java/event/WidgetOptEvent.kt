package event

/**
 * Posted when the user tapped an operation on a home-screen widget; opt is its code.
 */
class WidgetOptEvent(val opt: Int) {

    fun getType(): Int = opt
}

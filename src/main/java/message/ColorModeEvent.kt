package message

/**
 * Posted when the map's colour mode switched between dark and light.
 */
class ColorModeEvent(val dark: Boolean) {

    fun isDarkMode(): Boolean = dark
}

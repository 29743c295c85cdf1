package text

/**
 * Shows a topic title the way the community writes topics: "#title".
 */
object TextFormatter {

    @JvmStatic
    fun formatText(title: String): String = "#$title"
}

package timeformat

/**
 * Shows a length of time given in seconds as "m:ss", or "h:mm:ss" from an hour on.
 */
object DurationFormatter {

    @JvmStatic
    fun format(seconds: Int): String {
        val s = seconds.coerceAtLeast(0)
        val h = s / 3600
        val m = s % 3600 / 60
        val sec = s % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, sec) else String.format("%d:%02d", m, sec)
    }
}

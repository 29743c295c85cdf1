package social

/**
 * A web link to share: its title, address, description and thumbnail (URL or path).
 */
data class LinkObject(
    val title: String,
    val url: String,
    val description: String,
    val thumb: String,
)

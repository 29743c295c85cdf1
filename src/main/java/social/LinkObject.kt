package social

/**
 * A web page to share: its title, address, description and thumbnail picture.
 */
data class LinkObject(
    val title: String,
    val url: String,
    val description: String,
    val thumbUrl: String,
)

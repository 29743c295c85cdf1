package social

/**
 * A web page to share: its title, address, description and the address of its thumbnail.
 */
class LinkObject(
    val title: String?,
    val url: String?,
    val description: String?,
    val thumbUrl: String?,
)

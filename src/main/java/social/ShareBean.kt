package social

/**
 * The parameters of a mini-program share: icon, page address, title, description and the
 * program's page path.
 */
data class ShareBean(
    val iconUrl: String,
    val shareUrl: String,
    val title: String,
    val description: String,
    val path: String,
)

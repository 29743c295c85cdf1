package social

/**
 * A WeChat mini-program share: its picture, web page (for old clients), title, description and
 * the program's page path.
 */
data class ShareBean(
    val iconUrl: String,
    val shareUrl: String,
    val title: String,
    val description: String,
    val path: String,
)

package social

/**
 * A mini-program card to share: its icon, the web page shown where mini programs are not
 * supported, its title and description, and the page path inside the mini program.
 */
class ShareBean(
    val iconUrl: String?,
    val shareUrl: String?,
    val title: String?,
    val description: String?,
    val path: String?,
)

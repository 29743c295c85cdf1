package d1

/**
 * The state of a publishing progress bar: whether it shows, the percentage done, and the error
 * that stopped it, if any.
 */
class ProgressInfo(val visible: Boolean, val progress: Int, val errorMessage: String?)

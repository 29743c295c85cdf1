package listener

/**
 * Told that the user confirmed a dialog.
 */
fun interface ConfirmListener {

    fun onConfirm()
}

package carkey

/** Told whether a phone key is open (true) or closed (false). */
interface KeyStateListener {
    fun onStateChanged(isChecked: Boolean)
}

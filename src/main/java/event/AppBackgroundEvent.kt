package event

/**
 * Posted when the app goes to the background (true) or comes back to the foreground (false).
 */
class AppBackgroundEvent(val isBackground: Boolean)

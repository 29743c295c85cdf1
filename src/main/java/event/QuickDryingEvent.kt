package event

/**
 * Posted when the quick-drying (temperature control) state of the vehicle changed.
 */
class QuickDryingEvent(val state: Int)

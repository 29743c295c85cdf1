package event

/**
 * Posted when a display unit setting changed; type 1 is the mileage unit.
 */
class DataUnitChangedEvent(val type: Int)

package event

/**
 * Posted when the driving recorder's state changed (1 connected, 4, 5 settings changed, ...).
 */
class DvrStatusEvent(val status: Int)

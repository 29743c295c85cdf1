package event

/**
 * Posted after the app's cache was cleared.
 */
class ClearCacheEvent

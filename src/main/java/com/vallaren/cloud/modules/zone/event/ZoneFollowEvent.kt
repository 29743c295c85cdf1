package com.vallaren.cloud.modules.zone.event

/**
 * Posted when the user followed (1) or unfollowed (2) someone, so that the zone pages update
 * their counters.
 */
class ZoneFollowEvent(val type: Int)

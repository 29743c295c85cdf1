package com.vallaren.cloud.modules.zone.event

/**
 * Posted by a zone page when the user's zone data changed (0 the relationship summary, 1 the
 * follow count, 2 the fan count, 3 the view count), so that other open zone pages show it;
 * sender is the page that posted it.
 */
class ZoneUpdateEvent(val type: Int, val value: Any?, val sender: Any?)

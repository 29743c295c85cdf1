package com.vallaren.cloud.location.listener;

/**
 * Told of each location fix (the map's location listener under the location helper's package).
 */
public interface LocationChangeListener extends maplistener.LocationChangeListener {
}

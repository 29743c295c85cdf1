package com.vallaren.cloud.map;

import maplistener.MapEventListener;

/**
 * Makes the map manager of a screen, told of the long presses on the map when the screen listens
 * for them.
 */
public class MapPresenterFactory {

    public GoogleMapManager createMap(Object screen) {
        GoogleMapManager manager = new GoogleMapManager();
        if (screen instanceof MapEventListener.MapLongClickListener) {
            manager.setMapLongClickListener((MapEventListener.MapLongClickListener) screen);
        }
        return manager;
    }
}

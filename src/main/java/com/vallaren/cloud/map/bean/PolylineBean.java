package com.vallaren.cloud.map.bean;

import androidx.annotation.NonNull;

/**
 * A line on the map, as its click listener gets it: the map's id for the line ("" when the page
 * reports a click of its own).
 */
public class PolylineBean {
    @NonNull
    private final String id;

    public PolylineBean(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}

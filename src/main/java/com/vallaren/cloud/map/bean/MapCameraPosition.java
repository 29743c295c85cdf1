/*
 * Mutable map camera state: center coordinates, zoom and bearing. It can be copied through clone
 * or the copy constructor.
 */
package com.vallaren.cloud.map.bean;

/**
 * 地图中心点
 */
public class MapCameraPosition implements Cloneable {

    public double latitude;
    public double longitude;
    /**
     * 地图缩放级别
     */
    public float zoom;
    public float bearing;

    public MapCameraPosition(double latitude, double longitude, float zoom) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        // Bearing is not included in this text.
        return "latitude=" + this.latitude + " , longitude=" + this.longitude + " , zoom=" + this.zoom;
    }

    @Override
    public MapCameraPosition clone() {
        try {
            // Object.clone copies all four fields, including bearing.
            MapCameraPosition mapCameraPosition = (MapCameraPosition) super.clone();
            return mapCameraPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback used only when clone throws. The copy constructor copies latitude, longitude
        // and zoom, but leaves bearing at 0.
        return new MapCameraPosition(this);
    }

    public MapCameraPosition(MapCameraPosition cameraPosition) {
        this(cameraPosition.latitude, cameraPosition.longitude, cameraPosition.zoom);
    }

}

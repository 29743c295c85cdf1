package com.vallaren.cloud.map.bean;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A marker to put on the map: where, its icon (a bitmap wins over a resource id; with neither the
 * map's default marker), the icon's anchor (0-1 of its width and height; by default the middle of
 * its bottom edge sits on the point) and its z-index (higher is drawn on top).
 */
public class MarkersBean {
    private double lat;
    private double lng;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    @DrawableRes
    private int iconResId;
    @Nullable
    private Bitmap iconBmp;
    private float zIndex;

    public MarkersBean(double lat, double lng, @DrawableRes int iconResId) {
        this.lat = lat;
        this.lng = lng;
        this.iconResId = iconResId;
    }

    public MarkersBean(double lat, double lng, @DrawableRes int iconResId, int zIndex) {
        this(lat, lng, iconResId);
        this.zIndex = zIndex;
    }

    public MarkersBean(float anchorX, float anchorY, double lat, double lng, @DrawableRes int iconResId) {
        this(lat, lng, iconResId);
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
    }

    @Nullable
    public Bitmap getIconBmp() {
        return iconBmp;
    }

    public void setIconBmp(@Nullable Bitmap iconBmp) {
        this.iconBmp = iconBmp;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Same as getZIndex (the map managers' spelling).
     */
    public float getzIndex() {
        return zIndex;
    }

    @NonNull
    @Override
    public String toString() {
        return "MarkersBean{lat=" + lat + ", lng=" + lng + ", anchor=(" + anchorX + "," + anchorY
                + "), iconResId=" + iconResId + ", iconBmp=" + (iconBmp != null) + ", zIndex=" + zIndex + '}';
    }
}

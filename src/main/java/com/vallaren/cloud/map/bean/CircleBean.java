/*
 * A serializable value holder for a circle drawn around a latitude/longitude point, with fill and
 * stroke colors, stroke width, radius and a z-order. Values are filled in either by the
 * six-argument constructor or by setters after the empty constructor.
 */
package com.vallaren.cloud.map.bean;

import androidx.annotation.ColorRes;

import java.io.Serializable;

/**
 * 圆圈
 */
public class CircleBean implements Serializable {

    double lat;
    double lng;

    int fillColor;
    int strokeColor;
    int strokeWidth;
    int circleRadius;
    /**
     * The six-argument constructor never sets this field, so it stays 0 unless setzIndex is
     * called. toString also leaves it out.
     */
    int zIndex;

    /**
     * Stores each argument directly, without range checks.
     */
    public CircleBean(double lat, double lng, @ColorRes int fillColor, @ColorRes int strokeColor, int strokeWidth, int circleRadius) {
        this.lat = lat;
        this.lng = lng;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.circleRadius = circleRadius;
    }

    /**
     * Leaves every field at 0 for setter-based filling.
     */
    public CircleBean() {
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getzIndex() {
        return zIndex;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CircleBean{");
        sb.append(", lat=").append(lat);
        sb.append(", lng=").append(lng);
        sb.append(", fillColor=").append(fillColor);
        sb.append(", strokeColor=").append(strokeColor);
        sb.append(", strokeWidth=").append(strokeWidth);
        sb.append(", circleRadius=").append(circleRadius);
        sb.append('}');
        return sb.toString();
    }
}

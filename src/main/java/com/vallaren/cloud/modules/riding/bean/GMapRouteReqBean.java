/*
 * Holds the request body for a Google route computation: origin and destination, travel mode,
 * routing preference, language, whether alternative routes are wanted, and route modifiers.
 * Callers fill it through the setters, and a JSON library can read it back through the getters. No
 * method checks or links the fields, so origin and destination stay null until set.
 */
package com.vallaren.cloud.modules.riding.bean;

import androidx.annotation.Keep;

/**
 * @Package: com.vallaren.cloud.modules.riding.bean
 * @ClassName: GMapRouteReqBean
 * @Description: Google Map路径规划请求Bean
 */
@Keep
public class GMapRouteReqBean
{
    private GLocation origin;

    private GLocation destination;

    /**
     * Defaults to "DRIVE" when setTravelMode is never called; routingPreference below has no
     * default and stays null.
     */
    private String travelMode = "DRIVE";

    private String routingPreference;

    // 语言代码，默认en-US
    private String languageCode = "en-US";

    // 是否计算可选路线
    private boolean computeAlternativeRoutes = true;

    /**
     * Left null unless set; a GRouteModifiers passed here requests highway avoidance, which that
     * class turns on by default.
     */
    private GRouteModifiers routeModifiers;

    public GLocation getDestination() {
        return destination;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public GLocation getOrigin() {
        return origin;
    }

    public GRouteModifiers getRouteModifiers() {
        return routeModifiers;
    }

    public String getRoutingPreference() {
        return routingPreference;
    }

    public String getTravelMode() {
        return travelMode;
    }

    /**
     * Starts true, so alternatives are requested unless this is set to false.
     */
    public boolean isComputeAlternativeRoutes() {
        return computeAlternativeRoutes;
    }

    public void setComputeAlternativeRoutes(boolean computeAlternativeRoutes) {
        this.computeAlternativeRoutes = computeAlternativeRoutes;
    }

    public void setDestination(GLocation destination) {
        this.destination = destination;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setOrigin(GLocation origin) {
        this.origin = origin;
    }

    public void setRouteModifiers(GRouteModifiers routeModifiers) {
        this.routeModifiers = routeModifiers;
    }

    public void setRoutingPreference(String routingPreference) {
        this.routingPreference = routingPreference;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    @Override
    public String toString() {
        return "GMapRouteReqBean{" +
            "origin=" + origin +
            ", destination=" + destination +
            ", travelMode='" + travelMode + '\'' +
            ", routingPreference='" + routingPreference + '\'' +
            ", languageCode='" + languageCode + '\'' +
            ", computeAlternativeRoutes='" + computeAlternativeRoutes + '\'' +
            ", routeModifiers='" + routeModifiers + '\'' +
            '}';
    }
}

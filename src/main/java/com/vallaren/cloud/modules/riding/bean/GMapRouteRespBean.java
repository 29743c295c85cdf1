/*
 * Maps a Google route computation reply into nested beans: the top level holds a list of Route
 * objects, each Route holds a list of Leg objects, and each Leg holds a list of Step objects, so
 * callers walk routes, then legs, then steps. Distances are whole meters in int fields, while
 * durations are kept as the strings received and are not parsed here. Leg and Step carry start and
 * end positions as GLocation.Location. Any list may be null when the reply omits it, so callers
 * must check before iterating.
 */
package com.vallaren.cloud.modules.riding.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Package: com.vallaren.cloud.modules.riding.bean
 * @ClassName: GMapRouteRespBean
 * @Description: Google路径规划信息返回Bean
 */
@Keep
public class GMapRouteRespBean
{
    /**
     * Defaults to "DRIVE", so a reply that lacks the field still reports a mode; it is independent
     * of the routes list.
     */
    private String travelMode = "DRIVE";

    /**
     * Null until set or filled from the reply; when alternatives were requested it can hold more
     * than one Route.
     */
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    @Override
    public String toString() {
        return "GMapRouteRespBean{" +
            "routes=" + routes +
            "travelMode=" + travelMode +
            '}';
    }

    /**
     * One candidate route: its total distance and duration, a route token string, and the legs
     * that make it up.
     */
    @Keep
    public static class Route {
        private List<Leg> legs;

        /**
         * Total length of this route in meters as an int; stays 0 when the reply omits it.
         */
        private int distanceMeters;

        /**
         * Kept as the raw string from the reply; convert it before doing arithmetic.
         */
        private String duration;

        /**
         * Token returned with the route and stored as is; nothing here reads or checks it.
         */
        private String routeToken;

        public int getDistanceMeters() {
            return distanceMeters;
        }

        public String getDuration() {
            return duration;
        }

        public List<Leg> getLegs() {
            return legs;
        }

        public String getRouteToken() {
            return routeToken;
        }

        public void setDistanceMeters(int distanceMeters) {
            this.distanceMeters = distanceMeters;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setLegs(List<Leg> legs) {
            this.legs = legs;
        }

        public void setRouteToken(String routeToken) {
            this.routeToken = routeToken;
        }

        @Override
        public String toString() {
            return "Route{" +
                "legs=" + legs +
                ", distanceMeters=" + distanceMeters +
                ", duration='" + duration + '\'' +
                ", routeToken='" + routeToken + '\'' +
                '}';
        }
    }

    /**
     * A leg between two stops of the route, with its own distance, two durations, ordered steps,
     * and start and end positions.
     */
    @Keep
    public static class Leg {
        private int distanceMeters;

        /**
         * duration and staticDuration are separate raw strings; nothing here compares them or
         * picks one.
         */
        private String duration;

        private String staticDuration;

        /**
         * Ordered steps that make up this leg; null when the reply has none.
         */
        private List<Step> steps;

        private GLocation.Location startLocation;

        private GLocation.Location endLocation;

        public int getDistanceMeters() {
            return distanceMeters;
        }

        public String getDuration() {
            return duration;
        }

        public GLocation.Location getEndLocation() {
            return endLocation;
        }

        public GLocation.Location getStartLocation() {
            return startLocation;
        }

        public String getStaticDuration() {
            return staticDuration;
        }

        public List<Step> getSteps() {
            return steps;
        }

        public void setDistanceMeters(int distanceMeters) {
            this.distanceMeters = distanceMeters;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndLocation(GLocation.Location endLocation) {
            this.endLocation = endLocation;
        }

        public void setStartLocation(GLocation.Location startLocation) {
            this.startLocation = startLocation;
        }

        public void setStaticDuration(String staticDuration) {
            this.staticDuration = staticDuration;
        }

        public void setSteps(List<Step> steps) {
            this.steps = steps;
        }

        @Override
        public String toString() {
            return "Leg{" +
                "distanceMeters=" + distanceMeters +
                ", duration='" + duration + '\'' +
                ", staticDuration='" + staticDuration + '\'' +
                ", startLocation=" + startLocation +
                ", endLocation=" + endLocation +
                ", steps=" + steps +
                '}';
        }
    }

    /**
     * A single step of a leg; unlike Leg, it keeps only staticDuration and has no plain duration
     * field.
     */
    @Keep
    public static class Step {
        private int distanceMeters;

        private String staticDuration;

        /**
         * Start and end of the step as GLocation.Location values; either may be null when not in
         * the reply.
         */
        private GLocation.Location startLocation;

        private GLocation.Location endLocation;

        public int getDistanceMeters() {
            return distanceMeters;
        }

        public GLocation.Location getEndLocation() {
            return endLocation;
        }

        public GLocation.Location getStartLocation() {
            return startLocation;
        }

        public String getStaticDuration() {
            return staticDuration;
        }

        public void setDistanceMeters(int distanceMeters) {
            this.distanceMeters = distanceMeters;
        }

        public void setEndLocation(GLocation.Location endLocation) {
            this.endLocation = endLocation;
        }

        public void setStartLocation(GLocation.Location startLocation) {
            this.startLocation = startLocation;
        }

        public void setStaticDuration(String staticDuration) {
            this.staticDuration = staticDuration;
        }

        @Override
        public String toString() {
            return "Step{" +
                "distanceMeters=" + distanceMeters +
                ", staticDuration='" + staticDuration + '\'' +
                ", startLocation=" + startLocation +
                ", endLocation=" + endLocation +
                '}';
        }
    }
}

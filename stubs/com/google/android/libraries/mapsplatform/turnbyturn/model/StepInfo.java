/*
 * Stand-in for the Navigation SDK's turn-by-turn StepInfo (not served by any registry): the next
 * manoeuvre of the route and the road it leads onto.
 */
package com.google.android.libraries.mapsplatform.turnbyturn.model;

public class StepInfo {

    private final int maneuver;
    private final String simpleRoadName;

    public StepInfo(int maneuver, String simpleRoadName) {
        this.maneuver = maneuver;
        this.simpleRoadName = simpleRoadName;
    }

    public int getManeuver() {
        return maneuver;
    }

    public String getSimpleRoadName() {
        return simpleRoadName;
    }
}

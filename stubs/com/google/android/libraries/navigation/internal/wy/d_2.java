/*
 * Stand-in for the Navigation SDK's internal TurnByTurnManager (the SDK is not served by any
 * registry; the tree's TurnByTurnManager.createInstance() makes this class): writes a NavInfo to
 * the Bundle of a nav-info message and reads it back.
 */
package com.google.android.libraries.navigation.internal.wy;

import android.os.Bundle;

import com.google.android.libraries.mapsplatform.turnbyturn.TurnByTurnManager;
import com.google.android.libraries.mapsplatform.turnbyturn.model.NavInfo;
import com.google.android.libraries.mapsplatform.turnbyturn.model.StepInfo;

public final class d_2 extends TurnByTurnManager {

    private static final String STEP_MANEUVER = "navinfo.step.maneuver";
    private static final String STEP_ROAD = "navinfo.step.road";
    private static final String TO_STEP_METERS = "navinfo.toStepMeters";
    private static final String TO_END_METERS = "navinfo.toEndMeters";
    private static final String TO_END_SECONDS = "navinfo.toEndSeconds";

    @Override
    public Bundle writeNavInfoToBundle(NavInfo navInfo) {
        Bundle bundle = new Bundle();
        StepInfo step = navInfo.getCurrentStep();
        if (step != null) {
            bundle.putInt(STEP_MANEUVER, step.getManeuver());
            bundle.putString(STEP_ROAD, step.getSimpleRoadName());
        }
        putInt(bundle, TO_STEP_METERS, navInfo.getDistanceToCurrentStepMeters());
        putInt(bundle, TO_END_METERS, navInfo.getDistanceToFinalDestinationMeters());
        putInt(bundle, TO_END_SECONDS, navInfo.getTimeToFinalDestinationSeconds());
        return bundle;
    }

    @Override
    public NavInfo readNavInfoFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        StepInfo step = bundle.containsKey(STEP_MANEUVER)
                ? new StepInfo(bundle.getInt(STEP_MANEUVER), bundle.getString(STEP_ROAD)) : null;
        return new NavInfo(step, getInt(bundle, TO_STEP_METERS), getInt(bundle, TO_END_METERS),
                getInt(bundle, TO_END_SECONDS));
    }

    private static void putInt(Bundle bundle, String key, Integer value) {
        if (value != null) {
            bundle.putInt(key, value);
        }
    }

    private static Integer getInt(Bundle bundle, String key) {
        return bundle.containsKey(key) ? bundle.getInt(key) : null;
    }
}

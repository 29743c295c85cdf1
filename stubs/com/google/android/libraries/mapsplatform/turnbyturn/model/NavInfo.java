/*
 * Stand-in for the Navigation SDK's turn-by-turn NavInfo (com.google.android.libraries.mapsplatform
 * .turnbyturn, not served by any registry): the guidance state the SDK sends the app's nav-info
 * service. A value is null while the SDK does not know it.
 */
package com.google.android.libraries.mapsplatform.turnbyturn.model;

import androidx.annotation.Nullable;

public class NavInfo {

    @Nullable private final StepInfo currentStep;
    @Nullable private final Integer distanceToCurrentStepMeters;
    @Nullable private final Integer distanceToFinalDestinationMeters;
    @Nullable private final Integer timeToFinalDestinationSeconds;

    public NavInfo(@Nullable StepInfo currentStep, @Nullable Integer distanceToCurrentStepMeters,
                   @Nullable Integer distanceToFinalDestinationMeters, @Nullable Integer timeToFinalDestinationSeconds) {
        this.currentStep = currentStep;
        this.distanceToCurrentStepMeters = distanceToCurrentStepMeters;
        this.distanceToFinalDestinationMeters = distanceToFinalDestinationMeters;
        this.timeToFinalDestinationSeconds = timeToFinalDestinationSeconds;
    }

    @Nullable
    public StepInfo getCurrentStep() {
        return currentStep;
    }

    @Nullable
    public Integer getDistanceToCurrentStepMeters() {
        return distanceToCurrentStepMeters;
    }

    @Nullable
    public Integer getDistanceToFinalDestinationMeters() {
        return distanceToFinalDestinationMeters;
    }

    @Nullable
    public Integer getTimeToFinalDestinationSeconds() {
        return timeToFinalDestinationSeconds;
    }
}

/*
 * Collects named flag constants, each copied in the static block from one of the FlagSet classes.
 * A flag is identified only by its name: equals and hashCode both use it, while toString adds the
 * class name and identity hash so that equal flags can still be told apart in output. The static
 * block touches each set's first field before copying its other flags, which fixes the order in
 * which the sets initialize, from Alpha through Zeta.
 */
package com.google.android.libraries.navigation.internal.flags;

public final class FeatureFlag {
    /**
     * The only state a flag has. Two flags built with the same name are equal and hash alike, so
     * either one finds the other's entry in a hash map.
     */
    public final String name;

    public static final FeatureFlag routeMode;
    public static final FeatureFlag trafficMode;
    public static final FeatureFlag lanesMode;
    public static final FeatureFlag tollMode;
    public static final FeatureFlag ferryMode;
    public static final FeatureFlag highwayMode;
    public static final FeatureFlag carpoolMode;
    public static final FeatureFlag unpavedMode;
    public static final FeatureFlag detourMode;
    public static final FeatureFlag speedMode;
    public static final FeatureFlag zoomMode;
    public static final FeatureFlag priorityMode;
    public static final FeatureFlag driveMode;
    public static final FeatureFlag hintMode;
    public static final FeatureFlag updateMode;
    public static final FeatureFlag alertMode;
    public static final FeatureFlag cacheMode;
    public static final FeatureFlag syncMode;
    public static final FeatureFlag debugMode;

    // Reading the first flag of each set makes the sets initialize in this order.
    static {
        FeatureFlag alphaFirst = FlagSetAlpha.first;
        routeMode = FlagSetAlpha.routeMode;
        trafficMode = FlagSetAlpha.trafficMode;
        lanesMode = FlagSetAlpha.lanesMode;
        tollMode = FlagSetAlpha.tollMode;
        ferryMode = FlagSetAlpha.ferryMode;
        highwayMode = FlagSetAlpha.highwayMode;
        carpoolMode = FlagSetAlpha.carpoolMode;
        unpavedMode = FlagSetAlpha.unpavedMode;
        detourMode = FlagSetAlpha.detourMode;
        // FlagSetBeta contributes no constants here, so its only role is to initialize after
        // FlagSetAlpha and before FlagSetGamma.
        FeatureFlag betaFirst = FlagSetBeta.first;
        FeatureFlag gammaFirst = FlagSetGamma.first;
        speedMode = FlagSetGamma.speedMode;
        zoomMode = FlagSetGamma.zoomMode;
        priorityMode = FlagSetGamma.priorityMode;
        driveMode = FlagSetGamma.driveMode;
        FeatureFlag deltaFirst = FlagSetDelta.first;
        hintMode = FlagSetDelta.hintMode;
        updateMode = FlagSetDelta.updateMode;
        FeatureFlag epsilonFirst = FlagSetEpsilon.first;
        alertMode = FlagSetEpsilon.alertMode;
        cacheMode = FlagSetEpsilon.cacheMode;
        syncMode = FlagSetEpsilon.syncMode;
        debugMode = FlagSetEpsilon.debugMode;
        // FlagSetZeta is touched last and contributes no constants, so it initializes after every
        // set whose flags are copied above.
        FeatureFlag zetaFirst = FlagSetZeta.first;
    }

    public FeatureFlag(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for null as well as for any other type, because instanceof is false for
        // null.
        if (!(o instanceof FeatureFlag)) {
            return false;
        }
        FeatureFlag ff = (FeatureFlag)o;
        // String.equals is case-sensitive, so "routeMode" and "RouteMode" make two unequal flags.
        return this.name.equals(ff.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        String s = getClass().getName();
        // The identity hash differs between distinct objects even when equals says they match; an
        // identity hash of 255 prints as ff.
        String oid = Integer.toHexString(System.identityHashCode(this));
        return "<" + s + "@" + oid + " name=" + this.name + ">";
    }

    /**
     * index is dropped, so flags made with the same name and different indexes are equal.
     */
    public FeatureFlag(String name, int index) {
        this(name);
    }
}

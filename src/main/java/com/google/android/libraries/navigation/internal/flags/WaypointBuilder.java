/*
 * Passes Waypoint2.DEFAULT_INSTANCE to its be superclass; Waypoint2.bh returns a new one for op 4.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.be;
import com.google.android.libraries.navigation.internal.agu.bg;

public final class WaypointBuilder extends be implements bg {
    public WaypointBuilder() {
        super(Waypoint2.DEFAULT_INSTANCE);
    }
}

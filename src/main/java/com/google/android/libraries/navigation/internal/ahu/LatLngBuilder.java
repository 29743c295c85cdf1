/*
 * Passes LatLng2.DEFAULT_INSTANCE to its bc superclass; LatLng2.bh returns a new one for op 4.
 */
package com.google.android.libraries.navigation.internal.ahu;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class LatLngBuilder extends bc implements da {
    public LatLngBuilder() {
        super(LatLng2.DEFAULT_INSTANCE);
    }
}

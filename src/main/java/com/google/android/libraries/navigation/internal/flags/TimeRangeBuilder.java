/*
 * Passes TimeRange.DEFAULT_INSTANCE to its bc superclass; TimeRange.bh returns a new one for op 4.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class TimeRangeBuilder extends bc implements da {
    public TimeRangeBuilder() {
        super(TimeRange.DEFAULT_INSTANCE);
    }
}

/*
 * Passes Point2.DEFAULT_INSTANCE to its bc superclass; Point2.bh returns a new one for op 4.
 */
package com.google.android.libraries.navigation.internal.aht;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class PointBuilder extends bc implements da {
    public PointBuilder() {
        super(Point2.DEFAULT_INSTANCE);
    }
}

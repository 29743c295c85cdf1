/*
 * Passes EmptyMessage.DEFAULT_INSTANCE to its bc superclass constructor; EmptyMessage.bh returns a
 * new one for op 4.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class EmptyMessageBuilder extends bc implements da {
    public EmptyMessageBuilder() {
        super(EmptyMessage.DEFAULT_INSTANCE);
    }
}

/*
 * Passes Envelope.DEFAULT_INSTANCE to its bc superclass; Envelope.bh returns a new one for op 4.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class EnvelopeBuilder extends bc implements da {
    public EnvelopeBuilder() {
        super(Envelope.DEFAULT_INSTANCE);
    }
}

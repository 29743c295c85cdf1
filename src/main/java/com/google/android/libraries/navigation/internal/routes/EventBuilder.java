/*
 * Builder for EmptyEvent, constructed from its shared default instance, which code 5 of
 * EmptyEvent.bh hands out.
 */
package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class EventBuilder extends bc implements da {
    public EventBuilder() {
        super(EmptyEvent.DEFAULT_INSTANCE);
    }
}

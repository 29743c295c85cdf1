/*
 * Builder whose constructor passes ConfigMessage.defaultInstance to its bc superclass and adds no
 * other behavior.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class StatusBuilder extends bc implements da {
    public StatusBuilder() {
        super(ConfigMessage.defaultInstance);
    }
}

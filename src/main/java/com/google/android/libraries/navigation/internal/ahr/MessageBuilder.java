/*
 * Passes StepMessage.DEFAULT_INSTANCE to its be superclass; StepMessage.bh returns a new one for
 * op 4.
 */
package com.google.android.libraries.navigation.internal.ahr;

import com.google.android.libraries.navigation.internal.agu.be;
import com.google.android.libraries.navigation.internal.agu.bg;

public final class MessageBuilder extends be implements bg {
    public MessageBuilder() {
        super(StepMessage.DEFAULT_INSTANCE);
    }
}

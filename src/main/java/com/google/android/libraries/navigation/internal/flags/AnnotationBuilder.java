/*
 * Passes Annotation.DEFAULT_INSTANCE to its bc superclass; Annotation.bh returns a new one for op
 * 4.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.agu.da;

public final class AnnotationBuilder extends bc implements da {
    public AnnotationBuilder() {
        super(Annotation.DEFAULT_INSTANCE);
    }
}

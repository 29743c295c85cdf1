/*
 * Builder-style subclass of bc whose only constructor passes the shared default instance b.a to
 * its superclass.
 */
package com.google.android.libraries.navigation.internal.abh;

import com.google.android.libraries.navigation.internal.agu.da;

public final class a_2 extends com.google.android.libraries.navigation.internal.agu.bc implements da {
    public a_2() {
        super(b.a);
    }
}

/*
 * Holds a bo message and, from a(), returns the zb.a_2 that f builds from the literal prefix
 * "writeRequest " and that message.
 */
package com.google.android.libraries.navigation.internal.hw;

import com.google.android.libraries.navigation.internal.routes.bo;

public final class WriteRequestDescriber implements com.google.android.libraries.navigation.internal.oj.c {
    public final bo message;

    public WriteRequestDescriber(bo message) {
        this.message = message;
    }

    @Override // com.google.android.libraries.navigation.internal.oj.c
    public final com.google.android.libraries.navigation.internal.zb.a_2 a() {
        return com.google.android.libraries.navigation.internal.zb.a_2.f("writeRequest ", this.message);
    }
}

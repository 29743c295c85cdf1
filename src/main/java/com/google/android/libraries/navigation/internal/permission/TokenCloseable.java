/*
 * Holds the u_2 from RestrictedWrappers.createToken and hands it back to ay.a, together with the
 * same constant, when closed.
 */
package com.google.android.libraries.navigation.internal.permission;

import com.google.android.libraries.navigation.internal.aad.aj;
import com.google.android.libraries.navigation.internal.aad.ay;
import com.google.android.libraries.navigation.internal.aad.az;
import com.google.android.libraries.navigation.internal.aad.u_2;

public final class TokenCloseable implements aj {
    /**
     * Set once by the constructor, so every close call passes this same token.
     */
    public final u_2 token;

    public TokenCloseable(u_2 token) {
        this.token = token;
    }

    @Override
    public final void close() {
        ay.a(token, az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
    }
}

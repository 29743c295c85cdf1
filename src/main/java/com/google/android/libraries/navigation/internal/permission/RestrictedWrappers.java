/*
 * Static helpers keyed on the I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS constant. createToken
 * passes it to ay.a and wraps the returned u_2 in a TokenCloseable, whose close calls ay.a again
 * with that token. The two wrap methods route their argument through ao only when ay.c reports
 * true for the constant.
 */
package com.google.android.libraries.navigation.internal.permission;

import com.google.android.libraries.navigation.internal.aad.aj;
import com.google.android.libraries.navigation.internal.aad.ao;
import com.google.android.libraries.navigation.internal.aad.ay;
import com.google.android.libraries.navigation.internal.aad.az;
import com.google.android.libraries.navigation.internal.aad.u_2;

import java.util.concurrent.Callable;

public final class RestrictedWrappers {
    public RestrictedWrappers() {
    }

    public static final aj createToken() {
        // The first ay.a call gets null here, and the second gets the returned token when the
        // resulting TokenCloseable is closed.
        u_2 token = ay.a(null, az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS);
        return new TokenCloseable(token);
    }

    public static Runnable wrapRunnable(Runnable runnable) {
        // When the check is false the caller gets back the very object it passed in.
        if (ay.c(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS)) {
            runnable = ao.e(runnable);
        }
        return runnable;
    }

    public static Callable wrapCallable(Callable callable) {
        if (ay.c(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS)) {
            callable = ao.f(callable);
        }
        return callable;
    }
}

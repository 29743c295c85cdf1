/*
 * Stand-in for Hummer's page context (com.didi.hummer, a JavaScript UI engine that no registry
 * serves and that this build does not run): the Android context that Hummer pages carry.
 */
package com.didi.hummer.context;

import android.content.Context;
import android.content.ContextWrapper;

public class HummerContext extends ContextWrapper {

    public HummerContext(Context base) {
        super(base);
    }
}

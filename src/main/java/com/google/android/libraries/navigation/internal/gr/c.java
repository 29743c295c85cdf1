/*
 * Joins a fixed getDelegate prefix with a label for the hp group held in a, building the result
 * again on each ba() call.
 */
package com.google.android.libraries.navigation.internal.gr;

import com.google.android.libraries.navigation.internal.aal.bq;
import com.google.android.libraries.navigation.internal.routes.hp;

/** Supplies the trace section name for a blocking lookup of a parameter group. */
public final class c implements bq {
    public final hp a;

    public c(hp group) {
        this.a = group;
    }

    @Override // com.google.android.libraries.navigation.internal.aal.bq
    public final Object ba() {
        hp group = this.a;
        // A null group, which d.ae() passes, becomes the literal NO_GROUP. Any other group is
        // wrapped by a_2.e, so the label still tells readers apart when no group is known.
        com.google.android.libraries.navigation.internal.zb.a_2 groupName = group == null
                ? com.google.android.libraries.navigation.internal.zb.a_2.d("NO_GROUP")
                : com.google.android.libraries.navigation.internal.zb.a_2.e(group);
        return com.google.android.libraries.navigation.internal.zb.a_2.a(
                com.google.android.libraries.navigation.internal.zb.a_2.d("ClientParametersBlockingReference.getDelegate: "),
                groupName);
    }
}

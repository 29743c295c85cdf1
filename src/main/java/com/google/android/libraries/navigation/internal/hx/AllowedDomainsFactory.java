/*
 * Builds, on each a() call, an fy of allowed endpoints: three fixed entries come first, then one
 * entry for every string in a set read from urlsProvider. The client and DNS providers have a()
 * called on them, and their results are discarded. The finished fy is passed to aic.j_2.d before
 * it is returned.
 */
package com.google.android.libraries.navigation.internal.hx;

import com.google.android.libraries.navigation.internal.aan.fw;
import com.google.android.libraries.navigation.internal.aan.fy;
import com.google.android.libraries.navigation.internal.aic.k_2;

import java.util.Iterator;
import java.util.Set;

public final class AllowedDomainsFactory implements com.google.android.libraries.navigation.internal.aic.f {
    private final k_2 dnsProvider;
    private final k_2 clientProvider;
    private final k_2 urlsProvider;

    public AllowedDomainsFactory(k_2 clientProvider, k_2 dnsProvider, k_2 urlsProvider) {
        this.clientProvider = clientProvider;
        this.dnsProvider = dnsProvider;
        this.urlsProvider = urlsProvider;
    }

    @Override // com.google.android.libraries.navigation.internal.aic.f
    public final Object a() {
        ((com.google.android.libraries.navigation.internal.hs.e) this.clientProvider).a();
        ((com.google.android.libraries.navigation.internal.hs.c) this.dnsProvider).a();
        // The set is read from field b of the concrete aic.g_2, not through a(), so urlsProvider
        // must be that class. An empty set adds nothing beyond the three fixed entries.
        Set set = (Set) ((com.google.android.libraries.navigation.internal.aic.g_2) this.urlsProvider).b;
        fw builder = new fw();
        // The fixed host URL string goes through hs.b.b and then e.a before it is added to the
        // builder.
        builder.g(e.a(com.google.android.libraries.navigation.internal.hs.b.b("https://mobilemaps-pa.googleapis.com:443")));
        builder.g(e.a(com.google.android.libraries.navigation.internal.hs.d.b()));
        // Port 443 is given for both numeric arguments.
        builder.g(new com.google.android.libraries.navigation.internal.abu.c("any.googlevideo.com", 443, 443));
        Iterator it = set.iterator();
        while (it.hasNext()) {
            // Each element is cast to String, so a non-String element throws ClassCastException
            // while the fy is being built.
            builder.g(com.google.android.libraries.navigation.internal.abu.j_2.d((String) it.next()));
        }
        fy domains = builder.i();
        com.google.android.libraries.navigation.internal.aic.j_2.d(domains);
        return domains;
    }
}

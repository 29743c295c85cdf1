/*
 * Tracks u_2 keys, a map c from keys to bg records, and the collection d, whose membership decides
 * whether a key or a stored record counts. a registers a key in b and d and drops any record
 * stored for it, also removing that record's own c key from d. b copies a stored record out only
 * while its c key is still in d, and c only tests membership of d. Every method holds the instance
 * lock.
 */
package com.google.android.libraries.navigation.internal.qf;

import com.google.android.libraries.navigation.internal.aal.aq;
import com.google.android.libraries.navigation.internal.aan.eg;
import com.google.android.libraries.navigation.internal.aan.ku;
import com.google.android.libraries.navigation.internal.aan.mh;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class dg implements com.google.android.libraries.navigation.internal.qn.bh {
  public final mh a = new com.google.android.libraries.navigation.internal.aan.ee();
  public final Set b = new HashSet<>();
  public final Map c = new HashMap<>();
  public final ku d = eg.n();

  final synchronized void a(com.google.android.libraries.navigation.internal.pa.u_2 key) {
    b.add(key);
    com.google.android.libraries.navigation.internal.qn.bg removed = (com.google.android.libraries.navigation.internal.qn.bg) this.c.remove(key);
    ku ordered = this.d;
    ordered.h(key);
    if (removed != null) {
      com.google.android.libraries.navigation.internal.pa.u_2 previous = removed.c;
      aq.q(previous);
      ordered.remove(previous);
      return;
    }
  }

  @Override
  public final synchronized boolean b(com.google.android.libraries.navigation.internal.pa.u_2 key,
      com.google.android.libraries.navigation.internal.qn.bg out) {
    com.google.android.libraries.navigation.internal.qn.bg stored = (com.google.android.libraries.navigation.internal.qn.bg) c.get(key);
    // A record whose c key has left d is treated as absent, so out is left untouched and false is
    // returned.
    if (stored != null && d.contains(stored.c)) {
      out.a = stored.a;
      out.b = stored.b;
      out.c = stored.c;
      return true;
    }
    return false;
  }

  @Override
  public final synchronized boolean c(com.google.android.libraries.navigation.internal.pa.u_2 key) {
    return d.contains(key);
  }
}

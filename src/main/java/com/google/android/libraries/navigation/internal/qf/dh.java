/*
 * Keeps a synchronized map from afo.es keys to bd values, filled from bc sources through their n()
 * key. The key es.a is never stored or removed: a returns bd.a for it, and b and c ignore it.
 */
package com.google.android.libraries.navigation.internal.qf;

import com.google.android.libraries.navigation.internal.pa.bd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class dh {
  private final Map d = Collections.synchronizedMap(new HashMap<>());
  public final Map a = Collections.synchronizedMap(new HashMap<>());
  public final Map b = new HashMap<>();
  public final Map c = new HashMap<>();

  public final bd a(com.google.android.libraries.navigation.internal.afo.es key) {
    if (key != com.google.android.libraries.navigation.internal.afo.es.a) {
      // Other keys with no entry give null.
      return (bd) d.get(key);
    }
    return bd.a;
  }

  final void b(bc source, bd value) {
    com.google.android.libraries.navigation.internal.afo.es key = source.n();
    if (key != com.google.android.libraries.navigation.internal.afo.es.a) {
      d.put(key, value);
    }
  }

  final void c(bc source) {
    com.google.android.libraries.navigation.internal.afo.es key = source.n();
    if (key != com.google.android.libraries.navigation.internal.afo.es.a) {
      d.remove(key);
    }
  }
}

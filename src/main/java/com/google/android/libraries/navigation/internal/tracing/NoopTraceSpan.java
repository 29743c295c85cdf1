/*
 * TraceSpan that records nothing: wrap returns its argument unchanged, close does nothing and
 * toString returns "", so TraceSpans can share one instance as NOOP.
 */
package com.google.android.libraries.navigation.internal.tracing;

import com.google.android.libraries.navigation.internal.abq.bm;

final class NoopTraceSpan implements TraceSpan {
  public NoopTraceSpan() {}

  @Override
  public final bm wrap(bm future) {
    return future;
  }

  @Override
  public final void close() {}

  @Override
  public final String toString() {
    return "";
  }
}

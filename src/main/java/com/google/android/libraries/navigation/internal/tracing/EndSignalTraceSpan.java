/*
 * Adapts an x_2 to TraceSpan. wrap hands the future to signal.a and returns that same future, and
 * close closes the signal. toString reports the a_2 label from field a, or from field b, or else
 * prefixes the signal's own toString with "Already closed: ".
 */
package com.google.android.libraries.navigation.internal.tracing;

import com.google.android.libraries.navigation.internal.aad.a_2;
import com.google.android.libraries.navigation.internal.aad.x_2;
import com.google.android.libraries.navigation.internal.abq.bm;

final class EndSignalTraceSpan implements TraceSpan {
  private final x_2 signal;

  public EndSignalTraceSpan(x_2 signal) {
    this.signal = signal;
  }

  @Override
  public final bm wrap(bm future) {
    this.signal.a(future);
    return future;
  }

  @Override
  public final void close() {
    signal.close();
  }

  @Override
  public final String toString() {
    // Field a is checked first, so when both fields are set the label comes from a; each must be
    // an a_2 when non-null, or the cast fails.
    return "GMM SpanEndSignal: " + (signal.a != null ? ((a_2) signal.a).a :
        signal.b != null ? ((a_2) signal.b).a :
            "Already closed: " + signal.toString());
  }
}

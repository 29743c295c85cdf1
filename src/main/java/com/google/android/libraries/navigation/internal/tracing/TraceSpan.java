/*
 * Closeable aj span with a wrap method, which every implementation shown returns its argument
 * from.
 */
package com.google.android.libraries.navigation.internal.tracing;

import com.google.android.libraries.navigation.internal.aad.aj;
import com.google.android.libraries.navigation.internal.abq.bm;

public interface TraceSpan extends aj {
  bm wrap(bm future);
}

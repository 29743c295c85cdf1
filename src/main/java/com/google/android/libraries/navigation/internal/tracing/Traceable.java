/*
 * Lets an object supply its own a_2 name, which TraceSpans.beginFor appends to the class name
 * through beginNamed.
 */
package com.google.android.libraries.navigation.internal.tracing;

import com.google.android.libraries.navigation.internal.zb.a_2;

public interface Traceable {
  a_2 traceName();
}

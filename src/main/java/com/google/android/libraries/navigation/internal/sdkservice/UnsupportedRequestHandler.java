/*
 * Request handler that sends nothing: every a() call returns bc.h wrapping a new RuntimeException
 * with the fixed message, whatever the request and options are, so no two calls share one
 * exception instance.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import com.google.android.libraries.navigation.internal.abq.bc;
import com.google.android.libraries.navigation.internal.abq.bm;
import com.google.android.libraries.navigation.internal.ih.ag;

final class UnsupportedRequestHandler implements com.google.android.libraries.navigation.internal.ik.a_2 {

  private final String errorMessage;

  public UnsupportedRequestHandler() {
    errorMessage = "The EnpointType of the request is not supported by MapsMobileSdksServiceProtocolRpcProvider.";
  }

  @Override
  public final bm a(ag request, com.google.android.libraries.navigation.internal.ij.c options) {
    return bc.h(new RuntimeException(errorMessage));
  }
}

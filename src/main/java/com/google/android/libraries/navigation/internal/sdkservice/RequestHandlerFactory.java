/*
 * Chooses a request handler per call: requests whose config field j equals MAPS_MOBILE_SDKS get a
 * new CronetRequestHandler built from the stored engine, token provider and executor plus the
 * call's context, and all others get an UnsupportedRequestHandler that fails every request.
 */
package com.google.android.libraries.navigation.internal.sdkservice;

import com.google.android.libraries.navigation.internal.agu.cz;
import com.google.android.libraries.navigation.internal.ih.ah;

import java.util.concurrent.Executor;

public final class RequestHandlerFactory implements com.google.android.libraries.navigation.internal.ik.b {

  private final org.chromium.net.d cronetEngine;
  private final com.google.android.libraries.navigation.internal.ms.a_2 tokenProvider;
  private final Executor executor;

  public RequestHandlerFactory(
      org.chromium.net.d cronetEngine,
      com.google.android.libraries.navigation.internal.ms.a_2 tokenProvider,
      Executor executor) {
    this.cronetEngine = cronetEngine;
    this.tokenProvider = tokenProvider;
    this.executor = executor;
  }

  @Override
  public final com.google.android.libraries.navigation.internal.ik.a_2 a(cz message, ah callContext,
      com.google.android.libraries.navigation.internal.ii.g_2 requestConfig) {
    // equals is called on the constant, so a null j falls to the unsupported branch instead of
    // throwing.
    if (com.google.android.libraries.navigation.internal.of.a_2.MAPS_MOBILE_SDKS.equals(requestConfig.j)) {
      return new CronetRequestHandler(tokenProvider, cronetEngine, executor, callContext);
    } else {
      return new UnsupportedRequestHandler();
    }
  }
}

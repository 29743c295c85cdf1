/*
 * Converts a d error value into a cn_2 exception to throw. Each case pairs a ci status code with a
 * fixed message, and the given cause is attached to the status. Values with no case fail with a
 * RuntimeException.
 */
package com.google.android.libraries.navigation.internal.yb;

import com.google.android.libraries.navigation.internal.aim.ci;
import com.google.android.libraries.navigation.internal.aim.cl;
import com.google.android.libraries.navigation.internal.aim.cn_2;
import com.google.android.libraries.navigation.internal.ii.d;

import java.util.List;

public final class a_2 {
   public static cn_2 a(d error, Throwable cause) {
      d contentTypeError = d.PROTOCOL_ERROR_INVALID_CONTENT_TYPE;
      // The switch uses the enum's ordinal, so reordering or inserting constants in d silently
      // changes which code and message each error gets.
      switch(error.ordinal()) {
      case 0: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         // a() on the code starts the status, c(...) receives the message text and b(...) receives
         // the cause. Every case builds its status the same way.
         cl status = code.a().c("The content type of the response is invalid.").b(cause);
         return new cn_2(status);
      }
      case 1: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("The client protocol version and the server protocol version did not match.").b(cause);
         return new cn_2(status);
      }
      case 2: {
         ci code = ci.INVALID_ARGUMENT;
         List statusList = cl.a;
         cl status = code.a().c("The request provided was invalid.").b(cause);
         return new cn_2(status);
      }
      // Ordinals 3 and 18 share one NOT_FOUND status and message.
      case 3:
      case 18: {
         ci code = ci.NOT_FOUND;
         List statusList = cl.a;
         cl status = code.a().c("Not found on server.").b(cause);
         return new cn_2(status);
      }
      case 4: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("Internal server error.").b(cause);
         return new cn_2(status);
      }
      case 5: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("The server returned an unexpected status code.").b(cause);
         return new cn_2(status);
      }
      // An I/O failure maps to UNAVAILABLE, while a lack of connectivity (ordinal 7) maps to
      // DEADLINE_EXCEEDED, the same code as a timeout at ordinal 13.
      case 6: {
         ci code = ci.UNAVAILABLE;
         List statusList = cl.a;
         cl status = code.a().c("An I/O error occurred.").b(cause);
         return new cn_2(status);
      }
      case 7: {
         ci code = ci.DEADLINE_EXCEEDED;
         List statusList = cl.a;
         cl status = code.a().c("There is no connectivity.").b(cause);
         return new cn_2(status);
      }
      // Token problems and the exceeded queue limit (ordinal 14) use FAILED_PRECONDITION rather
      // than INTERNAL.
      case 8: {
         ci code = ci.FAILED_PRECONDITION;
         List statusList = cl.a;
         cl status = code.a().c("The API token was invalid.").b(cause);
         return new cn_2(status);
      }
      case 9: {
         ci code = ci.FAILED_PRECONDITION;
         List statusList = cl.a;
         cl status = code.a().c("The auth token needs to be refreshed. ").b(cause);
         return new cn_2(status);
      }
      case 10: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("There was an error parsing the response.").b(cause);
         return new cn_2(status);
      }
      case 11: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("The response from the server contained an error status code.").b(cause);
         return new cn_2(status);
      }
      case 12: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("The response from the server contained an error status code and the request should not be retried.").b(cause);
         return new cn_2(status);
      }
      case 13: {
         ci code = ci.DEADLINE_EXCEEDED;
         List statusList = cl.a;
         cl status = code.a().c("The request has timed out.").b(cause);
         return new cn_2(status);
      }
      // Only ordinals 7 and 13 give DEADLINE_EXCEEDED, 6 gives UNAVAILABLE and 2 gives
      // INVALID_ARGUMENT. Cancellation at 15 falls under INTERNAL along with the other unlisted
      // cases.
      case 14: {
         ci code = ci.FAILED_PRECONDITION;
         List statusList = cl.a;
         cl status = code.a().c("The request queue capacity limit was exceeded.").b(cause);
         return new cn_2(status);
      }
      case 15: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("The request has been cancelled.").b(cause);
         return new cn_2(status);
      }
      case 16: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("The server does not support the request type.").b(cause);
         return new cn_2(status);
      }
      case 17: {
         ci code = ci.INTERNAL;
         List statusList = cl.a;
         cl status = code.a().c("The request could not be created and sent.").b(cause);
         return new cn_2(status);
      }
      // Any ordinal above 18 has no mapping and throws instead of returning.
      default:
         throw new RuntimeException(null, null);
      }
   }
}

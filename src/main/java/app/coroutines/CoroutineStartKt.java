/*
 * Starts coroutines from suspend lambdas, with or without a receiver, or resumes an existing
 * continuation. In each case it creates or takes the continuation, wraps it with
 * IntrinsicsKt.intercepted and hands it Unit through m_2.d. If any step throws,
 * resumeWithException reports the failure to the completion, unwrapping a DispatchException to its
 * cause, and then rethrows it unchecked through sneakyThrow. No state is shared, and each call
 * stands alone.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.DispatchException;
import kotlinx.coroutines.i2_2;
import kotlinx.coroutines.internal.m_2;

import org.jetbrains.annotations.NotNull;

public final class CoroutineStartKt {
   // Resumes the completion with the failure (unwrapping a DispatchException) and then rethrows it.
   private static final void resumeWithException(Continuation<?> completion, Throwable e) {
      try {
         if (e instanceof DispatchException) {
            e = ((DispatchException) e).getCause();
         }
         Result.Companion companion = Result.Companion;
         // If resumeWith itself throws, that throwable leaves instead of e.
         completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
         // Rethrowing after resuming means the caller still sees the failure; the surrounding
         // catch exists so that any Throwable, checked or not, can leave through sneakyThrow.
         throw e;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static final void runSafely(Continuation<?> completion, Function0<Unit> block) {
      try {
         block.invoke();
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   @i2_2
   public static final <T> void startCoroutine(@NotNull Function1<? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> completion) {
      try {
         // createCoroutineUnintercepted builds the coroutine without running it; intercepted lets
         // the context's interceptor wrap it, so the first step runs wherever that interceptor
         // sends it.
         Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
         Result.Companion companion = Result.Companion;
         m_2.d(continuation, Result.constructor_impl(Unit.INSTANCE));
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   public static final <R, T> void startCoroutineWithReceiver(@NotNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, @NotNull Continuation<? super T> completion) {
      try {
         Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
         Result.Companion companion = Result.Companion;
         m_2.d(continuation, Result.constructor_impl(Unit.INSTANCE));
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   public static final void resumeIntercepted(@NotNull Continuation<? super Unit> continuation, @NotNull Continuation<?> completion) {
      try {
         Continuation intercepted = IntrinsicsKt.intercepted(continuation);
         Result.Companion companion = Result.Companion;
         m_2.d(intercepted, Result.constructor_impl(Unit.INSTANCE));
      } catch (Throwable e) {
         resumeWithException(completion, e);
      }

   }

   // Throws any Throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

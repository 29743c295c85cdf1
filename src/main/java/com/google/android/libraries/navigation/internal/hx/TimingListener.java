/*
 * Request-finished callback that looks for TypedEntry annotations on each finished request. For
 * each such entry, when c() returns 0, it builds an id.h_2 holding two counts and passes it to the
 * timing recorder with three phase times in nanoseconds and the entry's type. It then copies up to
 * four phase dates into the entry's metadata as Durations. metadata.a() runs for every TypedEntry
 * whatever c() returned.
 */
package com.google.android.libraries.navigation.internal.hx;

import com.google.android.libraries.navigation.internal.aal.am;

import java.time.Duration;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.chromium.net.t_2;

final class TimingListener extends t_2.a_2 {
    private final com.google.android.libraries.navigation.internal.ahz.a_2 timeSource;

    public TimingListener(Executor executor, com.google.android.libraries.navigation.internal.ahz.a_2 timeSource) {
        super(executor);
        this.timeSource = timeSource;
    }

    /**
     * Turns epoch milliseconds into nanoseconds; for example, 1500 ms becomes 1,500,000,000 ns. A
     * null date maps to 0.
     */
    private static long toNanos(Date date) {
        return date != null ? TimeUnit.MILLISECONDS.toNanos(date.getTime()) : 0L;
    }

    @Override
    public final void onRequestFinished(t_2 response) {
        Collection<Object> annotations = response.a();
        // A null annotation collection means nothing is recorded. Annotations that are not
        // TypedEntry are skipped.
        if (annotations != null) {
            for (Object annotation : annotations) {
                if (annotation instanceof TypedEntry) {
                    TypedEntry entry = (TypedEntry) annotation;
                    // Timing is recorded only when c() returns 0. For any other value, only
                    // metadata.a() below runs for the entry.
                    if (response.c() == 0) {
                        t_2.b metrics = response.d();
                        com.google.android.libraries.navigation.internal.id.h_2 timing = new com.google.android.libraries.navigation.internal.id.h_2();
                        // Counts from g() go into field a and counts from m() into field b, each 0
                        // when absent; RequestDomainListener sends the same two values to separate
                        // counters.
                        timing.a = (Long) am.i(metrics.g()).e(0L);
                        timing.b = (Long) am.i(metrics.m()).e(0L);
                        ((com.google.android.libraries.navigation.internal.id.i_2) this.timeSource.a()).g(timing, toNanos(metrics.k()), toNanos(metrics.j()), toNanos(metrics.h()), entry.getType());
                        // The recorder above received k(), j() and h() as nanoseconds, with 0 for
                        // a missing date. Only h() through l() are copied here, as Durations in
                        // milliseconds.
                        com.google.android.libraries.navigation.internal.ij.c metadata = entry.getMetadata();
                        Date firstDate = metrics.l();
                        // Each date is stored only when present, so metadata keeps whatever it
                        // held before for any missing phase.
                        if (firstDate != null) {
                            metadata.c(Duration.ofMillis(firstDate.getTime()));
                        }
                        Date secondDate = metrics.k();
                        if (secondDate != null) {
                            metadata.e(Duration.ofMillis(secondDate.getTime()));
                        }
                        Date thirdDate = metrics.j();
                        if (thirdDate != null) {
                            metadata.b(Duration.ofMillis(thirdDate.getTime()));
                        }
                        Date fourthDate = metrics.h();
                        if (fourthDate != null) {
                            metadata.d(Duration.ofMillis(fourthDate.getTime()));
                        }
                    }
                    // Runs after any phase values have been stored, and also when c() was not 0.
                    entry.getMetadata().a();
                }
            }
        }
    }
}

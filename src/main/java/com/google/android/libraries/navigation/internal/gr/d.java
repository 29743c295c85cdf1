/*
 * Stands in for the client parameters until a real delegate exists, and blocks readers until then.
 * Reads go through an(), which returns the volatile field e at once when it is set and otherwise
 * waits on the one-shot latch b, storing the wait time in a when on the UI thread. A delegate is
 * installed by aj(), which al() calls on the first update and af() calls when the current delegate
 * is not an e; later updates go to that e's an(). Writes happen inside synchronized methods, and
 * the latch releases waiters only after e is set.
 */
package com.google.android.libraries.navigation.internal.gr;

import androidx.tracing.Trace;

import com.google.android.libraries.navigation.internal.aad.aj;
import com.google.android.libraries.navigation.internal.aan.fy;
import com.google.android.libraries.navigation.internal.abq.cn_2;
import com.google.android.libraries.navigation.internal.agu.y;
import com.google.android.libraries.navigation.internal.routes.hp;
import com.google.android.libraries.navigation.internal.routes.hq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

public final class d extends b {
    /**
     * The config handed to every e this class creates.
     */
    private final com.google.android.libraries.navigation.internal.ahz.a_2 c;
    /**
     * A clock whose a() readings are subtracted to time a UI-thread wait.
     */
    private final com.google.android.libraries.navigation.internal.ms.a_2 g;
    /**
     * Null until aj() runs; once it is set, readers return it without touching the latch or
     * tracing.
     */
    private volatile com.google.android.libraries.navigation.internal.ft.d e;
    private final com.google.android.libraries.navigation.internal.ahz.a_2 d_3;
    /**
     * The constructor's groups after fy.o, passed to each e built here.
     */
    private final fy f_3;
    /**
     * A count of one means the first countDown in aj() releases all waiters, and later countDown
     * calls change nothing.
     */
    private final CountDownLatch b = new CountDownLatch(1);
    /**
     * Holds the latest UI-thread wait through am.j, and keeps aal.a_2.a until a UI-thread reader
     * has had to block.
     */
    public com.google.android.libraries.navigation.internal.aal.am a = com.google.android.libraries.navigation.internal.aal.a_2.a;

    public d(com.google.android.libraries.navigation.internal.ahz.a_2 config,
            com.google.android.libraries.navigation.internal.ahz.a_2 fallbackConfig,
            com.google.android.libraries.navigation.internal.ms.a_2 clock, Set groups) {
        this.c = config;
        this.d_3 = fallbackConfig;
        this.g = clock;
        this.f_3 = fy.o(groups);
    }

    /** Waits until a delegate has been set; on the UI thread the blocked time is recorded. */
    private final com.google.android.libraries.navigation.internal.ft.d an(hp group) {
        com.google.android.libraries.navigation.internal.ft.d current = this.e;
        // Fast path: a delegate that is already set skips both tracing and waiting.
        if (current != null) {
            return current;
        }
        c reference = new c(group);
        aj span;
        // The span type depends first on whether restricted APIs are permitted and then on whether
        // androidx tracing is on; otherwise the shared span aaf.d.a is used.
        if (com.google.android.libraries.navigation.internal.aad.ay.c(com.google.android.libraries.navigation.internal.aad.az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS)) {
            span = com.google.android.libraries.navigation.internal.aaf.d.e(((com.google.android.libraries.navigation.internal.zb.a_2) reference.ba()).a);
        } else if (Trace.isEnabled()) {
            span = com.google.android.libraries.navigation.internal.aaf.f.b(((com.google.android.libraries.navigation.internal.zb.a_2) reference.ba()).a);
        } else {
            span = com.google.android.libraries.navigation.internal.aaf.d.a;
        }
        try {
            boolean onUiThread = com.google.android.libraries.navigation.internal.hc.aq.j(com.google.android.libraries.navigation.internal.hc.aq.UI_THREAD);
            reference.ba();
            // Only UI-thread waits are timed. For example, clock readings 1000 and then 1250 store
            // 250 into a through am.j.
            if (onUiThread) {
                long startMillis = this.g.a();
                cn_2.b(this.b);
                long elapsedMillis = this.g.a() - startMillis;
                this.a = com.google.android.libraries.navigation.internal.aal.am.j(elapsedMillis);
            } else {
                cn_2.b(this.b);
            }
        } catch (Throwable th) {
            // The span is closed on failure too, and any error from close is added as suppressed,
            // so the original throwable is the one rethrown.
            try {
                span.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        span.close();
        // The field is read again because it was null on entry; the latch opens only after aj()
        // has set it.
        return this.e;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final hq Q(hp group) {
        com.google.android.libraries.navigation.internal.ft.d resolved = an(group);
        // Each lookup may block until a delegate exists. The group is passed to an() only to label
        // the trace, then the delegate's own Q answers.
        return resolved.Q(group);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final com.google.android.libraries.navigation.internal.ft.c a(Function function) {
        return ae().a(function);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final Map ac() {
        throw null;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final long ad() {
        return ae().ad();
    }

    /**
     * Resolves the delegate with a null group, which gives the NO_GROUP trace label; the
     * delegating methods below all go through it.
     */
    public final com.google.android.libraries.navigation.internal.ft.d ae() {
        return an(null);
    }

    public final e af() {
        // The wait is outside the lock, so that aj() can take it to install the delegate.
        if (this.e == null) {
            cn_2.b(this.b);
        }
        synchronized (this) {
            // A delegate that is already an e is reused. Otherwise the current delegate's name,
            // sync state, timestamp, group values and version are copied into a new e, which is
            // installed so that later updates can reach it.
            com.google.android.libraries.navigation.internal.ft.d current = this.e;
            if (current instanceof e) {
                return (e) current;
            }
            com.google.android.libraries.navigation.internal.ft.d replacement;
            synchronized (this) {
                String name = ae().ah();
                y syncState = ag();
                long timestamp = ad();
                ArrayList arrayList = new ArrayList(ae().ac().values());
                int version = ae().ak();
                e snapshot = new e(name, syncState, timestamp, version, arrayList, this.c, this.f_3);
                aj(snapshot);
                replacement = snapshot;
            }
            return (e) replacement;
        }
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final y ag() {
        return ae().ag();
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final String ah() {
        throw null;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final List ai() {
        throw null;
    }

    /**
     * The delegate is set before the latch opens, so any reader released by the latch finds it.
     * The lock is shared with al() and af(), so installs cannot interleave.
     */
    final synchronized void aj(com.google.android.libraries.navigation.internal.ft.d delegate) {
        this.e = delegate;
        this.b.countDown();
    }

    public final synchronized boolean al(String str, y syncState, long j, int i, List list) {
        boolean updated;
        // Returns true when the first update creates the delegate. A later update goes to the e
        // from af(), whose an() decides the result; e is already set there, so af() does not wait.
        if (this.e == null) {
            com.google.android.libraries.navigation.internal.ahz.a_2 config = this.c;
            fy groups = this.f_3;
            com.google.android.libraries.navigation.internal.ft.d created = new e(str, syncState, j, i, list, config, groups);
            aj(created);
            updated = true;
        } else {
            updated = af().an(str, syncState, j, i, list);
        }
        return updated;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final com.google.android.libraries.navigation.internal.gu.g_2 am() {
        // Requires the delegate to be an e, because the g_2 is read from its field a.
        return ((e) ae()).a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final com.google.android.libraries.navigation.internal.gs.p_2 c() {
        return ae().c();
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final int ak() {
        // Before any delegate exists this returns 1 instead of waiting, unlike the other
        // delegating methods.
        if (this.e != null) {
            return ae().ak();
        }
        return 1;
    }
}

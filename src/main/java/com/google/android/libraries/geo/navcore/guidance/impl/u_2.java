/*
 * Receives location fixes and, on the supplied executor, advances the guidance state held in an as
 * object. Tracker t_2 is fed the fix, routes whose c flag is false are pruned, and an s_2 outcome
 * is built that may trigger guider.o, hand a route to guider.F, or neither. Progress is then
 * published either as one combined to.f update to guider.p, when flag q is set, or through
 * separate calls on q, r, s, v, t and e_3. After that, stale traffic data is cleared and
 * guider.r(location) closes the main path.
 */
package com.google.android.libraries.geo.navcore.guidance.impl;

import androidx.tracing.Trace;

import com.google.android.libraries.navigation.internal.aan.eq;
import com.google.android.libraries.navigation.internal.aan.ev;
import com.google.android.libraries.navigation.internal.aan.kc;
import com.google.android.libraries.navigation.internal.aan.lv;
import com.google.android.libraries.navigation.internal.aem.ic;
import com.google.android.libraries.navigation.internal.afz.in;
import com.google.android.libraries.navigation.internal.afz.jl;
import com.google.android.libraries.navigation.internal.routes.mv;
import com.google.android.libraries.navigation.internal.bp.a_2;
import com.google.android.libraries.navigation.internal.tu.t_2;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Holds only the executor and the as object; every update reads and mutates state that lives in
 * that object and its tracker L.
 */
public final class u_2 implements com.google.android.libraries.navigation.internal.st.k_2 {
    /**
     * Runs every location task; the order in which fixes are applied follows this executor's
     * scheduling.
     */
    private final ExecutorService a_5;
    private final com.google.android.libraries.navigation.internal.tu.as b;

    public u_2(ExecutorService executor, com.google.android.libraries.navigation.internal.tu.as state) {
        this.a_5 = executor;
        this.b = state;
    }

    /**
     * Queues the fix and returns at once. The Callable's boolean (false when y_2 is off, true
     * otherwise) and any exception it throws end up in the Future returned by submit, which is not
     * kept, so the caller sees neither.
     */
    @Override // com.google.android.libraries.navigation.internal.st.k_2
    public final void a(com.google.android.libraries.navigation.internal.cw.r_2 location) {
        Callable<Boolean> task = () -> {
            try {
                // The trace section is ended further down only when this value is non-null, on
                // both the normal and the exceptional path.
                com.google.android.libraries.navigation.internal.oj.d traceSection = com.google.android.libraries.navigation.internal.oj.e.b("NavigationInternal.onLocationChanged");
                com.google.android.libraries.navigation.internal.tu.as guider = this.b;
                boolean handled;
                try {
                    com.google.android.libraries.navigation.internal.hc.aq.NAVIGATION_INTERNAL.f();
                    // With y_2 false none of the work below runs and the task yields false.
                    boolean started = guider.y_2;
                    handled = false;
                    if (started) {
                        t_2 tracker = guider.L;
                        com.google.android.libraries.navigation.internal.tc.f currentState = tracker.e;
                        if (currentState != null) {
                            // Read before tracker.b(location) runs, so the index later passed to
                            // update.c is the one from before this fix.
                            int initialIndex = currentState.e();
                            // When i() holds on the current state, the short branch at the end
                            // only pushes guider.f() to listeners and skips all route handling.
                            if (!currentState.i()) {
                                // Feeds the fix to the tracker; tracker.e is read again afterwards
                                // rather than reusing currentState.
                                com.google.android.libraries.navigation.internal.tc.d snapshot = tracker.b(location);
                                guider.w.b();
                                guider.x.b();
                                com.google.android.libraries.navigation.internal.tc.f activeRoute = tracker.e;
                                com.google.android.libraries.navigation.internal.aal.aq.q(activeRoute);
                                List routes = tracker.d;
                                // Drop routes that are no longer valid, noting whether the active one was among them.
                                Iterator iterator = routes.iterator();
                                boolean activeRouteRemoved = false;
                                // Removal goes through the iterator so tracker.d is pruned in
                                // place while it is walked.
                                while (iterator.hasNext()) {
                                    com.google.android.libraries.navigation.internal.tc.f route = (com.google.android.libraries.navigation.internal.tc.f) iterator.next();
                                    if (!route.c) {
                                        iterator.remove();
                                        if (route == tracker.e) {
                                            activeRouteRemoved = true;
                                        }
                                    }
                                }
                                com.google.android.libraries.navigation.internal.tu.s_2 outcome;
                                if (!activeRouteRemoved) {
                                    com.google.android.libraries.navigation.internal.tu.r_2 builder = com.google.android.libraries.navigation.internal.tu.s_2.e();
                                    // Active route kept: the flag is true only if another route
                                    // survives, e.g. three routes left gives true, one gives
                                    // false.
                                    builder.b(routes.size() > 1);
                                    outcome = builder.a();
                                } else {
                                    // Active route pruned: its mode comes from P.m through mv.a,
                                    // with 0 treated as mv.b, and selects one of the three
                                    // branches below.
                                    int routeMode = mv.a(activeRoute.e.P.m);
                                    if (routeMode == 0) {
                                        routeMode = mv.b;
                                    }
                                    boolean noRoutesLeft = routes.isEmpty();
                                    boolean hasRoutes = !noRoutesLeft;
                                    // In mode mv.d the active route is put back and a parameter
                                    // map is attached to the builder's b field.
                                    if (routeMode == mv.d) {
                                        com.google.android.libraries.navigation.internal.tu.r_2 builder = com.google.android.libraries.navigation.internal.tu.s_2.e();
                                        builder.c(true);
                                        builder.b(hasRoutes);
                                        com.google.android.libraries.navigation.internal.tc.f active = tracker.e;
                                        com.google.android.libraries.navigation.internal.aal.aq.q(active);
                                        // add appends, so the restored route moves to the end of
                                        // tracker.d; the other branches that restore it do the
                                        // same.
                                        routes.add(active);
                                        // Subtracts the truncated a() from P.l and clamps at zero:
                                        // l 5000 and a() 1200.7 give 3800, while a() 6000 gives 0.
                                        int remainingDistance = Math.max(active.e.P.l - (int) active.a(), 0);
                                        EnumMap params = kc.g(a_2.class);
                                        params.put(a_2.TARGET_DISTANCE, Integer.valueOf(remainingDistance));
                                        // Only a zero distance also records TRIP_ORDER, set to
                                        // mv.b minus one; a zero mv.b ends in throw null, a
                                        // NullPointerException.
                                        if (remainingDistance == 0) {
                                            a_2 tripOrderKey = a_2.TRIP_ORDER;
                                            int firstMode = mv.b;
                                            int tripOrder = firstMode - 1;
                                            if (firstMode == 0) {
                                                throw null;
                                            }
                                            params.put(tripOrderKey, Integer.valueOf(tripOrder));
                                        }
                                        com.google.android.libraries.navigation.internal.ax.a_2 rerouteParams = new com.google.android.libraries.navigation.internal.ax.a_2(params);
                                        ((com.google.android.libraries.navigation.internal.tu.c) builder).b = rerouteParams;
                                        outcome = builder.a();
                                    } else if (noRoutesLeft) {
                                        routes.add(activeRoute);
                                        com.google.android.libraries.navigation.internal.tu.r_2 builder = com.google.android.libraries.navigation.internal.tu.s_2.e();
                                        builder.c(true);
                                        builder.b(false);
                                        outcome = builder.a();
                                    } else {
                                        // b_3.p decides whether the tracker's candidate is
                                        // screened; without it the candidate is used as returned,
                                        // null included.
                                        boolean compareRoutes = activeRoute.b_3.p;
                                        com.google.android.libraries.navigation.internal.tc.f candidate;
                                        // Mode mv.c asks tracker.d() and screens by the truncated
                                        // difference of b(); other modes ask tracker.c() and
                                        // screen by the rounded difference of d() plus
                                        // candidate.e.V(). A difference of 12.6 becomes 12 in the
                                        // first test and 13 in the second.
                                        if (routeMode == mv.c) {
                                            if (!compareRoutes) {
                                                candidate = tracker.d();
                                            } else {
                                                candidate = tracker.d();
                                                // A screened candidate is dropped when the g result
                                                // for the difference equals 3.
                                                if (candidate == null
                                                        || com.google.android.libraries.navigation.internal.gj.c.g((int) (candidate.b()
                                                        - activeRoute.b())) == 3) {
                                                    candidate = null;
                                                }
                                            }
                                        } else if (!compareRoutes) {
                                            candidate = tracker.c();
                                        } else {
                                            candidate = tracker.c();
                                            if (candidate == null || !candidate.e.V()
                                                    || com.google.android.libraries.navigation.internal.gj.v_2.g((int) Math.round(candidate.d()
                                                    - activeRoute.d()), false) == 3) {
                                                candidate = null;
                                            }
                                        }
                                        // A surviving candidate goes into the builder's a field;
                                        // with none, the active route is restored as in the other
                                        // fallbacks.
                                        if (candidate != null) {
                                            com.google.android.libraries.navigation.internal.tu.r_2 builder = com.google.android.libraries.navigation.internal.tu.s_2.e();
                                            ((com.google.android.libraries.navigation.internal.tu.c) builder).a = candidate;
                                            builder.b(true);
                                            outcome = builder.a();
                                        } else {
                                            routes.add(activeRoute);
                                            com.google.android.libraries.navigation.internal.tu.r_2 builder = com.google.android.libraries.navigation.internal.tu.s_2.e();
                                            builder.c(true);
                                            builder.b(true);
                                            outcome = builder.a();
                                        }
                                    }
                                }
                                // When the outcome's b flag is set, a message is built from
                                // guider.f() and tracker.e, its f field takes the outcome's d
                                // flag, and it is passed to guider.n before guider.o runs with the
                                // fix.
                                if (((com.google.android.libraries.navigation.internal.tu.d) outcome).b) {
                                    boolean notifyListeners = !guider.i.m;
                                    com.google.android.libraries.navigation.internal.agu.bc rerouteProto = com.google.android.libraries.navigation.internal.tu.av.a(com.google.android.libraries.navigation.internal.tu.ax.b,
                                            guider.f(), tracker.e);
                                    boolean rerouteFlag = ((com.google.android.libraries.navigation.internal.tu.d) outcome).d;
                                    if (!rerouteProto.b_3.I()) {
                                        rerouteProto.w();
                                    }
                                    com.google.android.libraries.navigation.internal.tu.ay message = (com.google.android.libraries.navigation.internal.tu.ay) rerouteProto.b_3;
                                    message.f = rerouteFlag;
                                    guider.n("java.com.google.android.libraries.geo.navcore.service.guider.NavigationInternalRerouteProto",
                                            rerouteProto.u());
                                    guider.o(location, ((com.google.android.libraries.navigation.internal.tu.d) outcome).c, true,
                                            false, notifyListeners);
                                }
                                com.google.android.libraries.navigation.internal.tc.f drivenInto = ((com.google.android.libraries.navigation.internal.tu.d) outcome).a;
                                // A non-null route in the outcome's a field is handed to guider.F
                                // with the ALTERNATE_DRIVEN_INTO reason; guider.p then runs only
                                // when i.i is set.
                                if (drivenInto != null) {
                                    guider.F(location, drivenInto, false, false,
                                            com.google.android.libraries.navigation.internal.st.u_2.ALTERNATE_DRIVEN_INTO);
                                    if (guider.i.i) {
                                        guider.p(location, null, false);
                                    }
                                }
                                // tracker.e is read again after guider.o and guider.F may have
                                // run, so everything below uses the route current at this point
                                // rather than activeRoute.
                                com.google.android.libraries.navigation.internal.tc.f route = tracker.e;
                                com.google.android.libraries.navigation.internal.aal.aq.q(route);
                                com.google.android.libraries.navigation.internal.uj.o_2 routeState = guider.f();
                                com.google.android.libraries.navigation.internal.td.b progress = snapshot.b();
                                com.google.android.libraries.navigation.internal.bk.bg routeDetails = route.e;
                                jl trafficInfo = routeDetails.E;
                                boolean hasTraffic = route.j();
                                com.google.android.libraries.navigation.internal.cw.r_2 routeLocation;
                                jl adjustedTraffic;
                                // Traffic is adjusted only when E is present, route.a is non-null
                                // with l().b set, and route.j() holds; routeLocation is assigned
                                // inside the condition, so that part is skipped when E is null.
                                if (trafficInfo != null && (routeLocation = route.a) != null && routeLocation.l().b && hasTraffic) {
                                    adjustedTraffic = guider.O.c(trafficInfo, routeDetails.i.toEpochMilli());
                                } else {
                                    adjustedTraffic = null;
                                }
                                long trafficTimestamp;
                                // The timestamp is the route's i instant in epoch milliseconds
                                // only when adjusted traffic exists; otherwise 0 is passed along.
                                if (adjustedTraffic == null) {
                                    trafficTimestamp = 0L;
                                } else {
                                    trafficTimestamp = routeDetails.i.toEpochMilli();
                                }
                                ic flags = guider.i;
                                // Flag q picks between one combined to.f update for guider.p and
                                // separate calls on q, r, s, v, e_3 and t.
                                if (flags.q) {
                                    com.google.android.libraries.navigation.internal.to.n_2 listener = guider.p;
                                    com.google.android.libraries.navigation.internal.to.e update = new com.google.android.libraries.navigation.internal.to.e();
                                    // c, a, b and d hold 0, 0, -1 and 0L until overwritten with
                                    // initialIndex, route.e(), the truncated route.a() and the
                                    // traffic timestamp.
                                    update.c(0);
                                    update.a(0);
                                    update.b(-1);
                                    update.d(0L);
                                    update.d = routeState;
                                    update.e = location;
                                    update.f = progress;
                                    update.g = snapshot.a();
                                    update.h = tracker.a();
                                    update.c(initialIndex);
                                    update.a(route.e());
                                    update.b((int) route.a());
                                    update.i = routeDetails;
                                    update.j = adjustedTraffic;
                                    update.d(trafficTimestamp);
                                    // All four required fields must have been set.
                                    if (update.l != 15) {
                                        throw new IllegalStateException();
                                    }
                                    listener.h(new com.google.android.libraries.navigation.internal.to.f(update.a, update.b, update.c,
                                            update.d, update.e, update.f, update.g, update.h, update.i, update.j, update.k));
                                } else {
                                    // q.l is skipped for a null progress, but v.a still receives
                                    // snapshot.b() even when it is null.
                                    if (progress != null) {
                                        guider.q.l(progress);
                                    }
                                    guider.v.a(snapshot.b(), snapshot.a());
                                    guider.r.d(routeState.e);
                                    guider.s.d(routeState, location);
                                    guider.e_3.a(tracker.a());
                                    guider.q.h(routeState, location, snapshot.a());
                                    ev.p(routeDetails.l);
                                    route.a();
                                    // t.f runs only with adjusted traffic, so a zero timestamp
                                    // never reaches it.
                                    if (adjustedTraffic != null) {
                                        guider.t.f(adjustedTraffic, trafficTimestamp);
                                    }
                                }
                                // When route.i() holds, listeners are told through p.e or through
                                // s, r and q; guider.l then runs at once if i.c is set or after
                                // 5000 ms otherwise, provided i.b is false and m.a().a() holds,
                                // and guider.k() is called in every case.
                                if (route.i()) {
                                    if (flags.q) {
                                        guider.p.e(routeState, location, false);
                                    } else {
                                        guider.s.c(routeState);
                                        guider.r.b();
                                        guider.q.k();
                                    }
                                    if (!flags.b && guider.m.a().a()) {
                                        if (flags.c) {
                                            guider.l.run();
                                        } else {
                                            guider.k.postDelayed(guider.l, 5000L);
                                        }
                                    }
                                    guider.k();
                                }
                                com.google.android.libraries.navigation.internal.tc.f finalRoute = tracker.e;
                                com.google.android.libraries.navigation.internal.aal.aq.q(finalRoute);
                                com.google.android.libraries.navigation.internal.bk.bg details = finalRoute.e;
                                // Traffic data has gone stale: mark every segment as having no data.
                                if (details.Z() && details.u != null && guider.d_3.a() - guider.F > guider.h.g() * 1000L) {
                                    // The threshold is g() times 1000 in the units of d_3.a():
                                    // with g() at 300, staleness starts once d_3.a() exceeds F by
                                    // more than 300000. The new list holds one DELAY_NODATA per
                                    // entry of I, keeping its length.
                                    eq delays = new eq();
                                    for (int index = 0; index < ((lv) details.I).c; index++) {
                                        delays.h(in.a.DELAY_NODATA);
                                    }
                                    details.I = delays.g();
                                    details.T = in.a.DELAY_NODATA;
                                    com.google.android.libraries.navigation.internal.bk.be lock = details.S;
                                    // The fields are cleared under S's monitor; clearing u makes
                                    // the staleness condition false on later fixes until u is set
                                    // again, so this block does not repeat on each update.
                                    synchronized (lock) {
                                        lock.c = null;
                                        lock.d = null;
                                        details.u = null;
                                        details.z = null;
                                        details.A = -1;
                                        details.B = "";
                                        details.C = false;
                                        details.D = -1;
                                    }
                                    ((com.google.android.libraries.navigation.internal.kt.aj) guider.c_3.d(com.google.android.libraries.navigation.internal.kw.ai.o))
                                            .a();
                                }
                                // Runs after all routing and listener work for this fix, on the
                                // main path only; the i() branch below skips it.
                                guider.r(location);
                                handled = true;
                            } else {
                                // The short path still pushes route state: p.i under flag q,
                                // otherwise r.d, q.h with a null third argument, and s.d.
                                com.google.android.libraries.navigation.internal.uj.o_2 routeState = guider.f();
                                if (guider.i.q) {
                                    guider.p.i(routeState, location);
                                } else {
                                    guider.r.d(routeState.e);
                                    guider.q.h(routeState, location, null);
                                    guider.s.d(routeState, location);
                                }
                                handled = true;
                            }
                        } else {
                            // A null tracker.e counts as handled without doing any work.
                            handled = true;
                        }
                    }
                } catch (Throwable failure) {
                    // Ends the trace section before propagating; a failure from endSection is
                    // attached as suppressed so the original error is the one thrown.
                    Throwable pending = failure;
                    if (traceSection != null) {
                        try {
                            Trace.endSection();
                        } catch (Throwable suppressed) {
                            pending.addSuppressed(suppressed);
                        }
                    }
                    throw pending;
                }
                if (traceSection != null) {
                    Trace.endSection();
                }
                return handled;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        };
        this.a_5.submit(task);
    }

    /**
     * The unchecked cast to T is erased at runtime, so the original Throwable is thrown as is
     * without wrapping; the RuntimeException return type only lets callers write throw, and the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles the two outcomes of a tile paint request for the store held in b_3: b takes a server
 * response, and a takes a failure. Both methods hold the store's lock b for their whole body, so
 * changes to the store's fields, its tile stores under r and the coordinate tracker d_3 happen in
 * one step per response. On success, the response source selects a branch that stores a new tile,
 * records that the tile does not exist, or refreshes a tile already held locally. Each branch
 * records events through m, o and n and usually reports a status through q. Both methods wrap
 * their work in a trace section that is ended on every exit.
 */
package com.google.android.libraries.navigation.internal.rk;

import androidx.tracing.Trace;

import com.google.android.libraries.geo.mapcore.internal.model.cc;
import com.google.android.libraries.geo.mapcore.internal.model.cd;
import com.google.android.libraries.navigation.internal.aal.aq;
import com.google.android.libraries.navigation.internal.afq.an;
import com.google.android.libraries.navigation.internal.afq.au;
import com.google.android.libraries.navigation.internal.afq.av;
import com.google.android.libraries.navigation.internal.ahx.dc;
import com.google.android.libraries.navigation.internal.dj.s_2;
import com.google.android.libraries.navigation.internal.kw.r_2;
import com.google.android.libraries.navigation.internal.or.as;
import com.google.android.libraries.navigation.internal.rf.ac;
import com.google.android.libraries.navigation.internal.rl.d;
import com.google.android.libraries.navigation.internal.rl.g_2;
import com.google.android.libraries.navigation.internal.rl.h_2;

import java.io.IOException;

/**
 * Callback object tied to one store. All state it touches lives in that store, and each call locks
 * on it.
 */
public final class t_2 implements com.google.android.libraries.navigation.internal.rf.p_2 {
    public final br a;
    public final aa b_3;

    /**
     * The constructor takes the store first and the request second, which is the reverse of the
     * field order.
     */
    public t_2(aa dashtilestore, br tilerequest) {
        this.a = tilerequest;
        this.b_3 = dashtilestore;
    }

    /**
     * Success callback. It runs entirely under the store's lock b and dispatches on the response's
     * source value.
     */
    @Override // com.google.android.libraries.navigation.internal.rf.p_2
    public final void b(br request, ac response) {
        // The scope may be null, in which case Trace.endSection is skipped on both the normal and
        // the exceptional exit.
        com.google.android.libraries.navigation.internal.oj.d localTraceScope = com.google.android.libraries.navigation.internal.oj.e.b("DashServerTileStore.onPaintSuccessResponse");
        try {
            aa ugcTileStore = this.b_3;
            synchronized (ugcTileStore.b) {
                // A fresh configuration snapshot is built for each response, and its a value is
                // copied into the store's l before any branch runs.
                com.google.android.libraries.navigation.internal.ge.a_2 googleMapConfiguration = new com.google.android.libraries.navigation.internal.ge.a_2(ugcTileStore.e);
                ugcTileStore.l = googleMapConfiguration.a;
                int source = response.e;
                // Only these three source values are processed. Any other value is passed to au.a
                // and skips the switch and the prefetch step.
                if (source == au.a || source == au.g || source == au.f) {
                    an storeSource = ugcTileStore.g;
                    if (storeSource != an.GMM_ROAD_GRAPH) {
                        int responseVersion = response.a.e;
                        // A response version of zero never changes j, and j only moves to a
                        // different nonzero value. For example, with j = 5, version 7 sets j to 7,
                        // while version 0 or 5 leaves it at 5.
                        if (responseVersion != 0 && responseVersion != ugcTileStore.j) {
                            storeSource.name();
                            ugcTileStore.j = responseVersion;
                        }
                    }
                    // The switch is on source minus one, so case 0 handles source value 1, case 5
                    // handles 6, and case 6 handles 7. Any of the three accepted sources with
                    // another value falls to default.
                    switch (source - 1) {
                        case 0: {
                            av result = response.a;
                            // Bit 0x20 of the result flags triggers the M, N and O events. The O
                            // event also carries result.d.d().
                            if ((result.b & 0x20) != 0) {
                                ugcTileStore.m(r_2.M, request);
                                ugcTileStore.o(r_2.N, request);
                                ugcTileStore.n(r_2.O, request, result.d.d());
                            }
                            cc mapcacheManager;
                            try {
                                // Builds the stored tile from the response. The two exception
                                // types are handled differently below.
                                mapcacheManager = ugcTileStore.b(request, response, googleMapConfiguration);
                            } catch (IOException esf) {
                                // IO_ERROR is reported right away, and nothing more is reported
                                // for this request.
                                ugcTileStore.q(request, h_2.IO_ERROR, null);
                                // After IO_ERROR is reported, the coordinates are passed to d_3.a
                                // and the break leaves the switch. The prefetch step after the
                                // switch still runs.
                                ugcTileStore.d_3.a(((l_2) request).b);
                                com.google.android.libraries.navigation.internal.b.b.c(com.google.android.libraries.navigation.internal.nv.a_2.a,
                                        '\u0497', esf, aa.a);
                                mapcacheManager = null;
                                break;
                            } catch (x_2 cve) {
                                // In this case the coordinates are passed to d_3.a and the failure
                                // is logged, but processing continues with a null tile, so a
                                // status can still be reported below.
                                ugcTileStore.d_3.a(((l_2) request).b);
                                ((com.google.android.libraries.navigation.internal.aap.h_2) com.google.android.libraries.navigation.internal.aap.j_2.b_3.G(1176))
                                        .p();
                                mapcacheManager = null;
                            }
                            // Without a stored tile, only report when the response carries data worth tracking.
                            if (mapcacheManager == null) {
                                if (!request.m()) {
                                    break;
                                }
                                // With no tile and a request where m() is true, bit 0x20 or 0x400
                                // must be set to go on. For example, flags 0x400 continues, while
                                // flags 0 breaks without calling q.
                                int flags = response.a.b;
                                if ((flags & 0x20) == 0 && (flags & 0x400) == 0) {
                                    break;
                                }
                            }
                            // Picks which load event to record from the request kind: requests
                            // where m() is true first, then requests with g set, then all others.
                            if (request.m()) {
                                ugcTileStore.m(r_2.ae, request);
                                ugcTileStore.o(r_2.af, request);
                            } else if (((l_2) request).g) {
                                ugcTileStore.m(r_2.L, request);
                            } else {
                                ugcTileStore.m(r_2.K, request);
                            }
                            h_2 status = h_2.OK;
                            // The offline check only runs for requests whose d satisfies br.l.
                            // Every other request keeps OK.
                            if (br.l(((l_2) request).d)) {
                                if (mapcacheManager != null) {
                                    status = ugcTileStore.u(mapcacheManager) ? h_2.OK : h_2.NOT_OFFLINEABLE;
                                } else {
                                    // With no stored tile, the raw bytes from w are checked
                                    // instead. Null bytes give NOT_OFFLINEABLE without calling
                                    // k.b.
                                    byte[] bytes = aa.w(request, response);
                                    try {
                                        status = bytes != null
                                            && ugcTileStore.k.b(aa.w(request, response)) ? h_2.OK : h_2.NOT_OFFLINEABLE;
                                    } catch (IOException esf2) {
                                        com.google.android.libraries.navigation.internal.b.b.c(com.google.android.libraries.navigation.internal.nv.a_2.a,
                                                '\u0492', esf2, aa.a);
                                        status = h_2.IO_ERROR;
                                    }
                                }
                            }
                            ci ugctilestorageprovider = ugcTileStore.d_3;
                            cd requestCoordinates = ((l_2) request).b;
                            // d_3.b is always called for the coordinates. On IO_ERROR, d_3.a is
                            // also called right after it.
                            ugctilestorageprovider.b(requestCoordinates);
                            if (status == h_2.IO_ERROR) {
                                ugctilestorageprovider.a(requestCoordinates);
                            }
                            ugcTileStore.q(request, status, mapcacheManager);
                            break;
                        }
                        // Builds a fresh tile proto from the response with the version taken from
                        // response.d, passes it to p, and reports NOT_EXIST with no tile.
                        case 5: {
                            int newDataVersion = aa.g(response.d);
                            s_2 mapTileDataManager = (s_2) com.google.android.libraries.navigation.internal.dj.t_2.a.q();
                            cd tileCoordinates = ((l_2) request).b;
                            com.google.android.libraries.navigation.internal.ge.a_2 mapConfig = new com.google.android.libraries.navigation.internal.ge.a_2(ugcTileStore.e);
                            ugcTileStore.x(mapTileDataManager, tileCoordinates, response, mapConfig, newDataVersion);
                            ugcTileStore.p(request, (com.google.android.libraries.navigation.internal.dj.t_2) mapTileDataManager.u());
                            d ulTileStore = ugcTileStore.r.c;
                            // The ul store gets the response's identifiers and both versions only
                            // when it exists and its l() is true.
                            if (ulTileStore != null && ulTileStore.l()) {
                                ulTileStore.o(tileCoordinates, response.b_3, response.c, response.a.e, newDataVersion);
                            }
                            // Reporting happens before d_3.b releases the coordinates and before
                            // the AA event is recorded.
                            ugcTileStore.q(request, h_2.NOT_EXIST, null);
                            ugcTileStore.d_3.b(tileCoordinates);
                            ugcTileStore.m(r_2.aa, request);
                            break;
                        }
                        case 6: {
                            // The server data is unchanged: refresh the tile already held locally.
                            boolean z = false;
                            cf mapdisplaytilemanager = ugcTileStore.r;
                            d ulTileStore2 = mapdisplaytilemanager.c;
                            cd tileCoordinates = ((l_2) request).b;
                            av result2 = response.a;
                            int responseDataVerions = result2.e;
                            String responseDataVersionId = result2.h;
                            g_2 mainTileStore = mapdisplaytilemanager.b;
                            cc targetTile = null;
                            // Lookup order: the main store first. If the main store has no tile,
                            // either the ul store alone (when the store's q is false) or the gpu
                            // and ul stores together.
                            if (mainTileStore.i(tileCoordinates)) {
                                targetTile = ugcTileStore.c(mainTileStore, tileCoordinates, request);
                            } else if (!ugcTileStore.q) {
                                if (ulTileStore2 != null && ulTileStore2.i(tileCoordinates)) {
                                    targetTile = ulTileStore2.c(tileCoordinates);
                                }
                            } else {
                                // t is the gpu store's tile proto and gt is the ul store's tile
                                // proto. Either can be null.
                                d gpuTileStore = mapdisplaytilemanager.d;
                                com.google.android.libraries.navigation.internal.dj.t_2 t = null;
                                com.google.android.libraries.navigation.internal.dj.t_2 gt = ulTileStore2 != null ? ulTileStore2.a(tileCoordinates) : null;
                                if (gpuTileStore != null) {
                                    t = gpuTileStore.a(tileCoordinates);
                                }
                                if (t != null) {
                                    // For example, with t.m = 3 and gt.m = 5: if gt has bit 0x2000
                                    // and gt.p = 3, the tile is built by j from the gpu store with
                                    // gt; if gt.p = 4, the ul store's copy is used. If gt is null
                                    // or t.m > gt.m, the gpu store's copy is used.
                                    if (gt != null && t.m <= gt.m) {
                                        if ((gt.b & 0x2000) != 0 && gt.p == t.m) {
                                            z = true;
                                        }
                                        if (z) {
                                            aq.q(gpuTileStore);
                                            targetTile = ugcTileStore.j(tileCoordinates, gpuTileStore, gt, false);
                                        } else {
                                            targetTile = ulTileStore2.c(tileCoordinates);
                                        }
                                    } else {
                                        aq.q(gpuTileStore);
                                        targetTile = gpuTileStore.c(tileCoordinates);
                                    }
                                } else if (gt != null && (gt.b & 0x2000) == 0) {
                                    aq.q(ulTileStore2);
                                    targetTile = ulTileStore2.c(tileCoordinates);
                                }
                            }
                            // When no target is found or the check below fails, this case finishes
                            // without calling q or recording events.
                            if (targetTile != null) {
                                com.google.android.libraries.navigation.internal.dj.t_2 gt2 = targetTile.b();
                                // A null c falls back to the default metadata p_2.a, so the
                                // comparison below never dereferences null.
                                com.google.android.libraries.navigation.internal.dj.p_2 tileMetadata = gt2.c == null
                                        ? com.google.android.libraries.navigation.internal.dj.p_2.a
                                        : gt2.c;
                                // The tile is refreshed only if its o flag is set, or if its
                                // metadata h and d equal the response's b_3 and c.
                                if (gt2.o || (tileMetadata.h.equals(response.b_3) && tileMetadata.d.equals(response.c))) {
                                    // The old data stamp and version id are saved before the
                                    // update. Later branches compare them against the response.
                                    String previousDataStamp = gt2.l;
                                    int oldVersionId = gt2.k;
                                    // Makes a builder copy of the tile proto so the response can
                                    // be applied through x without changing gt2.
                                    s_2 dctMtile = (s_2) gt2.bh(5, null);
                                    dctMtile.y(gt2);
                                    com.google.android.libraries.navigation.internal.ms.a_2 mapConfigSource = ugcTileStore.e;
                                    com.google.android.libraries.navigation.internal.ge.a_2 mapConfig = new com.google.android.libraries.navigation.internal.ge.a_2(mapConfigSource);
                                    int newDataVerions = aa.g(response.d);
                                    ugcTileStore.x(dctMtile, tileCoordinates, response, mapConfig, newDataVerions);
                                    com.google.android.libraries.navigation.internal.dj.t_2 finalTargetProto = (com.google.android.libraries.navigation.internal.dj.t_2) dctMtile.u();
                                    targetTile.e(finalTargetProto);
                                    // A tile with o set or bit 0x2000 set gets the offline form of
                                    // the unchanged-data state.
                                    targetTile.f(finalTargetProto.o || (finalTargetProto.b & 0x2000) != 0 ? as.OFFLINE_UPDATED_FROM_NETWORK_DATA_UNCHANGED : as.UPDATED_FROM_NETWORK_DATA_UNCHANGED);
                                    cc patchTile = targetTile;
                                    if (ulTileStore2 != null) {
                                        if (ulTileStore2.l()) {
                                            // For a tile with o set, the ul store receives a copy
                                            // with bit 0x2000 set, p set to the tile's m, bit
                                            // 0x1000 cleared and o false, together with empty
                                            // bytes.
                                            if (finalTargetProto.o) {
                                                s_2 dctMSource = (s_2) finalTargetProto.bh(5, null);
                                                dctMSource.y(finalTargetProto);
                                                long offlineVersion = finalTargetProto.m;
                                                // This check-and-call pair runs before each direct
                                                // write to the builder's message.
                                                if (!dctMSource.b_3.I()) {
                                                    dctMSource.w();
                                                }
                                                com.google.android.libraries.navigation.internal.dj.t_2 offlineProto = (com.google.android.libraries.navigation.internal.dj.t_2) dctMSource.b_3;
                                                offlineProto.b |= 0x2000;
                                                offlineProto.p = offlineVersion;
                                                if (!dctMSource.b_3.I()) {
                                                    dctMSource.w();
                                                }
                                                com.google.android.libraries.navigation.internal.dj.t_2 updatedProto = (com.google.android.libraries.navigation.internal.dj.t_2) dctMSource.b_3;
                                                updatedProto.b &= ~0x1000;
                                                updatedProto.o = false;
                                                ulTileStore2.p((com.google.android.libraries.navigation.internal.dj.t_2) dctMSource.u(),
                                                        new byte[0], mapConfigSource);
                                            } else if (ulTileStore2.i(tileCoordinates)) {
                                                ulTileStore2.h(finalTargetProto);
                                            }
                                        }
                                        // A rebuilt tile is tried only when the tile's old k
                                        // differs from the response's e. For example, k = 4 and e
                                        // = 4 keeps the target tile as it is.
                                        if (oldVersionId != responseDataVerions) {
                                            d gputs = mapdisplaytilemanager.d;
                                            cc updatedTile;
                                            // The gpu tile must match the tile's m for o tiles, or
                                            // match its p for tiles with bit 0x2000. Otherwise the
                                            // ul store is used if it has the tile.
                                            if (finalTargetProto.o && gputs != null) {
                                                com.google.android.libraries.navigation.internal.dj.t_2 gt3 = gputs.a(tileCoordinates);
                                                if (gt3 == null || gt3.m != finalTargetProto.m) {
                                                    updatedTile = null;
                                                } else {
                                                    updatedTile = ugcTileStore.j(tileCoordinates, gputs, finalTargetProto, true);
                                                }
                                            } else if ((finalTargetProto.b & 0x2000) != 0 && gputs != null) {
                                                com.google.android.libraries.navigation.internal.dj.t_2 gt4 = gputs.a(tileCoordinates);
                                                if (gt4 == null || gt4.m != finalTargetProto.p) {
                                                    updatedTile = null;
                                                } else {
                                                    updatedTile = ugcTileStore.j(tileCoordinates,
                                                         gputs, finalTargetProto, true);
                                                }
                                            } else if (ulTileStore2.i(tileCoordinates)) {
                                                updatedTile = ugcTileStore.j(tileCoordinates, ulTileStore2, finalTargetProto, true);
                                            } else {
                                                updatedTile = null;
                                            }
                                            // When no rebuilt tile is produced, patchTile stays as
                                            // the refreshed target tile.
                                            if (updatedTile != null) {
                                                patchTile = updatedTile;
                                            }
                                        }
                                    }
                                    // The main store is written only for requests where m() is
                                    // false.
                                    if (!request.m()) {
                                        mainTileStore.f(tileCoordinates, patchTile);
                                    }
                                    ugcTileStore.m(r_2.P, request);
                                    ugcTileStore.n(r_2.Q, request, patchTile.a());
                                    // Events are chosen in order: the stamp is unchanged, then the
                                    // tile has o set, then the request has i set, then all other
                                    // cases. Each pair also carries patchTile.a().
                                    if (previousDataStamp.equals(responseDataVersionId)) {
                                        ugcTileStore.m(r_2.R, request);
                                        ugcTileStore.n(r_2.S, request, patchTile.a());
                                    } else if (finalTargetProto.o) {
                                        ugcTileStore.m(r_2.X, request);
                                        ugcTileStore.n(r_2.Y, request, patchTile.a());
                                    } else if (((l_2) request).i) {
                                        ugcTileStore.m(r_2.T, request);
                                        ugcTileStore.n(r_2.U, request, patchTile.a());
                                    } else {
                                        ugcTileStore.m(r_2.V, request);
                                        ugcTileStore.n(r_2.W, request, patchTile.a());
                                    }
                                    ugcTileStore.d_3.b(tileCoordinates);
                                    h_2 status2 = h_2.OK;
                                    // As in case 0, only requests whose d satisfies br.l are
                                    // checked for offlineability, here against patchTile.
                                    if (br.l(((l_2) request).d)
                                         && !ugcTileStore.u(patchTile)) {
                                        status2 = h_2.NOT_OFFLINEABLE;
                                    }
                                    ugcTileStore.q(request, status2, patchTile);
                                }
                            }
                            break;
                        }
                        // Accepted sources whose value is not 1, 6 or 7 are passed to au.a and
                        // nothing is reported for them.
                        default:
                            au.a(source);
                            break;
                    }
                    // This runs after the switch for all three accepted sources, including after
                    // the IO_ERROR break. It only calls r.a when the request's a equals the
                    // store's g.
                    boolean routePrefetch = ((l_2) request).d == dc.PREFETCH_ROUTE;
                    if (((l_2) request).a == ugcTileStore.g) {
                        ugcTileStore.r.a(routePrefetch);
                    }
                } else {
                    // Responses from other sources are not handled here.
                    au.a(source);
                }
            }
        } catch (Throwable sftTagException) {
            // Ends the trace section before rethrowing. A failure inside endSection is attached as
            // suppressed, so the original throwable propagates.
            if (localTraceScope != null) {
                try {
                    Trace.endSection();
                } catch (Throwable th) {
                    sftTagException.addSuppressed(th);
                }
            }
            throw sftTagException;
        }
        // On the normal path the section is ended here, once.
        if (localTraceScope != null) {
            Trace.endSection();
        }
    }

    /**
     * Failure callback. Four specific error values are passed on to the store's e, and every other
     * error is reported as NETWORK_ERROR.
     */
    @Override // com.google.android.libraries.navigation.internal.rf.p_2
    public final void a(br request, com.google.android.libraries.navigation.internal.ii.m_2 error) {
        com.google.android.libraries.navigation.internal.oj.d localTraceScope = com.google.android.libraries.navigation.internal.oj.e.b("DashServerTileStore.onPaintFailureResponse");
        try {
            aa ugcTileStore = this.b_3;
            synchronized (ugcTileStore.b) {
                boolean em = false;
                // Only these four error values take the store's own handling path. Any other error
                // reaches the else branch.
                if (error.equals(com.google.android.libraries.navigation.internal.ii.m_2.m) || error.equals(com.google.android.libraries.navigation.internal.ii.m_2.h) || error.equals(com.google.android.libraries.navigation.internal.ii.m_2.j) || error.equals(com.google.android.libraries.navigation.internal.ii.m_2.p)) {
                    em = true;
                }
                if (em) {
                    ugcTileStore.e(request, error);
                } else {
                    // Coordinates are passed to d_3.a only for requests where m() is false, but
                    // NETWORK_ERROR is reported for every request that reaches this branch.
                    if (!request.m()) {
                        ugcTileStore.d_3.a(request.b());
                    }
                    ugcTileStore.q(request, h_2.NETWORK_ERROR, null);
                }
            }
        } catch (Throwable failure) {
            // Same cleanup as the success callback: end the section, attach any failure from it as
            // suppressed, and rethrow the original.
            if (localTraceScope != null) {
                try {
                    Trace.endSection();
                } catch (Throwable th) {
                    failure.addSuppressed(th);
                }
            }
            throw failure;
        }
        if (localTraceScope != null) {
            Trace.endSection();
        }
    }
}

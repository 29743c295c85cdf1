/*
 * Turns raw parameter records into typed parameter groups for the ft.d interface. Each plain
 * accessor asks Q for the hq record of one hp group, compares the record's case field c with the
 * number tied to that group, and casts the payload d only on a match. Some accessors then pass the
 * chosen message to the g_2 object from am() to build a derived type, and others hand this whole
 * object to static helpers in ft.b. Q and am come from a subclass such as d, so each call reads a
 * fresh record, and b keeps no state of its own.
 */
package com.google.android.libraries.navigation.internal.gr;

import com.google.android.libraries.navigation.internal.aei.ki;
import com.google.android.libraries.navigation.internal.aei.pc;
import com.google.android.libraries.navigation.internal.aem.aa;
import com.google.android.libraries.navigation.internal.aem.bm;
import com.google.android.libraries.navigation.internal.aem.bq;
import com.google.android.libraries.navigation.internal.aem.cf;
import com.google.android.libraries.navigation.internal.aem.cn_2;
import com.google.android.libraries.navigation.internal.aem.co;
import com.google.android.libraries.navigation.internal.aem.dx;
import com.google.android.libraries.navigation.internal.aem.ed;
import com.google.android.libraries.navigation.internal.aem.ee;
import com.google.android.libraries.navigation.internal.aem.ew;
import com.google.android.libraries.navigation.internal.aem.fl;
import com.google.android.libraries.navigation.internal.aem.fv;
import com.google.android.libraries.navigation.internal.aem.fx;
import com.google.android.libraries.navigation.internal.aem.fz;
import com.google.android.libraries.navigation.internal.aem.ic;
import com.google.android.libraries.navigation.internal.aem.ig;
import com.google.android.libraries.navigation.internal.aem.im;
import com.google.android.libraries.navigation.internal.aem.lt;
import com.google.android.libraries.navigation.internal.aem.lx;
import com.google.android.libraries.navigation.internal.aem.mb;
import com.google.android.libraries.navigation.internal.aem.mh;
import com.google.android.libraries.navigation.internal.aem.oc;
import com.google.android.libraries.navigation.internal.aem.pj;
import com.google.android.libraries.navigation.internal.aem.pk;
import com.google.android.libraries.navigation.internal.aem.pq;
import com.google.android.libraries.navigation.internal.aem.z;
import com.google.android.libraries.navigation.internal.afq.af;
import com.google.android.libraries.navigation.internal.routes.bs;
import com.google.android.libraries.navigation.internal.routes.ca;
import com.google.android.libraries.navigation.internal.routes.cg;
import com.google.android.libraries.navigation.internal.routes.ct;
import com.google.android.libraries.navigation.internal.routes.ej;
import com.google.android.libraries.navigation.internal.routes.er;
import com.google.android.libraries.navigation.internal.routes.et;
import com.google.android.libraries.navigation.internal.routes.ev;
import com.google.android.libraries.navigation.internal.routes.gj;
import com.google.android.libraries.navigation.internal.routes.gm;
import com.google.android.libraries.navigation.internal.routes.hp;
import com.google.android.libraries.navigation.internal.routes.hq;
import com.google.android.libraries.navigation.internal.routes.hv;
import com.google.android.libraries.navigation.internal.routes.jd;
import com.google.android.libraries.navigation.internal.routes.kp;
import com.google.android.libraries.navigation.internal.routes.kr;
import com.google.android.libraries.navigation.internal.routes.lj;
import com.google.android.libraries.navigation.internal.routes.oq;
import com.google.android.libraries.navigation.internal.routes.ot;
import com.google.android.libraries.navigation.internal.routes.pl;
import com.google.android.libraries.navigation.internal.routes.pp;
import com.google.android.libraries.navigation.internal.routes.pr;
import com.google.android.libraries.navigation.internal.routes.rk;
import com.google.android.libraries.navigation.internal.routes.v_2;
import com.google.android.libraries.navigation.internal.gu.g_2;

import java.io.PrintWriter;

/**
 * Reads each parameter group through Q(); when the stored case doesn't match the
 * group, the group's default instance is returned.
 */
public abstract class b implements com.google.android.libraries.navigation.internal.ft.d {
    /**
     * The accessors below that read a record follow one pattern: fetch a fresh record from Q for a
     * single group, then use its payload d only when the case number c matches that group's
     * number.
     */
    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final mh A() {
        hq data = Q(hp.TRANSIT_DIRECTIONS);
        // Case 247 means d holds an mh. A record with c equal to 0 or 238 returns the shared
        // default mh.a, so the cast runs only on a matching record.
        if (data.c == 247) {
            return (mh) data.d;
        }
        return mh.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final oc B() {
        hq data = Q(hp.UGC_MIDTRIP);
        // Only case 238 yields the stored oc; any other case gives oc.a.
        if (data.c == 238) {
            return (oc) data.d;
        }
        return oc.a;
    }

    /**
     * This accessor returns a pk that store.d builds, and never a value read straight from the
     * record.
     */
    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final pk C() {
        g_2 store = am();
        hq data = Q(hp.USER_GENERATED_CONTENT);
        // The pj chosen by the case-28 check, or pj.a when the case differs, goes to store.d, so a
        // group that was never set still produces a pk built from the default.
        return store.d(data.c == 28 ? (pj) data.d : pj.a);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final pq D() {
        hq data = Q(hp.VMS_DATA_BACK);
        // For example, c equal to 175 returns d as a pq, while 176, the MAP_CONTENT number, still
        // gives pq.a.
        if (data.c == 175) {
            return (pq) data.d;
        }
        return pq.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final af E() {
        // The static helper ft.b.b computes this value from this object itself rather than from
        // one record, so no case check happens here.
        return com.google.android.libraries.navigation.internal.ft.b.b(this);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final v_2 F() {
        hq data = Q(hp.CAR);
        // Case 45 selects the stored v_2; any other case, including a record meant for another
        // group, gives v_2.a.
        if (data.c == 45) {
            return (v_2) data.d;
        }
        return v_2.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final bs G() {
        hq data = Q(hp.DIRECTIONS_EXPERIMENTS);
        // Case 76 selects the stored bs; otherwise bs.a is returned.
        if (data.c == 76) {
            return (bs) data.d;
        }
        return bs.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ca H() {
        hq data = Q(hp.DIRECTIONS_PAGE);
        // Case 27 keeps the stored ca, and 28 belongs to USER_GENERATED_CONTENT, so each group's
        // number must stay exactly paired with its type.
        if (data.c == 27) {
            return (ca) data.d;
        }
        return ca.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final cg I() {
        hq data = Q(hp.ENROUTE);
        // Case 54 selects the stored cg; otherwise cg.a.
        if (data.c == 54) {
            return (cg) data.d;
        }
        return cg.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ct J() {
        hq data = Q(hp.FEEDBACK);
        // Case 34 selects the stored ct; otherwise ct.a.
        if (data.c == 34) {
            return (ct) data.d;
        }
        return ct.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ej K() {
        hq data = Q(hp.LOCATION);
        // Case 53 selects the stored ej; otherwise ej.a.
        if (data.c == 53) {
            return (ej) data.d;
        }
        return ej.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final er L() {
        // The helper ft.b.c receives this object, so any group it needs is still read through
        // these accessors and Q.
        return com.google.android.libraries.navigation.internal.ft.b.c(this);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final et M() {
        hq data = Q(hp.MAP_CONTENT_ANNOTATIONS);
        // Case 118 selects the stored et; otherwise et.a.
        if (data.c == 118) {
            return (et) data.d;
        }
        return et.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ev N() {
        hq data = Q(hp.MAP_LAYERS);
        // Case 111 selects the stored ev; otherwise ev.a.
        if (data.c == 111) {
            return (ev) data.d;
        }
        return ev.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final gj O() {
        // The helper ft.b.d derives this value from this object rather than from a single record.
        return com.google.android.libraries.navigation.internal.ft.b.d(this);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final gm P() {
        hq data = Q(hp.NAVIGATION_SDK);
        // Case 95 selects the stored gm. The fallback is the static gm.a_5, not a field named a as
        // in the other groups.
        if (data.c == 95) {
            return (gm) data.d;
        }
        return gm.a_5;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final hv R() {
        // The helper ft.b.e derives this value from this object rather than from a single record.
        return com.google.android.libraries.navigation.internal.ft.b.e(this);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final jd S() {
        hq data = Q(hp.PROMOTED_PLACES);
        // Case 85 selects the stored jd; otherwise jd.a.
        if (data.c == 85) {
            return (jd) data.d;
        }
        return jd.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final kp T() {
        hq data = Q(hp.SATELLITE);
        // Case 62 selects the stored kp; otherwise kp.a.
        if (data.c == 62) {
            return (kp) data.d;
        }
        return kp.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final kr U() {
        hq data = Q(hp.SAVED_STATE_EXPIRATION);
        // Case 58 selects the stored kr; otherwise kr.a.
        if (data.c == 58) {
            return (kr) data.d;
        }
        return kr.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final lj V() {
        hq data = Q(hp.SQLITE_TILE_CACHE);
        // Case 88 selects the stored lj; otherwise lj.a.
        if (data.c == 88) {
            return (lj) data.d;
        }
        return lj.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final oq W() {
        hq data = Q(hp.TEXT_TO_SPEECH);
        // Case 40 selects the stored oq; otherwise oq.a.
        if (data.c == 40) {
            return (oq) data.d;
        }
        return oq.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ot X() {
        hq data = Q(hp.TILE_TYPE_EXPIRATION);
        // Case 30 selects the stored ot. Its fallback is ot.b rather than a field named a.
        if (data.c == 30) {
            return (ot) data.d;
        }
        return ot.b;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final pl Y() {
        hq data = Q(hp.TRAFFIC);
        // Case 64 selects the stored pl; otherwise pl.a.
        if (data.c == 64) {
            return (pl) data.d;
        }
        return pl.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final pp Z() {
        hq data = Q(hp.TRANSIT_PAGES);
        // Case 91 selects the stored pp; otherwise pp.a.
        if (data.c == 91) {
            return (pp) data.d;
        }
        return pp.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final void aH(String str, PrintWriter printWriter) {
        throw null;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final pr aa() {
        hq data = Q(hp.TRANSIT_TRACKING);
        // Case 97 selects the stored pr; otherwise pr.a.
        if (data.c == 97) {
            return (pr) data.d;
        }
        return pr.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final rk ab() {
        hq data = Q(hp.VECTOR_MAPS);
        // Case 10 selects the stored rk; otherwise rk.a.
        if (data.c == 10) {
            return (rk) data.d;
        }
        return rk.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ki d() {
        hq data = Q(hp.NETWORK);
        // The type ki comes from the aei package, not aem or routes, but the same check applies:
        // case 42 or ki.a.
        if (data.c == 42) {
            return (ki) data.d;
        }
        return ki.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final pc e() {
        hq data = Q(hp.TRIGGER_EXPERIMENT_ID);
        // Case 107 selects the stored pc; otherwise pc.a.
        if (data.c == 107) {
            return (pc) data.d;
        }
        return pc.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final z f() {
        hq data = Q(hp.BLUE_DOT);
        // Case 183 selects the stored z; otherwise z.a. g() repeats this check.
        if (data.c == 183) {
            return (z) data.d;
        }
        return z.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final aa g() {
        // This repeats f()'s case-183 check inline instead of calling f(), then converts the
        // chosen z into an aa through store.a.
        g_2 store = am();
        hq data = Q(hp.BLUE_DOT);
        return store.a(data.c == 183 ? (z) data.d : z.a);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final com.google.android.libraries.navigation.internal.aem.aq h() {
        hq data = Q(hp.CRISIS);
        // This type has no import, so it is fully qualified; case 182 or the default aq.a.
        if (data.c == 182) {
            return (com.google.android.libraries.navigation.internal.aem.aq) data.d;
        }
        return com.google.android.libraries.navigation.internal.aem.aq.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final bm i() {
        // The helper ft.b.a derives this value from this object rather than from a single record.
        return com.google.android.libraries.navigation.internal.ft.b.a(this);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final bq j() {
        hq data = Q(hp.ESSENTIAL_ONLY_MODE_NON_MENDEL);
        // Case 284 selects the stored bq; otherwise bq.a.
        if (data.c == 284) {
            return (bq) data.d;
        }
        return bq.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final cf k() {
        hq data = Q(hp.EXPLORE_MAP);
        // Case 154 selects the stored cf; otherwise cf.a.
        if (data.c == 154) {
            return (cf) data.d;
        }
        return cf.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final cn_2 l() {
        hq data = Q(hp.FACTUAL_UGC);
        // Case 231 selects the stored cn_2; otherwise cn_2.a. m() repeats the same check.
        if (data.c == 231) {
            return (cn_2) data.d;
        }
        return cn_2.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final co m() {
        g_2 store = am();
        hq data = Q(hp.FACTUAL_UGC);
        // The same case-231 choice as l() goes to store.b, which turns the cn_2, or its default,
        // into a co.
        return store.b(data.c == 231 ? (cn_2) data.d : cn_2.a);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final dx n() {
        hq data = Q(hp.IMMERSIVE_VIEW_XR);
        if (data.c == 274) {
            return (dx) data.d;
        }
        return dx.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ee o() {
        g_2 store = am();
        hq data = Q(hp.INDOOR);
        // The INDOOR record yields an ed for case 210, or ed.a otherwise, and store.c turns it
        // into an ee.
        return store.c(data.c == 210 ? (ed) data.d : ed.a);
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ew p() {
        hq data = Q(hp.LIVE_TRIPS);
        // Case 198 selects the stored ew; otherwise ew.a.
        if (data.c == 198) {
            return (ew) data.d;
        }
        return ew.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final fl q() {
        hq data = Q(hp.LOCATION_SHARING);
        // Case 87 selects the stored fl; otherwise fl.a.
        if (data.c == 87) {
            return (fl) data.d;
        }
        return fl.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final fv r() {
        hq data = Q(hp.MAP_CONTENT);
        // Case 176 selects the stored fv; otherwise fv.a.
        if (data.c == 176) {
            return (fv) data.d;
        }
        return fv.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final fx s() {
        hq data = Q(hp.MAP_CORE_GEO_CONSUMER);
        // Case 248 selects the stored fx; otherwise fx.a.
        if (data.c == 248) {
            return (fx) data.d;
        }
        return fx.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final fz t() {
        hq data = Q(hp.MAP_CORE);
        // Case 240 selects the stored fz; otherwise fz.a.
        if (data.c == 240) {
            return (fz) data.d;
        }
        return fz.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ic u() {
        hq data = Q(hp.NAVIGATION2);
        // Case 250 selects the stored ic; otherwise ic.a.
        if (data.c == 250) {
            return (ic) data.d;
        }
        return ic.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final ig v() {
        hq data = Q(hp.NAVIGATION_CAMERA);
        // Case 257 selects the stored ig; otherwise ig.a.
        if (data.c == 257) {
            return (ig) data.d;
        }
        return ig.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final im w() {
        hq data = Q(hp.NOTIFICATIONS);
        // Case 59 selects the stored im; otherwise im.a.
        if (data.c == 59) {
            return (im) data.d;
        }
        return im.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final lt x() {
        hq data = Q(hp.SQLITE_RESOURCE_CACHE);
        // Case 282 selects the stored lt; otherwise lt.a.
        if (data.c == 282) {
            return (lt) data.d;
        }
        return lt.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final lx y() {
        hq data = Q(hp.SYSTEM_HEALTH);
        // Case 171 selects the stored lx; otherwise lx.a.
        if (data.c == 171) {
            return (lx) data.d;
        }
        return lx.a;
    }

    @Override // com.google.android.libraries.navigation.internal.ft.d
    public final mb z() {
        hq data = Q(hp.TERRA);
        // Case 187 selects the stored mb; otherwise mb.a.
        if (data.c == 187) {
            return (mb) data.d;
        }
        return mb.a;
    }
}

/*
 * Chooses which TraceSpan to start for a name. When ay.c reports true for
 * I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS it starts an EndSignalTraceSpan through beginGmmSpan.
 * Otherwise it uses a TraceSectionSpan if Trace.isEnabled() is true, or the shared NOOP if not.
 * The begin variants differ in how they build the name, by appending a Traceable's name, an enum
 * constant's name or an object's simple class name to className.
 */
package com.google.android.libraries.navigation.internal.tracing;

import androidx.tracing.Trace;

import com.google.android.libraries.navigation.internal.aad.ay;
import com.google.android.libraries.navigation.internal.aad.az;
import com.google.android.libraries.navigation.internal.zb.a_2;

public final class TraceSpans {
    public static final TraceSpan NOOP = new NoopTraceSpan();

    public static final TraceSpan begin(String className) {
        // The ay.c check comes before Trace.isEnabled, so when it is true the span is an
        // EndSignalTraceSpan even if androidx tracing is off.
        if (ay.c(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS)) {
            return beginGmmSpan(className);
        }
        if (Trace.isEnabled()) {
            return TraceSectionSpan.begin(className);
        }
        return NOOP;
    }

    public static TraceSpan beginNamed(String className, a_2 name) {
        if (ay.c(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS)) {
            // String.valueOf turns a null name into "null" instead of throwing, so className plus
            // "null" becomes the span name.
            String str = className.concat(String.valueOf(name));
            return beginGmmSpan(str);
        }
        if (Trace.isEnabled()) {
            String str = className.concat(String.valueOf(name));
            return TraceSectionSpan.begin(str);
        }
        return NOOP;
    }

    public static TraceSpan beginEnum(String className, Enum e) {
        if (ay.c(az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS)) {
            // e.name() runs before String.valueOf, so a null e throws NullPointerException in
            // either of the first two branches.
            String str = className.concat(String.valueOf(e.name()));
            return beginGmmSpan(str);
        }
        if (Trace.isEnabled()) {
            String str = className.concat(String.valueOf(e.name()));
            return TraceSectionSpan.begin(str);
        }
        return NOOP;
    }

    public static TraceSpan beginFor(String className, Object obj) {
        // A Traceable goes through beginNamed and so may get an EndSignalTraceSpan; any other
        // object skips the ay.c check and can only get a section span or NOOP.
        if (obj instanceof Traceable) {
            return beginNamed(className, ((Traceable) obj).traceName());
        }
        if (Trace.isEnabled()) {
            // For example, className "Load" and an ArrayList give the section name
            // "LoadArrayList"; a null obj throws NullPointerException here at getClass.
            String str = className.concat(obj.getClass().getSimpleName());
            return TraceSectionSpan.begin(str);
        }
        return NOOP;
    }

    public static TraceSpan beginGmmSpan(String className) {
        // The name passed to ay.b is not cut to 127 characters the way TraceSectionSpan.begin cuts
        // it.
        return new EndSignalTraceSpan(ay.b("com/google/apps/tiktok/tracing/contrib/gmm/GmmSpans", "beginTikTokSpan", 271, className, az.I_HAVE_PERMISSION_TO_USE_RESTRICTED_APIS));
    }
}

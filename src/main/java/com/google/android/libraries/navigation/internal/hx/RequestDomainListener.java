/*
 * Request-finished callback, run on the executor given to its superclass, that records per-host
 * metrics for each finished request. It reads two counts from the request's metrics, using 0 when
 * a count is absent. It shortens the URL's host with id.e's pattern and tags recorder.b with that
 * host under REQUEST_DOMAIN. It then passes the two counts to the al values stored under m_2.s and
 * m_2.t.
 */
package com.google.android.libraries.navigation.internal.hx;

import android.net.Uri;

import com.google.android.libraries.navigation.internal.aal.am;
import com.google.android.libraries.navigation.internal.id.m_2;
import com.google.android.libraries.navigation.internal.kt.al;
import com.google.android.libraries.navigation.internal.kw.x_2;

import java.util.concurrent.Executor;
import java.util.regex.Matcher;

import org.chromium.net.t_2;

final class RequestDomainListener extends t_2.a_2 {
    private final com.google.android.libraries.navigation.internal.ahz.a_2 timeSource;

    public RequestDomainListener(Executor executor, com.google.android.libraries.navigation.internal.ahz.a_2 timeSource) {
        super(executor);
        this.timeSource = timeSource;
    }

    @Override
    public final void onRequestFinished(t_2 request) {
        String host;
        // am.i(...).e(0L) gives 0 when m() yields null, so a missing metric is recorded as zero.
        // This count goes to m_2.s, and the one from g() goes to m_2.t.
        long firstCount = ((Long) am.i(request.d().m()).e(0L)).longValue();
        long secondCount = ((Long) am.i(request.d().g()).e(0L)).longValue();
        String rawHost = Uri.parse(request.f()).getHost();
        // A URL with no host, such as a relative one, returns early, before the time source is
        // asked for a recorder, so nothing is recorded.
        if (rawHost == null) {
            return;
        }
        // A recorder is fetched from timeSource on every finished request rather than once at
        // construction.
        com.google.android.libraries.navigation.internal.id.e recorder = (com.google.android.libraries.navigation.internal.id.e) this.timeSource.a();
        Matcher matcher = com.google.android.libraries.navigation.internal.id.e.a.matcher(rawHost);
        // find() takes the first match anywhere in the host. With no match, the full host string
        // is recorded unchanged.
        if (matcher.find()) {
            host = matcher.group();
        } else {
            host = rawHost;
        }
        com.google.android.libraries.navigation.internal.ku.c metrics = recorder.b;
        metrics.l(x_2.REQUEST_DOMAIN, new com.google.android.libraries.navigation.internal.id.d(host));
        ((al) metrics.d(m_2.s)).a(firstCount);
        ((al) metrics.d(m_2.t)).a(secondCount);
    }
}

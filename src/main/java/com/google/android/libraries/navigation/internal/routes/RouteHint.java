package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class RouteHint extends bj implements da {
    private static volatile dh parser;
    public static final RouteHint DEFAULT_INSTANCE;

    static {
        RouteHint routeHint = new RouteHint();
        DEFAULT_INSTANCE = routeHint;
        bj.G(RouteHint.class, routeHint);
    }

    private RouteHint() {
    }

    @Override // com.google.android.libraries.navigation.internal.agu.bj
    public final Object bh(int method, Object arg) {
        if (method - 1 != 0) {
            if (method - 1 != 2) {
                if (method - 1 != 3) {
                    if (method - 1 != 4) {
                        if (method - 1 != 5) {
                            if (method - 1 == 6) {
                                dh current = parser;
                                if (current == null) {
                                    synchronized (RouteHint.class) {
                                        current = parser;
                                        if (current == null) {
                                            current = new bd (DEFAULT_INSTANCE);
                                            parser = current;
                                        }
                                    }
                                }
                                return current;
                            }
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new RouteHintImpl();
                }
                return new RouteHint();
            }
            return new dl(DEFAULT_INSTANCE, "", null);
        }
        return (byte) 1;
    }
}

/*
 * Carries no fields of its own and answers the integer-coded requests that bh receives: a constant
 * byte, a dl with a null array, fresh instances, an EventBuilder, the shared default instance or a
 * parser built on first use. The static block creates DEFAULT_INSTANCE and assigns it before
 * passing it to bj.G, and every path that needs a template, the dl, the parser and EventBuilder,
 * starts from that one object.
 */
package com.google.android.libraries.navigation.internal.routes;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class EmptyEvent extends bj implements da {
    private static volatile dh parser;
    public static final EmptyEvent DEFAULT_INSTANCE;

    static {
        EmptyEvent emptyEvent = new EmptyEvent();
        DEFAULT_INSTANCE = emptyEvent;
        bj.G(EmptyEvent.class, emptyEvent);
    }

    /**
     * Private and empty; instances come from the static block and from code 4.
     */
    private EmptyEvent() {
    }

    /**
     * Codes: 1 gives the byte 1, 3 a dl over DEFAULT_INSTANCE with a null array, 4 a new
     * EmptyEvent, 5 a new EventBuilder, 6 DEFAULT_INSTANCE and 7 the shared parser. arg is not
     * read, and code 2 or any code outside 1 to 7 ends in a NullPointerException from throw null.
     */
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
                                    // The second null check inside the lock means that a thread
                                    // which waited for the lock reuses the bd that another thread
                                    // has already stored.
                                    synchronized (EmptyEvent.class) {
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
                    return new EventBuilder();
                }
                return new EmptyEvent();
            }
            return new dl(DEFAULT_INSTANCE, "", null);
        }
        return (byte) 1;
    }
}

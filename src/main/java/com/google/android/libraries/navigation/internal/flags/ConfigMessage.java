/*
 * Holds one list field, items, and answers the integer-coded requests that bh receives: a constant
 * byte, a dl built from the default instance, fresh instances, a StatusBuilder, the shared default
 * instance, or a parser built once and cached. The static block creates DEFAULT_INSTANCE through
 * the private constructor and assigns it before calling bj.G, so the field is already set when G
 * runs. Every instance, the default included, starts with items set to dk.b.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.ca;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class ConfigMessage extends bj implements da {
    /**
     * Stays null until the first code 7 request and is reused after that; being volatile, a thread
     * that reads it without the lock sees either null or a fully published bd.
     */
    private static volatile dh parser;
    public static final ConfigMessage DEFAULT_INSTANCE;
    public ca items;


    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        bj.G(ConfigMessage.class, configMessage);
    }

    /**
     * Private, so new instances come only from the static block and from code 4 in bh.
     */
    private ConfigMessage() {
        this.items = dk.b;
    }

    /**
     * Dispatches on method and never reads arg: 1 gives the byte 1, 3 a dl over DEFAULT_INSTANCE
     * whose array carries Annotation.class, 4 a new ConfigMessage, 5 a new StatusBuilder, 6
     * DEFAULT_INSTANCE and 7 the cached parser. Code 2, zero, negatives and anything above 7 reach
     * throw null, which raises a NullPointerException.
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
                                    // Reading parser again under the class lock means that when
                                    // two threads both saw null, only the first builds a bd and
                                    // the second returns the stored one.
                                    synchronized (ConfigMessage.class) {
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
                    return new StatusBuilder();
                }
                return new ConfigMessage();
            }
            return new dl(DEFAULT_INSTANCE, "", new Object[]{"", Annotation.class});
        }
        return (byte) 1;
    }
}

/*
 * Message type with no instance fields. By op number, its bh method returns a dl with no entry
 * array, a fresh instance, an EmptyMessageBuilder, the shared DEFAULT_INSTANCE, or a PARSER that
 * is built once and then reused. NavigationConfig holds one in its private limits field.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class EmptyMessage extends bj implements da {
    public static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();
    private static volatile dh PARSER = null;

    private EmptyMessage() {
    }

    static {
        bj.G(EmptyMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                EmptyMessage emptyMessage = DEFAULT_INSTANCE;
                // Unlike the other message classes here, this passes null instead of an array as
                // the third dl argument.
                return new dl(emptyMessage, "", null);
            }
            if (op == 3) {
                return new EmptyMessage();
            }
            if (op == 4) {
                return new EmptyMessageBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Op 1, or any op above 6, throws a NullPointerException.
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (EmptyMessage.class) {
                    dhVar = PARSER;
                    if (dhVar == null) {
                        dhVar = new bd(DEFAULT_INSTANCE);
                        PARSER = dhVar;
                    }
                }
            }
            return dhVar;
        }
        // Op 0 returns 1 unconditionally.
        return (byte) 1;
    }
}

/*
 * Message type with count, start, end, kind and label fields. Kind starts at 0 and label at an
 * empty string on every instance, the default included. Its bh method dispatches on method minus
 * one, returning builders, fresh instances, the shared default or a PARSER made on first use.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class Annotation extends bj implements da {
    public static final Annotation DEFAULT_INSTANCE = new Annotation();
    private static volatile dh PARSER = null;
    public int count;
    public long end;
    public long start;
    public int kind = 0;
    public String label = "";

    private Annotation() {
    }

    static {
        bj.G(Annotation.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                // Five entries are passed to dl together with the shared default, and a new dl is
                // built on each call.
                Object[] objArr = {"", "", "", "", ""};
                Annotation annotation = DEFAULT_INSTANCE;
                return new dl(annotation, "", objArr);
            }
            if (op == 3) {
                return new Annotation();
            }
            if (op == 4) {
                return new AnnotationBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Unmatched ops such as op 1 end with a NullPointerException rather than a null
                // return.
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (Annotation.class) {
                    dhVar = PARSER;
                    if (dhVar == null) {
                        dhVar = new bd(DEFAULT_INSTANCE);
                        PARSER = dhVar;
                    }
                }
            }
            return dhVar;
        }
        return (byte) 1;
    }
}

/*
 * Message type with a bitField int and a Coordinates reference, whose bh method answers by op
 * number with a dl built from the default instance, a fresh instance, a PointBuilder, the shared
 * default, or a PARSER created on first use. Its static block also builds the public extension
 * through bj.t, linking ImageDataSource.DEFAULT_INSTANCE with this class's default.
 */
package com.google.android.libraries.navigation.internal.aht;

import com.google.android.libraries.navigation.internal.afn.ImageDataSource;
import com.google.android.libraries.navigation.internal.agl.Coordinates;
import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bi;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.agu.et;

public final class Point2 extends bj implements da {
    public static final bi extension;
    public static final Point2 DEFAULT_INSTANCE = new Point2();
    private static volatile dh PARSER = null;
    public int bitField;
    public Coordinates coordinates;

    private Point2() {
    }

    static {
        bj.G(Point2.class, DEFAULT_INSTANCE);
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order; moving this block above that field would pass null as both Point2 arguments.
        extension = bj.t(ImageDataSource.DEFAULT_INSTANCE, DEFAULT_INSTANCE, DEFAULT_INSTANCE, null, 303205372, et.MESSAGE, Point2.class);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                Object[] objArr = {"", ""};
                Point2 point2 = DEFAULT_INSTANCE;
                return new dl(point2, "", objArr);
            }
            if (op == 3) {
                return new Point2();
            }
            if (op == 4) {
                return new PointBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Any op not matched above, for example method 2 giving op 1, ends here with a
                // NullPointerException.
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (Point2.class) {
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

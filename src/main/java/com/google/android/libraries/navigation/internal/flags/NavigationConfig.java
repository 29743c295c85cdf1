/*
 * Configuration message with start and end times, mode, priority, threshold, a Waypoint2 and a
 * private EmptyMessage. Its enabled flag, y unit and timeoutMillis start at false, y.b_3 and
 * 180000. Its bh method keeps a memoized byte that op 0 returns and that the fallback branch
 * overwrites. Other ops yield a dl table, a new instance, a NavigationConfigBuilder, the shared
 * default, or a PARSER built once under a class lock.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bf;
import com.google.android.libraries.navigation.internal.agu.bg;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.bk;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.agu.y;

public final class NavigationConfig extends bf implements bg {
    public static final NavigationConfig DEFAULT_INSTANCE = new NavigationConfig();
    private static volatile dh PARSER = null;
    public long endTime;
    private EmptyMessage limits;
    public int mode;
    public int priority;
    public long startTime;
    public double threshold;
    public Waypoint2 waypoint;
    /**
     * Stays 2 until bh's fallback branch stores 0 for a null obj or 1 otherwise.
     */
    private byte memoizedIsInitialized = 2;
    public boolean enabled = false;
    public y unit = y.b_3;
    /**
     * Starts at 180000 on every instance, the default included.
     */
    public long timeoutMillis = 180000;

    private NavigationConfig() {
        Object[] objArr = dk.a;
        bk bkVar = bk.a;
    }

    static {
        bj.G(NavigationConfig.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                Object[] objArr = {"", "", "", "", "", "", "", "", ""};
                NavigationConfig navigationConfig = DEFAULT_INSTANCE;
                return new dl(navigationConfig, "", objArr);
            }
            if (op == 3) {
                return new NavigationConfig();
            }
            if (op == 4) {
                return new NavigationConfigBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Reached for op 1 or any op above 6; unlike the classes whose op 0 answer is a
                // constant, this returns null instead of throwing.
                this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
                return null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                synchronized (NavigationConfig.class) {
                    dhVar = PARSER;
                    if (dhVar == null) {
                        dhVar = new bd(DEFAULT_INSTANCE);
                        PARSER = dhVar;
                    }
                }
            }
            return dhVar;
        }
        return Byte.valueOf(this.memoizedIsInitialized);
    }
}

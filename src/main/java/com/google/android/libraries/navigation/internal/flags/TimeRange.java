/*
 * Message type with start and end longs and an index int. Its bh method maps each op number to a
 * result, creating a TimeRangeBuilder for op 4. One DEFAULT_INSTANCE, registered with bj.G at
 * class load, is reused for ops 2, 5 and 6. Envelope names TimeRange.class in its own dl table.
 */
package com.google.android.libraries.navigation.internal.flags;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.da;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dl;

public final class TimeRange extends bj implements da {
    public static final TimeRange DEFAULT_INSTANCE = new TimeRange();
    private static volatile dh PARSER = null;
    public long end;
    public int index;
    public long start;

    private TimeRange() {
    }

    static {
        bj.G(TimeRange.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        // Method numbers are one-based: method 1 reaches op 0 and gets 1 back, while method 7
        // reaches op 6.
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                Object[] objArr = {"", "", ""};
                TimeRange timeRange = DEFAULT_INSTANCE;
                return new dl(timeRange, "", objArr);
            }
            if (op == 3) {
                return new TimeRange();
            }
            if (op == 4) {
                return new TimeRangeBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                throw null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                // Re-reading PARSER under the lock stops two threads that both saw null from
                // creating two bd objects.
                synchronized (TimeRange.class) {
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

/*
 * Holds a flags int and a ShareDialog settings reference, and answers the bh call by op number.
 * The static block registers DEFAULT_INSTANCE with bj.G only after the field initializer has built
 * it. That one shared default goes to MessageBuilder, to dl for op 2, and to the PARSER made on
 * first use for op 6.
 */
package com.google.android.libraries.navigation.internal.ahr;

import com.google.android.libraries.navigation.internal.agu.bd;
import com.google.android.libraries.navigation.internal.agu.bf;
import com.google.android.libraries.navigation.internal.agu.bg;
import com.google.android.libraries.navigation.internal.agu.bj;
import com.google.android.libraries.navigation.internal.agu.dh;
import com.google.android.libraries.navigation.internal.agu.dk;
import com.google.android.libraries.navigation.internal.agu.dl;
import com.google.android.libraries.navigation.internal.ahq.ShareDialog;

public final class StepMessage extends bf implements bg {
    public static final StepMessage DEFAULT_INSTANCE = new StepMessage();
    private static volatile dh PARSER = null;
    public int flags;
    public ShareDialog settings;
    /**
     * Starts at 2 and changes to 0 or 1 only through the fallback branch of bh; op 0 returns it
     * boxed.
     */
    private byte memoizedIsInitialized = 2;

    private StepMessage() {
        Object[] objArr = dk.a;
    }

    static {
        bj.G(StepMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object bh(int method, Object obj) {
        int op = method - 1;
        if (op != 0) {
            if (op == 2) {
                Object[] objArr = {"", ""};
                StepMessage stepMessage = DEFAULT_INSTANCE;
                return new dl(stepMessage, "", objArr);
            }
            if (op == 3) {
                return new StepMessage();
            }
            if (op == 4) {
                return new MessageBuilder();
            }
            if (op == 5) {
                return DEFAULT_INSTANCE;
            }
            if (op != 6) {
                // Any op not matched above, such as op 1 or op 7, lands here: a null obj stores 0,
                // anything else stores 1.
                this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
                return null;
            }
            dh dhVar = PARSER;
            if (dhVar == null) {
                // PARSER is read again under the class lock, so two threads that both saw null
                // still build only one bd.
                synchronized (StepMessage.class) {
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

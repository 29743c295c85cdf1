/*
 * Consumer that turns each accepted jj.a_2 into text with toString() and writes it into field B of
 * the bb message held by the ay builder, setting bit 8 (256) of the presence word c. Unlike
 * MessageFieldSetter, it takes no lock.
 */
package com.google.android.libraries.navigation.internal.hw;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.routes.ay;
import com.google.android.libraries.navigation.internal.routes.bb;

import java.util.function.Consumer;

public final class TextFieldSetter implements Consumer {
    public final ay builder;

    public TextFieldSetter(ay builder) {
        this.builder = builder;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // A null obj throws NullPointerException here, before the builder is touched.
        String text = ((com.google.android.libraries.navigation.internal.jj.a_2) obj).toString();
        bc target = this.builder;
        // When I() on the held message returns false, w() runs before the write, as in
        // MessageFieldSetter.
        if (!target.b_3.I()) {
            target.w();
        }
        bb message = (bb) target.b_3;
        bb defaultInstance = bb.a;
        message.c |= 256;
        message.B = text;
    }
}

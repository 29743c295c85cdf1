/*
 * Consumer that stores each accepted aei.f value into field T of the bb message held by the
 * owner's builder field a, and sets bit 30 (1073741824 = 1 << 30) of the message's presence word
 * c. All of this runs while holding the lock on that builder, so concurrent accept calls for one
 * owner are serialized.
 */
package com.google.android.libraries.navigation.internal.hw;

import com.google.android.libraries.navigation.internal.agu.bc;
import com.google.android.libraries.navigation.internal.routes.bb;

import java.util.function.Consumer;

public final class MessageFieldSetter implements Consumer {
    public final e owner;

    public MessageFieldSetter(e owner) {
        this.owner = owner;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        com.google.android.libraries.navigation.internal.aei.f value = (com.google.android.libraries.navigation.internal.aei.f) obj;
        bc target = this.owner.a;
        synchronized (target) {
            // When I() on the held message returns false, w() is called before any write, so the
            // cast and field stores below act on the message that w() leaves in b_3.
            if (!target.b_3.I()) {
                target.w();
            }
            bb message = (bb) target.b_3;
            bb defaultInstance = bb.a;
            // rejects a null value
            value.getClass();
            message.T = value;
            message.c |= 1073741824;
        }
    }
}

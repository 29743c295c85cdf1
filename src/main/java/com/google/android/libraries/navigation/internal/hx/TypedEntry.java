/*
 * Abstract pairing of a Class with an ij.c metadata object; TimingListener reads both from request
 * annotations.
 */
package com.google.android.libraries.navigation.internal.hx;

public abstract class TypedEntry {
    public abstract com.google.android.libraries.navigation.internal.ij.c getMetadata();

    public abstract Class getType();
}

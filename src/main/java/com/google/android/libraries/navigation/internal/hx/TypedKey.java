/*
 * Value type pairing a Class with ij.c metadata, both required to be non-null. Equality and
 * hashing use both fields, and equals matches any TypedEntry with equal type and metadata.
 */
package com.google.android.libraries.navigation.internal.hx;

import java.util.Objects;

public final class TypedKey extends TypedEntry {
    private final Class type;
    private final com.google.android.libraries.navigation.internal.ij.c metadata;

    /**
     * A null type or metadata throws NullPointerException, so the getters never return null.
     */
    public TypedKey(Class type, com.google.android.libraries.navigation.internal.ij.c metadata) {
        Objects.requireNonNull(type);
        this.type = type;
        Objects.requireNonNull(metadata);
        this.metadata = metadata;
    }

    @Override
    public final com.google.android.libraries.navigation.internal.ij.c getMetadata() {
        return this.metadata;
    }

    @Override
    public final Class getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The other object's values are read through getters, so any TypedEntry subclass can be
        // equal to a TypedKey.
        if (obj instanceof TypedEntry) {
            TypedEntry other = (TypedEntry) obj;
            if (this.type.equals(other.getType()) && this.metadata.equals(other.getMetadata())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XORs the type hash with 1000003, multiplies by 1000003 with int overflow wrapping, then
        // XORs the metadata hash; objects equal under equals get equal hashes.
        return ((this.type.hashCode() ^ 1000003) * 1000003) ^ this.metadata.hashCode();
    }

    @Override
    public final String toString() {
        // Formats as "{type, metadata}" using each field's String.valueOf text.
        return "{" + String.valueOf(this.type) + ", " + String.valueOf(this.metadata) + "}";
    }
}

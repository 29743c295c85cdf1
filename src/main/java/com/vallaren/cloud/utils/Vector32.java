/*
 * Mutable float vector with public fields; both constructors set z to zero, and the empty one
 * zeroes x and y too.
 */
package com.vallaren.cloud.utils;

public class Vector32 {
    public float x;
    public float y;
    public float z;

    public Vector32(float x, float y) {
        this.z = 0.0f;
        this.x = x;
        this.y = y;
    }

    public Vector32() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }
}

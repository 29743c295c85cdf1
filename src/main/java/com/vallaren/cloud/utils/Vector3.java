/*
 * Mutable three-component float vector. The no-argument constructor leaves every component at 0,
 * and length returns the Euclidean norm.
 */
package com.vallaren.cloud.utils;

public final class Vector3 {
    private float x;
    private float y;
    private float z;

    public Vector3() {}

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final float getZ() {
        return this.z;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setZ(float z) {
        this.z = z;
    }

    public final float length() {
        float x = this.x;
        float y = this.y;
        float z = this.z;
        // Only the x square is computed in double; y*y and z*z are float products that are widened
        // when added. For example, (3, 4, 0) gives 5.
        return (float) Math.sqrt((double) x * x + y * y + z * z);
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

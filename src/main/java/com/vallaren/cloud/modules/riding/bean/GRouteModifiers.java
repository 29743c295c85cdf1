/*
 * Holds route modifiers sent inside GMapRouteReqBean; only highway avoidance is modeled, and it
 * starts true.
 */
package com.vallaren.cloud.modules.riding.bean;

import androidx.annotation.Keep;

/**
 * @Package: com.vallaren.cloud.modules.riding.bean
 * @ClassName: GRouteModifiers
 * @Description: Google路径规划修饰器信息
 */
@Keep
public class GRouteModifiers
{
    /**
     * 是否避开高速公路
     */
    private boolean avoidHighways = true;

    /**
     * Keeps the field default, so new GRouteModifiers() asks to avoid highways; pass false to the
     * other constructor to allow them.
     */
    public GRouteModifiers() {
    }

    public GRouteModifiers(boolean avoidHighways) {
        this.avoidHighways = avoidHighways;
    }

    public boolean isAvoidHighways() {
        return avoidHighways;
    }

    public void setAvoidHighways(boolean avoidHighways) {
        this.avoidHighways = avoidHighways;
    }

    @Override
    public String toString() {
        return "GRouteModifiers{" +
            "avoidHighways=" + avoidHighways +
            '}';
    }
}

/*
 * Read-only image record: the class is final and has no setters or constructors of its own, so its
 * fields are filled only by reflection and otherwise stay 0, with url null.
 */
package com.vallaren.cloud.modules.community.bbs.circle.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

@Keep
public final class Images {
    private int height;
    private int id;
    @Nullable
    private String url;
    private int width;

    public final int getHeight() {
        return this.height;
    }

    public final int getId() {
        return this.id;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final int getWidth() {
        return this.width;
    }
}

package com.vallaren.cloud.common.clipImg;

import androidx.annotation.Nullable;

/** The picture paths of the community editors' crop step (one pick at a time). */
public final class ClipImageState {

    /** The picked picture's file path. */
    @Nullable
    public static String originalPath;

    /** The path of the picture waiting to be cropped. */
    @Nullable
    public static String pendingImagePath;

    private ClipImageState() {
    }
}

package com.vallaren.cloud.common.clipImg;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The paths and addresses of the picture being picked and cropped, shared by the photo picker,
 * the crop page, the preview and the web page's file chooser (one pick at a time).
 */
public final class ClipImgState {

    /** The picked picture's file path, before cropping. */
    @Nullable
    public static String imgPathOri;

    /** The picked or photographed picture's address, before cropping. */
    @Nullable
    public static Uri imgUriOri;

    /** The camera output address of the web page's file chooser. */
    @Nullable
    public static Uri photoUri;

    /** The cropped picture's path. */
    @Nullable
    public static String clipResultPath;

    /** The picture path a screen hands to the crop or preview page. */
    @Nullable
    public static String path;

    private ClipImgState() {
    }
}

package com.vallaren.cloud.common.clipImg;

import android.net.Uri;

/**
 * The pictures of the current pick-and-clip run, shared by the picker, the clip screen and the
 * pages that use the result: the original picked or taken (path and the camera's output Uri) and
 * the clipped result.
 */
public final class ClipImgState {

    /** path of the picture picked from the album or taken by the camera */
    public static String imgPathOri;
    /** the Uri that the camera writes its picture to */
    public static Uri imgUriOri;
    /** path of the clipped picture that ClipImageActivity returned */
    public static String clipResultPath;
    /** path of the picture a preview page handed on to be clipped */
    public static String clipImagePath;
    /** path of the picture chosen as a wallpaper */
    public static String path;
    /** the Uri of a photo picked for a web page's file chooser */
    public static Uri photoUri;

    private ClipImgState() {
    }
}

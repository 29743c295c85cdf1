package com.vallaren.cloud.common.clipImg;

import android.content.Context;
import android.net.Uri;

/** The file path of a picked picture's address; same as {@link ImageUtils#getRealPathFromUri}. */
public final class ImageUriResolver {

    private ImageUriResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        return ImageUtils.getRealPathFromUri(context, uri);
    }

    public static String resolve(Context context, Uri uri) {
        return ImageUtils.getRealPathFromUri(context, uri);
    }
}

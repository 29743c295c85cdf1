package exif;

import androidx.exifinterface.media.ExifInterface;

/**
 * Reads a picture's EXIF data for the image picker.
 */
public final class ExifHelper {

    private ExifHelper() {
    }

    /**
     * The EXIF orientation of the picture at path (ExifInterface.ORIENTATION_*, e.g. 6 for a
     * picture turned by 90 degrees); ORIENTATION_UNDEFINED (0) when it has none or cannot be read.
     */
    public static int getRotation(String path) {
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }
}

package exif

import androidx.exifinterface.media.ExifInterface

/**
 * Reads the orientation that a camera wrote into a photo's EXIF data.
 */
object ExifHelper {

    /** How many degrees (0, 90, 180 or 270) the photo at path must be turned to stand upright. */
    @JvmStatic
    fun getRotation(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        return try {
            ExifInterface(path).rotationDegrees
        } catch (e: Exception) {
            0
        }
    }
}

package media

import java.io.IOException

/**
 * Cuts a time range out of a video, picture and sound, without re-encoding. The range starts at
 * the key frame at or before startMs.
 */
object VideoClipper {

    @JvmStatic
    fun clip(srcPath: String, outPath: String, startMs: Long, endMs: Long) {
        val copied = TrackCopier.copy(srcPath, outPath, listOf("video/", "audio/"), startMs * 1000, endMs * 1000)
        if (copied == 0) {
            throw IOException("Nothing between $startMs and $endMs ms in $srcPath")
        }
    }
}

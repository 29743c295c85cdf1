package media

import java.io.File

/**
 * Cuts audio: a time range out of an audio file, or the sound track out of a video.
 */
class AudioClipper {

    /** Writes the part of srcPath between startMs and endMs to outPath; false when nothing was copied. */
    fun clipAudio(srcPath: String, outPath: String, startMs: Int, endMs: Int): Boolean {
        return TrackCopier.copy(srcPath, outPath, listOf("audio/"), startMs * 1000L, endMs * 1000L) > 0
    }

    /**
     * Writes the sound track of videoPath to outPathWithoutExtension plus ".mp3" for MP3 sound,
     * ".m4a" for any other, and returns that file.
     */
    fun extractAudio(videoPath: String, outPathWithoutExtension: String): File {
        val mime = TrackCopier.findMime(videoPath, "audio/")
        val out = File(outPathWithoutExtension + if (mime == "audio/mpeg") ".mp3" else ".m4a")
        TrackCopier.copy(videoPath, out.path, listOf("audio/"), 0, -1)
        return out
    }
}

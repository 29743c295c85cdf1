package media

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Copies the samples of a media file's tracks between two times into a new file without
 * re-encoding: MP3 audio as a plain MP3 stream, everything else into an MP4 container.
 */
internal object TrackCopier {

    private const val MP3 = "audio/mpeg"

    /** The mime type of the first track whose type starts with prefix, or null. */
    fun findMime(path: String, prefix: String): String? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            for (i in 0 until extractor.trackCount) {
                val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)
                if (mime != null && mime.startsWith(prefix)) {
                    return mime
                }
            }
            return null
        } finally {
            extractor.release()
        }
    }

    /**
     * Copies the tracks whose mime type starts with one of prefixes, from startUs up to endUs
     * (a negative end means to the end). Returns the number of samples written.
     */
    fun copy(srcPath: String, outPath: String, prefixes: List<String>, startUs: Long, endUs: Long): Int {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(srcPath)
            val tracks = (0 until extractor.trackCount).filter { i ->
                val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: ""
                prefixes.any { mime.startsWith(it) }
            }
            if (tracks.isEmpty()) {
                throw IOException("No track of $prefixes in $srcPath")
            }
            val formats = tracks.map { extractor.getTrackFormat(it) }
            val maxSize = formats.maxOf {
                if (it.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) it.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 0
            }.coerceAtLeast(1024 * 1024)
            val buffer = ByteBuffer.allocate(maxSize)
            tracks.forEach { extractor.selectTrack(it) }
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            return if (tracks.size == 1 && formats[0].getString(MediaFormat.KEY_MIME) == MP3) {
                copyRaw(extractor, buffer, outPath, startUs, endUs)
            } else {
                copyMuxed(extractor, buffer, outPath, tracks, formats, startUs, endUs)
            }
        } finally {
            extractor.release()
        }
    }

    private fun copyRaw(extractor: MediaExtractor, buffer: ByteBuffer, outPath: String, startUs: Long, endUs: Long): Int {
        var count = 0
        FileOutputStream(outPath).use { out ->
            val bytes = ByteArray(buffer.capacity())
            while (true) {
                buffer.clear()
                val size = extractor.readSampleData(buffer, 0)
                val time = extractor.sampleTime
                if (size < 0 || (endUs >= 0 && time > endUs)) break
                if (time >= startUs) {
                    buffer.get(bytes, 0, size)
                    out.write(bytes, 0, size)
                    count++
                }
                extractor.advance()
            }
        }
        return count
    }

    private fun copyMuxed(
        extractor: MediaExtractor, buffer: ByteBuffer, outPath: String, tracks: List<Int>,
        formats: List<MediaFormat>, startUs: Long, endUs: Long,
    ): Int {
        val muxer = MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        var count = 0
        try {
            val muxerTracks = HashMap<Int, Int>()
            tracks.forEachIndexed { i, track -> muxerTracks[track] = muxer.addTrack(formats[i]) }
            muxer.start()
            val info = MediaCodec.BufferInfo()
            val open = tracks.toMutableSet()
            while (open.isNotEmpty()) {
                buffer.clear()
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val track = extractor.sampleTrackIndex
                val time = extractor.sampleTime
                if (endUs >= 0 && time > endUs) {
                    extractor.unselectTrack(track)
                    open.remove(track)
                    continue
                }
                val flags = if (extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                info.set(0, size, (time - startUs).coerceAtLeast(0), flags)
                muxer.writeSampleData(muxerTracks.getValue(track), buffer, info)
                count++
                extractor.advance()
            }
            muxer.stop()
        } finally {
            muxer.release()
        }
        return count
    }
}

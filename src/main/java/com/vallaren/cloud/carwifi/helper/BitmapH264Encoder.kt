/*
 * Encodes single Bitmaps into H.264 with a MediaCodec encoder that is set up in the constructor
 * and rebuilt on demand after release(). encodeBitmap turns the bitmap into NV21 and then into
 * I420 on Google-brand devices or NV12 elsewhere, matching the colour format initEncoder chose
 * with the same brand check. encodeFrame queues that frame and then drains the encoder's output on
 * the calling thread. Each output buffer goes to the callback given by the latest encodeBitmap
 * call.
 */
package com.vallaren.cloud.carwifi.helper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import com.vallaren.cloud.carwifi.util.YuvUtils
import com.vallaren.log.NiuLog
import java.io.IOException

class BitmapH264Encoder(mContext: Context, private val width: Int, private val height: Int) {

    companion object {
        /**
         * Falls back to "MediaHelper" when the class has no simple name.
         */
        private val TAG = BitmapH264Encoder::class.simpleName?:"MediaHelper"
        /**
         * Status values passed as the first argument of EncoderCallback.onEncoder.
         */
        const val STATUS_OK = 0
        const val STATUS_ERROR = 1
    }

    private var context: Context? = mContext
    private var encoder: MediaCodec? = null
    /**
     * Holds the last converted frame; on Google-brand devices it holds I420 bytes, not NV12.
     */
    private var nv12Buffer: ByteArray? = null // NV12 数据

    /**编码回调**/
    private var encoderCallback:EncoderCallback?=null

    /**
     * A RuntimeException from configure or start escapes the constructor, while an IOException is
     * only logged and leaves encoder null.
     */
    init {
        initEncoder()
    }

    /**
     * Retries initialisation after release(); the !! throws if initEncoder still leaves encoder
     * null.
     */
    private fun getEncoder(): MediaCodec {
        if (encoder == null) {
            initEncoder()
        }
        return encoder!!
    }

    /**
     * The finally block releases and clears the codec even when stop() throws, so the next
     * encodeFrame builds a fresh encoder through getEncoder.
     */
    fun release() {
        NiuLog.info(TAG,"releaseMediaCodeC")
        try {
            try {
                encoder?.stop()
            } finally {
                encoder?.release()
                encoder = null
            }
        } catch (e: Exception) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.error(TAG, "releaseMediaCodeC e=" + e.message)
            }
        }
    }

    /**
     * Replaces any earlier callback, so passing null silences results for this and later frames.
     */
    fun encodeBitmap(bitmap: Bitmap, callback: EncoderCallback? = null) {
        //设置回调
        encoderCallback = callback

        // Must stay in step with the brand check in initEncoder, or the byte layout will not match
        // the configured colour format.
        val isGoogleBuild= Build.BRAND.equals("google",true)
        val nv21 = YuvUtils.bitmapToNv21(bitmap, width, height)
        // When conversion returns null, nothing is encoded and no callback fires.
        if (nv21 != null) {
            nv12Buffer = if(isGoogleBuild){
                YuvUtils.nv21ToI420(nv21, width, height)
            }else{
                YuvUtils.nv21ToNv12(nv21)
            }

            if(NiuLog.isPrinterSet()){
                NiuLog.info(TAG,"startEncoded bitmapToNv21="+nv21.size+",nv12="+nv12Buffer?.size)
            }
            encodeFrame(nv12Buffer)
        }
    }

    private fun encodeFrame(nv12: ByteArray?) {
        if (nv12 == null) return

        val encoder = getEncoder()
        val bufferInfo = MediaCodec.BufferInfo()
        // Waits up to 10 ms (the timeout is in microseconds); if no input buffer frees up, this
        // frame is dropped but output is still drained.
        val inIndex = encoder.dequeueInputBuffer(10_000)
        if (inIndex >= 0) {
            val buffer = encoder.getInputBuffer(inIndex)
            buffer?.clear()
            buffer?.put(nv12, 0, nv12.size)
            // The presentation time is in microseconds, taken from System.nanoTime().
            encoder.queueInputBuffer(
                inIndex,
                0,
                nv12.size,
                System.nanoTime() / 1000,
                0
            )
        }
        // All output buffers available now are drained, so config data and queued frames are delivered.
        // STATUS_ERROR is reported only if no output buffer was delivered during this call.
        var outIndex = encoder.dequeueOutputBuffer(bufferInfo, 10_000)
        var delivered = false
        while (true) {
        if(NiuLog.isPrinterSet()){
            NiuLog.info(TAG, "inIndex=$inIndex,outIndex=$outIndex")
        }
        // Negative indices other than INFO_TRY_AGAIN_LATER, such as a format change, simply loop
        // and dequeue again.
        if (outIndex >= 0) {
            // 获取输出缓冲区数据
            val outputBuffer = encoder.getOutputBuffer(outIndex)
            // 复制输出ByteBuffer的数据到字节数组中
            val outData = ByteArray(outputBuffer?.remaining() ?: 0)
            outputBuffer?.get(outData)
            if(NiuLog.isPrinterSet()){
                NiuLog.info(TAG, "nv12=${nv12.size} ba=${outData.size}")
            }

            encoderCallback?.onEncoder(STATUS_OK,outData)

            // 释放输出缓冲区
            encoder.releaseOutputBuffer(outIndex, false)
            delivered = true
        }else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER){
            break
        }
        // Polls with a zero timeout after the first delivery; for example, format-changed, then
        // buffer 0 delivered, then an immediate TRY_AGAIN_LATER ends the loop.
        outIndex = encoder.dequeueOutputBuffer(bufferInfo, if (delivered) 0 else 10_000)
        }
        if (!delivered) encoderCallback?.onEncoder(STATUS_ERROR)
    }


    private fun initEncoder() {
        try {
            // An IOException here skips the rest of the setup and leaves encoder null.
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            val format =
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
            //谷歌设备使用 I420，其余设备优先使用 NV12
            val isGoogleBuild= Build.BRAND.equals("google",true)
            val colorFormat = if(isGoogleBuild){
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
            }else{
                if (supportsSemiPlanarColorFormat()) {
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                } else {
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
                }
            }
            //COLOR_FormatYUV420Flexible 兼容I420和NV12
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
            // 15 fps at 1 Mbit/s, with a key frame every 2 seconds.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15)
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1_000_000)
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2)

            // Set H.264 high profile
            format.setInteger(
                MediaFormat.KEY_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
            )
            format.setInteger(
                MediaFormat.KEY_LEVEL,
                MediaCodecInfo.CodecProfileLevel.AVCLevel31
            )
            encoder?.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder?.start()
            // Sized for a 4:2:0 frame, e.g. 640x480 gives 460800 bytes; encodeBitmap later
            // replaces this array.
            nv12Buffer = ByteArray(width * height * 3 / 2) // NV12 格式，色度部分UV交错
        } catch (e: IOException) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.error(TAG, "initMediaCodec ${e.message}")
            }
        } catch (e: RuntimeException) {
            // Frees the half-configured codec before rethrowing, so getEncoder starts again from
            // scratch.
            encoder?.release()
            encoder = null
            throw e
        }
    }

    @SuppressLint("WrongConstant")
    private fun supportsSemiPlanarColorFormat(): Boolean {
        var isSemiPlanar = false
        try {
            // Only the first listed encoder that reports "video/avc" is inspected.
            val codecInfo = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.firstOrNull {
                it.isEncoder && it.supportedTypes.any{type -> type == "video/avc"}
            }
            val capabilities = codecInfo?.getCapabilitiesForType("video/avc")
            if(NiuLog.isPrinterSet()){
                NiuLog.info(TAG, "capabilities=${capabilities?.colorFormats?.size},${codecInfo?.name}")
            }

            isSemiPlanar = capabilities?.colorFormats?.any {
                it == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
            }?:false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSemiPlanar
    }

    /**
     * Called with STATUS_OK and the encoded bytes for each output buffer, or with STATUS_ERROR and
     * null data.
     */
    interface EncoderCallback{
        fun onEncoder(status: Int, data: ByteArray? = null)
    }
}

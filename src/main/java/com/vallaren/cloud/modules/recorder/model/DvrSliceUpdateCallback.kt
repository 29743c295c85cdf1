/*
 * Uploads OTA file slices one at a time. Each upload result either ends the run or advances the
 * shared index and starts the next slice through the view model, passing this same callback along.
 * The last slice's success publishes true on otaUpdateEvent, and any failure publishes false. Both
 * outcomes hide loading. The caller owns the Ref.IntRef, so it must point at the slice whose
 * result is arriving.
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.log.NiuLog
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * DVR OTA 文件分片上传结果回调，成功后继续上传下一个分片
 */
class DvrSliceUpdateCallback(
    private val sliceIndex: Ref.IntRef,
    private val files: List<File>,
    private val model: DrivingRecorderViewModel,
    private val authStr: String
) : ValueCallback2<Any> {
    override fun accept(value: Any) {
        // The callback value is cast to Boolean, so any other value type throws ClassCastException
        // here.
        onSliceUploaded(value as Boolean)
    }

    fun onSliceUploaded(isSuccess: Boolean) {
        if (isSuccess) {
            // The slice just finished was the final one. For example, with 3 files, an index of 2
            // completes the run.
            if (sliceIndex.element == files.size - 1) {
                NiuLog.verbose(DrivingRecorderViewModel.TAG, "OTA file slices update complete")
                model.otaUpdateEvent.value = Pair(true, "")
                model.hideLoading()
            } else {
                // Pre-increment moves the shared index before sending, so the next result and the
                // error log refer to the slice now in flight.
                val index = ++sliceIndex.element
                // Guards against an index that is already past the list, which would otherwise
                // make files[index] throw.
                if (index in files.indices) {
                    val params = mutableMapOf<String, File>("file" to files[index])
                    model.updateDvrFileSlices(authStr, params, this)
                } else {
                    // This failure message is the localized template with "-10" formatted into it.
                    model.otaUpdateEvent.value = Pair(
                        false,
                        String.format(model.application.getString(R.string.Text_2665_L), "-10")
                    )
                    model.hideLoading()
                }
            }
        } else {
            NiuLog.error(DrivingRecorderViewModel.TAG, "updateDvrFileSlices error file slice index is ${sliceIndex.element}")
            // Unlike the out-of-range branch, this failure carries the bare "-10" string rather
            // than the localized text.
            model.otaUpdateEvent.value = Pair(false, "-10")
            model.hideLoading()
        }
    }
}

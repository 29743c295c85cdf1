package com.vallaren.cloud.common.clipImg

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The crop step of the community editors over [PhotoPicker]: the crop shape and ratio, the
 * picture to crop (or the camera), and the listener that gets the cropped picture's path.
 * [of], [with] and [get] give the helper of the activity (one at a time, as PhotoPicker).
 */
class ClipImageHelper private constructor(private val activity: Activity) {

    private val picker: PhotoPicker
        get() = PhotoPicker.getInstance(activity)

    /** Kept for the editors; the crop page draws no grid or preview and always keeps its own result. */
    private var showGrid = false
    private var saveResult = false
    private var showPreview = true

    fun setCropEnabled(enabled: Boolean) = apply { picker.setClipEnabled(enabled) }

    /** The crop shape: 1 a circle, 2 a rectangle of the set ratio. */
    fun setMode(mode: Int) = apply { picker.setClipType(mode) }

    fun setCircleCrop(circle: Boolean) = apply { picker.setClipType(if (circle) 1 else 2) }

    /** Height over width of the rectangle. */
    fun setAspectRatio(ratio: Float) = apply { picker.setClipRatio(ratio) }

    fun setRatio(ratio: Float) = apply { picker.setClipRatio(ratio) }

    fun setShowGrid(show: Boolean) = apply { showGrid = show }

    fun setSaveResult(save: Boolean) = apply { saveResult = save }

    fun setShowPreview(show: Boolean) = apply { showPreview = show }

    /** [listener] gets the cropped (or picked) picture's path. */
    fun setOnResult(listener: (String) -> Unit) = apply {
        picker.setOnImageSelectedListener { path -> listener(path) }
    }

    fun setOnCropListener(listener: (String) -> Unit) = setOnResult(listener)

    /** Opens the crop page for the picture. */
    fun start(uri: Uri?) = picker.startClip(uri)

    fun loadUri(uri: Uri?) = picker.startClip(uri)

    fun openCamera() = picker.openCamera()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        picker.onActivityResult(requestCode, resultCode, data)

    /** Drops the picker and its settings. */
    fun release() = picker.reset()

    fun clear() = picker.reset()

    companion object {
        @JvmStatic
        fun of(activity: Activity): ClipImageHelper = ClipImageHelper(activity)

        @JvmStatic
        fun with(activity: Activity): ClipImageHelper = ClipImageHelper(activity)

        @JvmStatic
        fun get(activity: Activity): ClipImageHelper = ClipImageHelper(activity)
    }
}

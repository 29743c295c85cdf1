/*
 * Wraps a bitmap for chained edits: each call replaces the held bitmap with its result and returns
 * the editor. Cropping first gives a square mutable bitmap, so a following addBorder rings the
 * same circle.
 */
package com.vallaren.cloud.modules.team.util

import android.graphics.Bitmap

class BitmapEditor(bitmap: Bitmap) {

    var bitmap: Bitmap = bitmap

    val currentBitmap: Bitmap
        get() = bitmap

    /**
     * 给图像添加描边
     */
    fun addBorder(borderColor: Int, borderWidth: Float): BitmapEditor {
        bitmap = BitmapCircleUtils.addBorder(bitmap, borderColor, borderWidth)
        return this
    }

    /**
     * 圆形剪裁
     */
    fun cropToCircle(): BitmapEditor {
        bitmap = BitmapCircleUtils.cropTopLeftCircle(bitmap)
        return this
    }

    /**
     * 中间圆形剪裁
     */
    fun cropToCenterCircle(): BitmapEditor {
        bitmap = BitmapCircleUtils.cropCenterCircle(bitmap)
        return this
    }

}

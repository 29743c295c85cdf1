/*
 * Turns bitmaps into circular images with Canvas drawing. The two crop functions copy a square
 * region into a new mutable ARGB_8888 bitmap and keep only the pixels under an anti-aliased filled
 * circle, using a DST_IN mask. addBorder instead strokes a circle straight onto the bitmap it is
 * given. The crops return new bitmaps, while addBorder returns its own input.
 */
package com.vallaren.cloud.modules.team.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlin.math.min

object BitmapCircleUtils {
    /**
     *  给 Bitmap 添加描边（在原图像上叠加描边）
     */
    fun addBorder(bitmap: Bitmap, borderColor: Int, borderWidth: Float): Bitmap {
        // 直接在原 Bitmap 上添加描边
        val size = minOf(bitmap.width, bitmap.height)
        // Canvas needs a mutable bitmap, such as the output of a crop here.
        val canvas = Canvas(bitmap)
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        // The stroke is centred on its path, so the radius is moved in by half the width to keep
        // the stroke inside the square: size 100 with width 4 gives radius 48, painting from 46 to
        // 50. On a non-square bitmap the circle sits in the top-left square.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - borderWidth / 2, borderPaint) // 绘制描边
        return bitmap // 返回修改后的原 Bitmap
    }

    /**
     * 返回居中的圆形图片
     */
    fun cropCenterCircle(originBitmap: Bitmap): Bitmap {
        // 计算裁剪区域的大小
        val maskBitmapSize = min(originBitmap.width, originBitmap.height)

        val maskBitmap = Bitmap.createBitmap(maskBitmapSize, maskBitmapSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(maskBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val maskRadius = maskBitmapSize / 2f
        canvas.drawCircle(maskRadius, maskRadius, maskRadius, paint)

        // 计算从原图像中裁剪的区域，使其居中
        val cropTop = if (originBitmap.height > maskBitmapSize) {
            (originBitmap.height - maskBitmapSize) / 2
        } else {
            0
        }

        // 裁剪原图像到圆形区域
        val cropLeft = (originBitmap.width - maskBitmapSize) / 2
        // For a 200x100 image the square is 100, cropLeft 50 and cropTop 0; for 100x200, cropLeft
        // is 0 and cropTop 50. The copy makes the result mutable so a Canvas can draw on it.
        val outputBitmap = Bitmap.createBitmap(originBitmap, cropLeft, cropTop, maskBitmapSize, maskBitmapSize)
            .copy(Bitmap.Config.ARGB_8888, true)

        // 将圆形遮罩作用到裁剪后的图像上
        val outputCanvas = Canvas(outputBitmap)
        // DST_IN keeps the cropped pixels only where the mask is opaque, scaled by the mask's
        // alpha, so the corners turn transparent and the edge stays anti-aliased.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        outputCanvas.drawBitmap(maskBitmap, 0f, 0f, paint)

        return outputBitmap // 返回居中的圆形裁剪后的 Bitmap
    }

    /**
     * 返回左上角的圆形图片
     */
    fun cropTopLeftCircle(originBitmap: Bitmap): Bitmap {
        // 计算裁剪区域的大小，确保是一个正方形
        val size = minOf(originBitmap.width, originBitmap.height)

        // 创建一个正方形的空白遮罩
        val maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // Unlike cropCenterCircle, the square here starts at 0,0, so a 200x100 image keeps only
        // its left 100x100.
        val canvas = Canvas(maskBitmap)

        // 绘制一个圆形遮罩
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)

        // 只从原图像的左上角裁剪出正方形区域
        val outputBitmap = Bitmap.createBitmap(originBitmap, 0, 0, size, size)
            .copy(Bitmap.Config.ARGB_8888, true)

        // 将圆形遮罩作用到裁剪后的图像上
        val outputCanvas = Canvas(outputBitmap)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        outputCanvas.drawBitmap(maskBitmap, 0f, 0f, paint)

        return outputBitmap // 返回左上角的圆形裁剪后的 Bitmap
    }
}

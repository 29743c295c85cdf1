/*
 * Draws the round avatar bitmaps used as team map markers, and fills mileage and duration text
 * views. createHeadMarker picks colours and badge text, and drawAvatarBadge paints the ring, the
 * disk, the cropped photo and the corner badge onto a new square bitmap. composeArrowAndHead
 * stacks an arrow above such a head. getMarkerSizeForZoom gives a bitmap size for a map zoom
 * level.
 */
package com.vallaren.cloud.modules.team.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.NumberUtils

object HeadMarkerHelper {
    fun createHeadMarker(
        context: Context,
        headImg: Bitmap,
        size: Int,
        badgeType: Int,
        self: Boolean
    ): Bitmap {
        // The user's own marker gets a red disk and a light red ring. Other markers get a white
        // disk with no ring, because drawAvatarBadge skips the ring when strokeColor is white.
        val fillColor = if (self) CommonUtils.getColor(context, R.color.niu_red) else CommonUtils.getColor(
            context,
            R.color.white
        )
        val strokeColor = if (self) CommonUtils.getColor(context, R.color.niu_red_50) else Color.WHITE
        // An empty string means no badge is drawn; only badgeType 1 gets the label.
        val corner = if (badgeType == 1) context.getString(R.string.Text_3437_L) else ""
        return drawAvatarBadge(
            headImg, size, fillColor, strokeColor, corner,
            CommonUtils.getColor(context, R.color.niu_red), CommonUtils.getColor(context, R.color.white)
        )
    }

    /**
     * corner 显示标识文案
     * badgeColor 标识背景颜色
     * textColor 标识文案颜色
     */
    private fun drawAvatarBadge(
        headImg: Bitmap,
        size: Int = 300,
        fillColor: Int = Color.WHITE,
        strokeColor: Int = Color.WHITE,
        corner: String? = null,
        badgeColor: Int = Color.WHITE,
        textColor: Int = Color.WHITE
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            size,
            size,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.setBitmap(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        // For size 300: strokeWidth 12, radius (300 − 60) / 2 = 120, so the disk spans 30 to 270.
        // The ring drawn below covers the outer 12 pixels.
        val strokeWidth = size.toFloat() / 25
        val radius =
            (size.toFloat() - 5f * strokeWidth) / 2
        if (strokeColor != Color.WHITE) {
            // The arc path is inset by half the stroke width so the stroke's outer edge lands
            // exactly on the bitmap border.
            val index = strokeWidth / 2
            paint.setStyle(Paint.Style.STROKE)
            paint.setStrokeWidth(strokeWidth)
            paint.setColor(strokeColor)
            val rect = RectF(
                index,
                index,
                size.toFloat() - index,
                size.toFloat() - index
            )
            canvas.drawArc(rect, 0f, 360f, false, paint)
        }
        // The paint keeps the ring's stroke width when the ring was drawn, so the disk then grows
        // by half of it (126 instead of 120 for size 300).
        paint.setStyle(Paint.Style.FILL_AND_STROKE)
        paint.setColor(fillColor)
        canvas.drawCircle(
            size.toFloat() / 2,
            size.toFloat() / 2,
            radius,
            paint
        )
        // For size 300: albumWidth 216 and x 42, so the photo sits centred inside the disk with a
        // margin of 0.05 × radius on each side.
        val albumWidth = radius * 2 * 0.9f
        val x = (size - albumWidth) / 2
        //居中裁剪成圆
        val albumBit = BitmapUtils.cropToRoundedSquare(headImg, 0)
        val bigAlbum = Bitmap.createScaledBitmap(
            albumBit,
            albumWidth.toInt(), albumWidth.toInt(), true
        )
        canvas.drawBitmap(
            bigAlbum,
            x, x, null
        )
        if (corner != null && "" != corner) {
            // For size 300 the badge runs from x 132 to 300 and y 6 to 84, with corner radius
            // 16.8, over the top-right of the avatar.
            val cornerWidth = size.toFloat() * 0.56f
            val rectHeight = size.toFloat() * 0.28f
            val rectLeft = size.toFloat() - cornerWidth
            val rectTop = strokeWidth / 2
            val roundRectRadius = cornerWidth * 0.1f
            paint.setColor(badgeColor)
            paint.setStyle(Paint.Style.FILL)
            canvas.drawRoundRect(
                rectLeft,
                rectTop,
                size.toFloat() * 1,
                rectHeight,
                roundRectRadius,
                roundRectRadius,
                paint
            )
            var textSize = size.toFloat() / 5
            paint.setStrokeWidth(2f)
            // Both branches yield white, so the label is always drawn white whatever textColor is.
            paint.setColor(if (textColor != Color.WHITE) Color.WHITE else textColor)
            paint.setTextSize(textSize)
            paint.setStyle(Paint.Style.FILL_AND_STROKE)
            var textWidth = paint.measureText(corner)
            // The text shrinks only once, to 60% (60 to 36 for size 300), and is not measured
            // again, so a very long label can still overflow the badge.
            if (textWidth > cornerWidth) {
                textSize *= 0.6f
                paint.setTextSize(textSize)
                textWidth = paint.measureText(corner)
            }
            val textLeft = rectLeft + (cornerWidth - textWidth) / 2
            // drawText takes a baseline, so the text starts one text size below the badge top: 66
            // for size 300.
            val textTop = textSize + rectTop
            canvas.drawText(
                corner,
                textLeft,
                textTop,
                paint
            )
        }
        return bitmap
    }

    private fun scaleBitmap(origin: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        //制定bitmap指定宽高
        val config = origin.getConfig()
        // Stretches to the exact target size without keeping the aspect ratio. A bitmap with no
        // config gets ARGB_8888.
        val newbm =
            Bitmap.createBitmap(
                newWidth,
                newHeight,
                config ?: Bitmap.Config.ARGB_8888
            )

        val originalWidth = origin.getWidth()
        val originalHeight = origin.getHeight()
        val canvas = Canvas(newbm)
        val src = Rect(0, 0, originalWidth, originalHeight)
        val des = Rect(0, 0, newWidth, newHeight)
        canvas.drawBitmap(origin, src, des, null)
        return newbm
    }

    fun getMarkerSizeForZoom(zoom: Float): Int {
        // A higher zoom gives a smaller size: 17.5 gives 80, 18 or more gives 40, and anything
        // below 15 gives 400.
        if (zoom >= 18) {
            return 40
        } else if (zoom >= 17) {
            return 80
        } else if (zoom >= 16) {
            return 160
        } else if (zoom >= 15) {
            return 320
        }
        return 400
    }

    /**
     * 将指南针和人头合成一个 Bitmap
     *
     * @param size 视图尺寸
     * @param arrowBmp 指南针的 Bitmap
     * @param headBmp 人头的 Bitmap
     */
    fun composeArrowAndHead(
        size: Int, arrowBmp: Bitmap,
        headBmp: Bitmap
    ): Bitmap {
        // For size 100 the arrow becomes 50 × 30 and is centred at x 25 on a 100 × 150 canvas.
        val newArrowBit =
            scaleBitmap(
                arrowBmp,
                (size * 0.5f).toInt(),
                (size * 0.3f).toInt()
            )
        val composite = Bitmap.createBitmap(
            size,
            (size * 1.5f).toInt(),
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(composite)
        // 画指南针
        canvas.drawBitmap(
            newArrowBit,
            (composite.getWidth() - newArrowBit.getWidth()) / 2.0f,
            size * 0.0f,
            null
        )
        // 画人头
        canvas.drawBitmap(
            headBmp,
            0f,
            Math.max(size * 0.15f, 20f) + newArrowBit.getHeight(),
            null
        )
        return composite
    }

    fun bindMileageDuration(
        simpleMileageValueTv: RidingDataTextView,
        simpleDurationValueTv: RidingDataTextView,
        distanceSi: Boolean,
        distance: Float,
        duration: Long
    ) {
        val mileageUnit = SpeedUnitUtils.getUnitSymbol("mileage", distanceSi)
        simpleMileageValueTv.setUnitAndTextSize(mileageUnit, 16f)
        simpleDurationValueTv.setUnitAndTextSize("’’", 16f)
        var mileage = distance
        if (!distanceSi) {
            // distance is converted with NumberUtils.kmToMiles when distanceSi is false; otherwise
            // it is shown as given.
            mileage = NumberUtils.kmToMiles(mileage)
        }
        // These steps round to one decimal place: 12.345 becomes 123.45, then 123, then 12.3.
        mileage *= 10
        mileage = Math.round(mileage).toFloat()
        mileage /= 10
        simpleMileageValueTv.setDataValue(mileage.toString())
        // duration is split by 60 into minute and second marks: 125 gives "2’" and "05’’", with
        // the second part zero-padded to two digits.
        val time = duration / 60
        var second = duration % 60
        val timeStr = "$time’"
        val secondStr = if (second < 10) ("0" + second + "’’") else ("" + second + "’’")
        simpleDurationValueTv.setValueAndUnit(timeStr, secondStr)
    }
}

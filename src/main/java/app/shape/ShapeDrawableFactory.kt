/*
 * Builds rounded-rectangle backgrounds from Material Components shape drawables, plus one platform
 * GradientDrawable. Four core builders each make a ShapeAppearanceModel with rounded corners, wrap
 * it in a new MaterialShapeDrawable and tint it. The filled builders also set the FILL paint
 * style, and one of them adds elevation. The outlined builder sets a stroke instead. The
 * short-named functions convert a Number radius and width to Float and forward to the filled or
 * outlined builder, and no mutable state is kept between calls.
 */
package app.shape

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * 形状构建工厂
 */
object ShapeDrawableFactory {

    /** For callers that write ShapeDrawableFactory.instance, .Companion or .getInstance(). */
    @JvmField
    val instance: ShapeDrawableFactory = this

    @JvmField
    val Companion: ShapeDrawableFactory = this

    fun getInstance(): ShapeDrawableFactory = this
    /**
     * 创建单一颜色背景
     */
    fun createCornerDrawable(
        @Dimension topLeftCornerSize: Float, @Dimension topRightCornerSize: Float, @Dimension bottomLeftCornerSize: Float,
        @Dimension bottomRightCornerSize: Float,@ColorInt color: Int): MaterialShapeDrawable {
        // setAllCorners installs the rounded treatment first, so the four size setters then give
        // each corner its own radius; 8, 8, 0, 0 rounds only the top edge.
        val shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(RoundedCornerTreatment())
            .setTopLeftCornerSize(topLeftCornerSize).setTopRightCornerSize(topRightCornerSize)
            .setBottomLeftCornerSize(bottomLeftCornerSize).setBottomRightCornerSize(bottomRightCornerSize)
            .build()
        val backSelectedColor = MaterialShapeDrawable(shapeAppearanceModel)
        // The color is applied as the drawable's tint, so a later tint set on the returned
        // drawable replaces it.
        backSelectedColor.setTint(color)
        // FILL paints only the inside of the shape, with no outline.
        backSelectedColor.paintStyle = Paint.Style.FILL
        return backSelectedColor
    }

    /**
     * 创建单一颜色背景
     */
    fun createSolidDrawable(@Dimension cornerSize: Float, @ColorInt color: Int): MaterialShapeDrawable {
        // One radius is shared by all four corners; a cornerSize of 0 gives square corners.
        val shapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED,
            cornerSize).build()
        val backSelectedColor = MaterialShapeDrawable(shapeAppearanceModel)
        backSelectedColor.setTint(color)
        backSelectedColor.paintStyle = Paint.Style.FILL
        return backSelectedColor
    }


    /**
     * 创建单一颜色背景
     */
    fun createElevatedDrawable(@Dimension cornerSize: Float, @ColorInt color: Int,elevation: Float): MaterialShapeDrawable {
        val shapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED,
            cornerSize).build()
        val backSelectedColor = MaterialShapeDrawable(shapeAppearanceModel)
        backSelectedColor.setTint(color)
        backSelectedColor.paintStyle = Paint.Style.FILL
        // This is the only difference from createSolidDrawable: the returned drawable also carries
        // the given elevation value.
        backSelectedColor.elevation = elevation
        return backSelectedColor
    }

    /**
     * 创建带描边的背景
     * strokeWidth 线宽
     * strokeColor 线色
     */
    fun createStrokedDrawable(
        @Dimension cornerSize: Float, @ColorInt color: Int, @ColorInt strokeColor: Int,
        strokeWidth: Float
    ): MaterialShapeDrawable {
        // Unlike the filled builders, paintStyle is not set here; the outline comes from setStroke
        // below.
        val shapeAppearanceModel: ShapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED,
            cornerSize).build()
        val backSelectedColor = MaterialShapeDrawable(shapeAppearanceModel)
        backSelectedColor.setTint(color)
        // The outline is drawn strokeWidth wide in strokeColor around the shape tinted with color.
        backSelectedColor.setStroke(strokeWidth, strokeColor)
        return backSelectedColor
    }

    // The other names of the factory's two shapes: a filled round rect, and one with an outline.

    fun createRoundRectDrawable(radius: Number, @ColorInt color: Int) = createSolidDrawable(radius.toFloat(), color)
    /**
     * This alias and the filled ones beside it accept any Number and pass radius.toFloat(), so 12
     * and 12.0 both arrive as 12f.
     */
    fun createRoundRect(radius: Number, @ColorInt color: Int) = createSolidDrawable(radius.toFloat(), color)
    fun createRoundDrawable(radius: Number, @ColorInt color: Int) = createSolidDrawable(radius.toFloat(), color)
    fun createRoundedDrawable(radius: Number, @ColorInt color: Int) = createSolidDrawable(radius.toFloat(), color)
    fun roundRect(radius: Number, @ColorInt color: Int) = createSolidDrawable(radius.toFloat(), color)
    fun solidRoundRect(radius: Number, @ColorInt color: Int) = createSolidDrawable(radius.toFloat(), color)
    fun createFilled(radius: Number, @ColorInt color: Int) = createSolidDrawable(radius.toFloat(), color)

    /**
     * Outlined aliases convert both radius and strokeWidth with toFloat, so a strokeWidth of 1.5
     * stays 1.5f.
     */
    fun createRoundStrokeDrawable(radius: Number, @ColorInt color: Int, @ColorInt strokeColor: Int, strokeWidth: Number) =
        createStrokedDrawable(radius.toFloat(), color, strokeColor, strokeWidth.toFloat())
    fun createRoundStrokeRect(radius: Number, @ColorInt color: Int, @ColorInt strokeColor: Int, strokeWidth: Number) =
        createStrokedDrawable(radius.toFloat(), color, strokeColor, strokeWidth.toFloat())
    fun createStrokeRoundRect(radius: Number, @ColorInt color: Int, @ColorInt strokeColor: Int, strokeWidth: Number) =
        createStrokedDrawable(radius.toFloat(), color, strokeColor, strokeWidth.toFloat())
    fun strokeRoundRect(radius: Number, @ColorInt color: Int, @ColorInt strokeColor: Int, strokeWidth: Number) =
        createStrokedDrawable(radius.toFloat(), color, strokeColor, strokeWidth.toFloat())

    /** A round rect filled from startColor on the left to endColor on the right, outlined in endColor. */
    fun createGradientDrawable(radius: Number, @ColorInt startColor: Int, @ColorInt endColor: Int, strokeWidth: Number) =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply {
            // cornerRadius applies a single radius to all four corners of the gradient shape.
            cornerRadius = radius.toFloat()
            // GradientDrawable.setStroke takes an Int width, so toInt drops the fraction: a
            // strokeWidth of 1.5 gives a 1-pixel outline, unlike the Float width that the stroked
            // builders use.
            setStroke(strokeWidth.toInt(), endColor)
        }
}

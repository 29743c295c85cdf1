package com.view

import app.shape.ShapeDrawableFactory
import com.google.android.material.shape.MaterialShapeDrawable

/** The shape library's name for the outlined round rect: hands on to [ShapeDrawableFactory]. */
object ShapeLib {

    object ShapeFactory {
        @JvmStatic
        fun createDrawable(radius: Float, color: Int, strokeColor: Int, strokeWidth: Float): MaterialShapeDrawable =
            ShapeDrawableFactory.createStrokedDrawable(radius, color, strokeColor, strokeWidth)
    }
}

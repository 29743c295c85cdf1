/*
 * Renders a shape traced from the opaque pixels of a resource image, drawing the traced rows as
 * strokes.
 */
package com.vallaren.cloud.modules.pet.view.cusshape

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path

class ResourceShape : ShapeRenderer() {

    override fun configurePaint(paint: Paint?) {
        super.configurePaint(paint)
        // The traced path is made of open horizontal segments with no area, so only a stroke makes
        // it visible.
        paint?.style = Paint.Style.STROKE
    }

    override fun createPath(): Path? {
        if (getResId() == 0) {
            return null
        }
        val resources = getView().resources
        val bitmap = ShapeBitmapUtil.decodeSampledBitmap(resources, getResId(), getWidth(), getHeight())
        val path = ShapeBitmapUtil.bitmapToPath(bitmap)
        bitmap.recycle()
        // Scales bitmap pixels up to view size, e.g. a 50x25 mask in a 200x100 view gives a scale
        // of 4 on both axes.
        val scaleX = getWidth() * 1.0f / bitmap.width
        val scaleY = getHeight() * 1.0f / bitmap.height
        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY)
        path.transform(matrix)
        return path
    }

}

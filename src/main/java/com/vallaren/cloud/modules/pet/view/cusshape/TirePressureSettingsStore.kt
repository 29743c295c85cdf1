package com.vallaren.cloud.modules.pet.view.cusshape

/**
 * Picks the renderer for CusShapeImageView's shapeType attribute: 0 (the default) a rounded
 * rectangle, 1 a circle, 2 an oval, 3 a rectangle, 4 a polygon, 5 the outline of the shapeSrc image.
 */
object TirePressureSettingsStore {

    fun createRenderer(shape: Int): ShapeRenderer = when (shape) {
        1 -> CircleShape()
        2 -> OvalShape()
        3 -> RectShape()
        4 -> PolygonShape()
        5 -> ResourceShape()
        else -> RoundRectShape()
    }
}

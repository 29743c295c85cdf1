package com.vallaren.cloud.utils

import java.util.LinkedList

/** One gravity sample: the acceleration on each axis. */
class XYZVector(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f)

/** A list that keeps at most [maxSize] items; adding to a full list drops the oldest. */
class LimitSizeList<T>(val maxSize: Int) : LinkedList<T>() {
    override fun add(element: T): Boolean {
        while (size >= maxSize) removeFirst()
        return super.add(element)
    }
}

/** A point of a drawn curve ([x], [y] in pixels) and the data [value] it shows. */
class CurvePoint(var x: Float = 0f, var y: Float = 0f) {
    var value: Float = 0f
}

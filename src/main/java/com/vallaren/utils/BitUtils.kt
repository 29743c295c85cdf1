package com.vallaren.utils

/** Whether any bit of a mask is set in a value: hands on to [NumberUtils]. */
object BitUtils {

    @JvmStatic
    fun hasBit(value: Number, mask: Number): Boolean = NumberUtils.hasLongMask(value.toLong(), mask.toLong())

    @JvmStatic
    fun hasFlag(value: Number, mask: Number): Boolean = NumberUtils.hasLongMask(value.toLong(), mask.toLong())

    @JvmStatic
    fun isBitSet(value: Number, mask: Number): Boolean = NumberUtils.hasLongMask(value.toLong(), mask.toLong())
}

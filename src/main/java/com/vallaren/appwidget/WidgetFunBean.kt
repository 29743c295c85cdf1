/*
 * Holds one widget function's view and icon resource IDs, its texts, and its optional support and
 * open flags.
 */
package com.vallaren.appwidget

data class WidgetFunBean(
    val layoutId: Int,
    val pbId: Int,
    val pbId2: Int,
    val iconId: Int,
    val textId: Int,
    val support: Boolean? = null,
    val isOpen: Boolean? = null,
    val openIcon: Int,
    val closeIcon: Int,
    /** 标识车辆控制文本  */
    val showCarControlText: Int,
    val openText: String,
    val closeText: String
)

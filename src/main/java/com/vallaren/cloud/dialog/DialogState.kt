/*
 * Immutable pair of a show flag and an optional title. As a data class, equality compares both
 * values.
 */
package com.vallaren.cloud.dialog

/**
 * 对话框状态
 */
data class DialogState(private val show: Boolean, private val title: String?) {


    /**
     * 是否显示
     */
    fun isShow(): Boolean {
        return show
    }

    /**
     * 标题文本
     */
    fun getTitleText(): String? {
        return title
    }

    override fun toString(): String {
        // Replaces the generated data-class text with a shorter "DC" form.
        return "DC(show=$show, title=$title)"
    }
}

/*
 * Describes a category that may nest children, plus a shared preselected ALL entry with id -1 and
 * no children.
 */
package com.vallaren.cloud.modules.community.bean

import java.io.Serializable

data class CategoryInfo(
    val id: Int, // 分类id
    val title: String, // 分类名称
    val children: List<CategoryInfo>?, // 子分类
    var select: Boolean = false, // 是否选择
) : Serializable {
    companion object {
          @JvmStatic
          val ALL = CategoryInfo(-1, "All", null, true)
    }
}

/*
 * Groups shortcut items under a single title.
 */
package com.vallaren.cloud.modules.community.recommend.bean

data class ShortcutBean(
        val title: String,
        val items: List<ShortcutItemBean>

)

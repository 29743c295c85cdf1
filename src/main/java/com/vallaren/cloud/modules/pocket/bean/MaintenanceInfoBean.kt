/*
 * Immutable record holding a type code, title, number and description.
 */
package com.vallaren.cloud.modules.pocket.bean

data class MaintenanceInfoBean(
    val type: Int,
    val title: String,
    val number: String,
    val des: String
)

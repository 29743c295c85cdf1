/*
 * Generic holder for an items list of caller-chosen element type T.
 */
package com.vallaren.cloud.modules.community.bean

data class DataListBean<T>(
    val items: List<T>
)

package com.vallaren.cloud.modules.community.bbs.bean

/**
 * 专栏列表实体
 */
data class AlbumListBean(val items: MutableList<AlbumBean>?)

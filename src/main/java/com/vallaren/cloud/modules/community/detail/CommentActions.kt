package com.vallaren.cloud.modules.community.detail

/**
 * What the more-menu of a comment can do to it.
 */
interface CommentActions {
    fun copy()
    fun remove()
    fun report(type: Int)
}

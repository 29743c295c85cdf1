package com.vallaren.cloud.modules.community.detail

/**
 * What the more-menu of a circle page can do: share, edit, manage members, and join or leave.
 */
interface CircleMenuCallback {
    fun share()
    fun editCircle()
    fun startManage()
    fun joined(exit: Boolean)
}

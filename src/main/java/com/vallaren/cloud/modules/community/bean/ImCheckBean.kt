/*
 * Holds a check result: an is_ok flag and a message string.
 */
package com.vallaren.cloud.modules.community.bean

data class ImCheckBean(val is_ok: Boolean, val msg: String)

package com.vallaren.cloud.dialog

/**
 * Told which item of a choice dialog was picked (PhotoSourceDialog: 1 camera, 2 album).
 */
interface OnItemSelectedListener {
    fun onItemSelected(position: Int)
}

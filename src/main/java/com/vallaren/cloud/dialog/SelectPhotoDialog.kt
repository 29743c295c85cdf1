package com.vallaren.cloud.dialog

import android.content.Context

/**
 * Where a picture comes from (camera 1, album 2), told to the listener; see PhotoSourceDialog.
 */
class SelectPhotoDialog(context: Context, listener: OnSelectListener) : PhotoSourceDialog(context) {

    interface OnSelectListener {
        fun onSelect(choice: Int)
    }

    init {
        setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                listener.onSelect(position)
            }
        })
    }
}

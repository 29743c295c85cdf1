package com.vallaren.cloud.support

import android.content.Context

/** The service store list of the repair report. */
object Navigator {

    /** The store list for [storeType] ([storeTag] narrows it further). */
    @JvmStatic
    fun openPage(context: Context, isPickMode: Boolean, orderType: Int, storeType: String?, storeTag: String?) {
        com.vallaren.cloud.p.Navigator.openCard0010Page(context, isPickMode, orderType, storeType, storeTag)
    }
}

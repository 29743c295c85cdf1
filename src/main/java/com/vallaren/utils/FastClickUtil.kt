package com.vallaren.utils

import com.vallaren.view.ViewUtils

/** The fast-click guard under another name: hands on to [ViewUtils]. */
object FastClickUtil {

    @JvmStatic
    fun isFastClick(): Boolean = ViewUtils.isFastClick()

    @JvmStatic
    fun isFastClickWithin(intervalMs: Long): Boolean = ViewUtils.isFastClickWithin(intervalMs)
}

package com.vallaren.cloud.presenter

import android.content.Context

/**
 * 保养报告页的操作：标题栏右侧的保存按钮把报告截图保存到相册
 */
class MaintainReportPresenter(private val context: Context, private val view: View) {

    /** The report page. */
    interface View {
        /** Saves the report as a picture in the album (asking for storage access if needed). */
        fun saveToAlbum()
    }

    /** The title bar's save icon: the page saves its report to the album. */
    fun onRightIconClick() {
        view.saveToAlbum()
    }
}

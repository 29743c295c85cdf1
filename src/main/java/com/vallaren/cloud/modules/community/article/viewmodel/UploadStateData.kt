package com.vallaren.cloud.modules.community.article.viewmodel

/**
 * The state of one file upload as it goes: its progress in percent, the address it got and its
 * status ("progress", "fail" or "success").
 */
class UploadStateData(progress: Float, url: String, status: String) {
    var progress: Float = progress
        private set
    var url: String = url
        private set
    var status: String = status
        private set

    fun updateProgress(progress: Float) {
        this.progress = progress
    }

    fun updateUrl(url: String) {
        this.url = url
    }

    fun updateStatus(status: String) {
        this.status = status
    }
}

/*
 * Publishes a progress percent to the view model's LiveData, capping it at 100.
 */
package com.vallaren.cloud.modules.carmanager.model

class PercentProgressUpdater(
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val percent: Int,
) {
    fun update() {
        model.percentLiveData.value = minOf(percent, 100)
    }
}

/*
 * Binds a map name and file path to the view model's suspending checkSkinImage, returning its
 * Boolean when invoked.
 */
package com.vallaren.cloud.modules.carmanager.model

class CheckMapImageLambda(
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val backGroundMaps: String,
    private val mapImgFilePath: String,
) {
    suspend operator fun invoke(): Boolean = model.checkSkinImage(backGroundMaps, mapImgFilePath)
}

/*
 * Binds a background skin name and file path to the view model's suspending checkSkinImage,
 * returning its Boolean result.
 */
package com.vallaren.cloud.modules.carmanager.model

class CheckSkinImageLambda(
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val backGroundSkin: String,
    private val bgImgFilePath: String,
) {
    suspend operator fun invoke(): Boolean = model.checkSkinImage(backGroundSkin, bgImgFilePath)
}

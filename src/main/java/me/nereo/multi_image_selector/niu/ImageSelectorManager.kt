package me.nereo.multi_image_selector.niu

import me.nereo.multi_image_selector.bean.Image

/**
 * The preview's view of the picker's state; every value is NiuImagePickHelper's.
 * - currentShowList: the images the grid shows; selectedList: the picker's selection (the same
 *   list, so adding to it selects);
 * - maxSelectNum: the most images one pick takes; selectMode: NiuImagePickHelper.MODE_*;
 * - isFreeSelect: single mode, where confirming with nothing selected takes the shown image.
 */
class ImageSelectorManager private constructor() {
    private val helper: NiuImagePickHelper get() = NiuImagePickHelper.getInstance()

    val currentShowList: MutableList<Image>
        get() = helper.currentImages ?: ArrayList<Image>().also { helper.setCurrentImages(it) }

    val selectedList: MutableList<Image>
        get() = helper.selectedImages ?: ArrayList<Image>().also { helper.setSelectedImages(it) }

    val maxSelectNum: Int get() = helper.maxCount

    val selectMode: Int get() = helper.mode

    val isFreeSelect: Boolean get() = helper.isSingleMode

    companion object {
        private val INSTANCE = ImageSelectorManager()

        @JvmStatic
        fun getInstance(): ImageSelectorManager = INSTANCE
    }
}

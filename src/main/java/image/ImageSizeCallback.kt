package image

/**
 * The size, in pixels, that an image is to be loaded at.
 */
class ImageSizeCallback(val width: Int, val height: Int)

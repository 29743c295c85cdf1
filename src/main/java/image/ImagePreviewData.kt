package image

/**
 * The images to show full screen, and the one to start at.
 */
class ImagePreviewData(val images: ArrayList<String>, val position: Int)

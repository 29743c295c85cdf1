package lib.image.loader.callback

import java.io.File

/** Told where an image that the loader downloads was saved, or why it could not be. */
interface ImageDownloadCallback {

    fun onSuccess(imgFile: File?)

    fun onFail(e: Throwable?)
}

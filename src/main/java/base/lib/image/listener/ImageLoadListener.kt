package base.lib.image.listener

import android.graphics.drawable.Drawable

/**
 * Told when an image that the loader puts into a view has arrived or has failed. Implementers
 * override onResourceReady, or onLoaded, which onResourceReady hands on to.
 */
interface ImageLoadListener {

    fun onResourceReady(drawable: Drawable?) {
        onLoaded(drawable)
    }

    fun onLoaded(drawable: Drawable?) {
    }

    fun onLoadFailed(e: Exception?)
}

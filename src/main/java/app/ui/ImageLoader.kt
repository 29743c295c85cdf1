/*
 * Wraps ImageLoaderFacade with one-call helpers that load a url or Uri into an ImageView. Each
 * helper checks its input first. A missing input either sets a placeholder drawable on the view at
 * once or reports an error through onError, and never reaches the facade. Otherwise the helper
 * passes the view's own context and the chosen loading and error drawables on to the facade.
 * Callback variants hand success to the caller as a Drawable, not as a Bitmap.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.vallaren.cloud.widget.R
import com.vallaren.lib.image.ImageLoaderFacade
import geometry.Size2

/**
 * 业务层图片加载工具。
 */
object ImageLoader {

    // region loadImage / loadUri / loadUrl 族

    /**
     * 按 url 加载；url 为 null/空时将直接回填占位图。
     */
    fun loadImage(view: ImageView, url: String?, placeholderRes: Int = R.drawable.ic_img_place_holder) {
        // Null and empty strings both count as missing here, so the placeholder is set right away.
        if (url.isNullOrEmpty()) {
            view.setImageResource(placeholderRes)
            return
        }
        ImageLoaderFacade.loadImageWithPlaceholder(view.context, url, view, placeholderRes)
    }

    /**
     * 按 Uri 加载。
     */
    fun loadUri(view: ImageView, uri: Uri?) {
        if (uri == null) {
            view.setImageResource(R.drawable.ic_img_place_holder)
            return
        }
        // The loading spinner is shown while the load runs, and the plain placeholder is shown on
        // failure. No bitmap callback is passed.
        ImageLoaderFacade.loadUriWithOptions(
            view.context,
            uri,
            view,
            placeholderRes = R.drawable.ic_img_loading,
            errorRes = R.drawable.ic_img_place_holder,
            onBitmapLoaded = null
        )
    }

    fun loadUrl(view: ImageView, url: String?, placeholderResId: Int = R.drawable.ic_img_place_holder) {
        if (url.isNullOrEmpty()) {
            view.setImageResource(placeholderResId)
            return
        }
        val context = view.context
        ImageLoaderFacade.loadImageWithPlaceholderOnly(context, url, view, placeholderResId)
    }

    /**
     * Uses the same fallback as loadUri, but for a url, and asks the facade to load at the given
     * size.
     */
    fun loadSized(view: ImageView, url: String?, size: Size2) {
        if (url.isNullOrEmpty()) {
            view.setImageResource(R.drawable.ic_img_place_holder)
            return
        }
        ImageLoaderFacade.loadImageWithSizeOptions(
            view.context,
            url,
            view,
            loadingRes = R.drawable.ic_img_loading,
            errorRes = R.drawable.ic_img_place_holder,
            size = size
        )
    }

    /**
     * url 为空时只回调 onError，不回填占位图；加载成功的 Bitmap 包装为 Drawable 后投递。
     */
    fun loadSizedWithCallbacks(
        view: ImageView,
        url: String?,
        size: Size2,
        onSuccess: ((Drawable) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Unlike the other helpers, the view is left as it is here, so any image already in it
        // stays in place.
        if (url.isNullOrEmpty()) {
            onError?.invoke(IllegalArgumentException("url is empty or null"))
            return
        }
        // The facade's Bitmap result goes through deliverBitmap, so callers only ever receive a
        // Drawable.
        ImageLoaderFacade.loadImageWithOptions(
            view.context,
            url,
            view,
            loadingRes = R.drawable.ic_img_place_holder,
            errorRes = R.drawable.ic_img_place_holder,
            size = size,
            onSuccess = { bitmap -> deliverBitmap(onSuccess, view, bitmap) },
            onError = onError
        )
    }

    /**
     * url 为空时回调 onError 并回填占位图。
     */
    fun loadWithCallbacks(
        view: ImageView,
        url: String?,
        onSuccess: ((Drawable) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        placeholderResId: Int = R.drawable.ic_img_place_holder
    ) {
        // onError fires before the placeholder is set. The same resource is later passed as both
        // the loading and the error drawable.
        if (url.isNullOrEmpty()) {
            onError?.invoke(IllegalArgumentException("url is null"))
            view.setImageResource(placeholderResId)
            return
        }
        val context = view.context
        ImageLoaderFacade.loadImageResizedWithCallbacks(context, url, view, placeholderResId, placeholderResId, onSuccess, onError)
    }

    /** Bitmap→Drawable 中间转换。 */
    private fun deliverBitmap(onSuccess: ((Drawable) -> Unit)?, view: ImageView, bitmap: Bitmap) {
        // The safe call skips building the BitmapDrawable when no success callback was given.
        onSuccess?.invoke(BitmapDrawable(view.context.resources, bitmap))
    }
    // endregion

    // region loadUriWithPlaceholder / loadUrlOrPlaceholder
    //
    // 语义：resId 同时作为 loadingRes / errorRes 传给 Facade。

    fun loadUriWithPlaceholder(view: ImageView, uri: Uri?, resId: Int = R.drawable.ic_img_place_holder) {
        if (uri == null) {
            view.setImageResource(resId)
            return
        }
        ImageLoaderFacade.loadUriWithOptions(view.context, uri, view, resId, resId, null)
    }

    fun loadUrlOrPlaceholder(view: ImageView, url: String?, resId: Int = R.drawable.ic_img_place_holder) {
        // Only null falls back here. An empty string is still passed on to the facade.
        if (url == null) {
            view.setImageResource(resId)
            return
        }
        ImageLoaderFacade.loadImageWithPlaceholderOnly(view.context, url, view, resId)
    }
    // endregion
}

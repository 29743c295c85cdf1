/*
 * Gives callers one object through which images are loaded into views, fetched as bitmaps or
 * files, and through which request and cache state is managed. Nearly every member forwards its
 * arguments, sometimes reshaped into a Size2 or padded with zeros, to one call on the shared
 * GlideImageLoader. The exceptions are setLogEnabled, which does nothing; initialize; and the
 * getBitmap branch with options, which reach GlideApp directly. The only checks made here are the
 * missing-address checks in load and loadDrawable, so other argument handling is left to the
 * delegate.
 */
package com.vallaren.lib.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.vallaren.image.okhttp.GlideApp
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.RequestOptions as ImageRequestOptions
import geometry.Size2
import java.io.File

/**
 * 图片加载门面，所有调用都转发给内部的 GlideImageLoader。
 */
object ImageLoaderFacade {
    /**
     * The single delegate is created the first time this object is touched, and every member
     * hands on to the GlideImageLoader call that does the same load. No other state is kept here.
     */
    private val delegate = GlideImageLoader()

    fun setLogEnabled(enabled: Boolean, logTag: String?) {
        // Glide logs by its own log level; the facade keeps no switch.
    }

    /**
     * Returns the Glide instance from GlideApp.get, so an early call builds Glide before the first
     * image request needs it.
     */
    fun initialize(context: Context) = GlideApp.get(context)

    fun release(context: Context) = delegate.destroyRequests(context)

    fun clearMemoryCache(context: Context) = delegate.clearMemoryCache(context)

    fun trimMemory(context: Context) = delegate.onLowMemory2(context)

    fun onTrimLevel(context: Context, level: Int) = delegate.onTrimMemory2(context, level)

    /**
     * Makes the same delegate call as pauseRequests, so the two are interchangeable and both are
     * undone by resumeRequests.
     */
    fun pauseAll(context: Context) = delegate.pauseRequests2(context)

    fun pauseRequests(context: Context) = delegate.pauseRequests2(context)

    fun resumeRequests(context: Context) = delegate.resumeRequests2(context)

    /**
     * Routes to stopRequests, not to destroyRequests as release does.
     */
    fun cancelRequests(context: Context) = delegate.stopRequests(context)

    fun clearDiskCache(context: Context) = delegate.clearDiskCache(context)

    fun getDiskCacheFile(context: Context, url: String): File? = delegate.getCachedFile(context, url)

    fun getCacheDirectory(context: Context): File? = delegate.getPhotoCacheDir(context)

    fun clearImage(context: Context, imageView: ImageView) = delegate.clearImageView(context, imageView)

    fun loadImageSimple(context: Context, url: String, imageView: ImageView) = delegate.loadPlain(context, url, imageView)

    /** Loads [url] into [imageView] (nothing for a missing address). */
    fun load(context: Context, url: String?, imageView: ImageView) {
        // A null or empty url returns without touching the view, so any image already shown stays
        // in place.
        if (!url.isNullOrEmpty()) delegate.loadPlain(context, url, imageView)
    }

    /** Loads [url] into [imageView] and tells how it went (an error for a missing address). */
    fun loadDrawable(context: Context, url: String?, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        // A missing address is reported through onError rather than thrown. For url "" the caller
        // gets an IllegalArgumentException, but if onError is null the call simply returns.
        if (url.isNullOrEmpty()) {
            onError?.invoke(IllegalArgumentException("no image address"))
            return
        }
        delegate.loadWithCallbacks(context, url, imageView, onSuccess, onError)
    }

    /**
     * loadImageCropped and loadImageWithSize make this same loadSizedImage call, so the three give
     * the same result for the same width and height.
     */
    fun loadImageResized(context: Context, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadSizedImage(context, url, imageView, Size2(width, height))

    fun loadImageResizedWithCallbacks(context: Context, url: String, imageView: ImageView, width: Int, height: Int, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.loadWithSize(context, url, imageView, width, height, onSuccess, onError)

    fun loadImageWithPlaceholder(context: Context, url: String, imageView: ImageView, placeholderResId: Int) = delegate.loadWithDefaultImage(context, url, imageView, placeholderResId)

    /**
     * Unlike loadImageWithPlaceholder, this goes through loadWithPlaceholder and fixes its last
     * argument at 0.
     */
    fun loadImageWithPlaceholderOnly(context: Context, url: String, imageView: ImageView, placeholderResId: Int) = delegate.loadWithPlaceholder(context, url, imageView, placeholderResId, 0)

    fun loadImageCropped(context: Context, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadSizedImage(context, url, imageView, Size2(width, height))

    /**
     * Only options is named, so every other parameter of loadUrl keeps its default;
     * loadImageWithSizeOptions also fills in size.
     */
    fun loadImageWithOptions(context: Context, url: String, imageView: ImageView, options: ImageRequestOptions?) = delegate.loadUrl(context, url, imageView, options = options)

    fun loadImageWithSize(context: Context, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadSizedImage(context, url, imageView, Size2(width, height))

    fun loadImageWithSizeOptions(context: Context, url: String, imageView: ImageView, width: Int, height: Int, options: ImageRequestOptions?) = delegate.loadUrl(context, url, imageView, size = Size2(width, height), options = options)

    fun loadUriSimple(context: Context, uri: Uri, imageView: ImageView) = delegate.loadUriPlain(context, uri, imageView)

    /**
     * Starts two requests that do not depend on each other: one that shows the uri in the view
     * and, when a callback is given, one that only decodes a bitmap.
     */
    fun loadUriWithOptions(context: Context, uri: Uri, imageView: ImageView, placeholderRes: Int, errorRes: Int, onBitmapLoaded: ((Bitmap) -> Unit)?) {
        delegate.loadUriSized(context, uri, imageView, placeholderRes, errorRes, null)
        // The uri goes through its string form into the url-based loadBitmap. The bitmap handed to
        // onBitmapLoaded therefore comes from a separate request, not from the image the view
        // shows.
        if (onBitmapLoaded != null) delegate.loadBitmap(context, uri.toString(), onBitmapLoaded)
    }

    fun loadImageWithCallbacks(context: Context, url: String, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.loadWithCallbacks(context, url, imageView, onSuccess, onError)

    fun loadUriWithCallbacks(context: Context, uri: Uri, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.loadUriWithCallbacks(context, uri, imageView, onSuccess, onError)

    fun downloadFile(context: Context, url: String, onSuccess: ((File) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.downloadFile(context, url, onSuccess, onError)

    /**
     * submit().get() blocks until the request ends, which is why a worker thread is required.
     * runCatching turns any failure of the direct Glide request into null, while a null options
     * falls back to the delegate's default fetch.
     */
    @WorkerThread
    fun getBitmap(context: Context, url: String, options: ImageRequestOptions?): android.graphics.Bitmap? =
        if (options == null) delegate.fetchBitmapDefault(context, url)
        else runCatching { GlideApp.with(context).asBitmap().load(url).apply(options).submit().get() }.getOrNull()

    /**
     * Same result as getBitmap with null options.
     */
    @WorkerThread
    fun getBitmapSimple(context: Context, url: String): android.graphics.Bitmap? = delegate.fetchBitmapDefault(context, url)

    fun loadBitmap(context: Context, url: String, onSuccess: (android.graphics.Bitmap) -> Unit) = delegate.loadBitmap(context, url, onSuccess)

    fun loadBitmapWithCallbacks(context: Context, url: String, onSuccess: ((android.graphics.Bitmap) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.loadBitmapAsync(context, url, onSuccess, onError)

    fun loadBitmapWithOptions(context: Context, url: String, options: ImageRequestOptions?, onSuccess: ((android.graphics.Bitmap) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.loadBitmapAsync(context, url, onSuccess, onError)

    /**
     * Passes 0 and 0 where the eight-argument loadImageWithOptions passes its loading and error
     * resources. Width and height are wrapped in a Size2.
     */
    fun loadBitmapWithSizeOptions(context: Context, url: String, imageView: ImageView, width: Int, height: Int, options: ImageRequestOptions?, onSuccess: ((Bitmap) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.loadBitmapInto(context, url, imageView, 0, 0, Size2(width, height), onSuccess, onError)

    fun loadFragmentImage(fragment: Fragment, url: String, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = delegate.loadInFragment(fragment, url, imageView, onSuccess, onError)

    fun loadFragmentImageSimple(fragment: Fragment, url: String, imageView: ImageView) = delegate.loadFragmentPlain(fragment, url, imageView)

    fun loadFragmentImageSized(fragment: Fragment, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadFragmentSized(fragment, url, imageView, Size2(width, height))

    fun loadFragmentImageWithOptions(fragment: Fragment, url: String, imageView: ImageView, options: ImageRequestOptions?) = delegate.loadUrlInFragment(fragment, url, imageView, options = options)

    fun loadFragmentImageWithSizeOptions(fragment: Fragment, url: String, imageView: ImageView, width: Int, height: Int, options: ImageRequestOptions?) = delegate.loadUrlInFragment(fragment, url, imageView, size = Size2(width, height), options = options)

    /**
     * onFailed is passed to the delegate as onError. The named arguments leave loadUrlInFragment's
     * options at its default.
     */
    fun loadFragmentImageResized(fragment: Fragment, url: String, imageView: ImageView, targetWidth: Int, targetHeight: Int, onSuccess: ((Drawable) -> Unit)?, onFailed: ((Throwable) -> Unit)?) = delegate.loadUrlInFragment(fragment, url, imageView, size = Size2(targetWidth, targetHeight), onSuccess = onSuccess, onError = onFailed)

    /**
     * Clears through the fragment-based clearImage rather than the context-based clearImageView
     * used by clearImage.
     */
    fun clearFragmentImage(fragment: Fragment, imageView: ImageView) = delegate.clearImage(fragment, imageView)

    /** Loads the url as a bitmap into the view, with the loading and error images, at the size. */
    fun loadImageWithOptions(context: Context, url: String, imageView: ImageView, loadingRes: Int, errorRes: Int, size: Size2?, onSuccess: ((Bitmap) -> Unit)?, onError: ((Throwable) -> Unit)?) =
        delegate.loadBitmapInto(context, url, imageView, loadingRes, errorRes, size, onSuccess, onError)

    /**
     * Passes the nullable size unchanged and registers no callbacks, so the caller learns of
     * success or failure only from what the view shows.
     */
    fun loadImageWithSizeOptions(context: Context, url: String, imageView: ImageView, loadingRes: Int, errorRes: Int, size: Size2?) =
        delegate.loadSizedPlaceholder(context, url, imageView, loadingRes, errorRes, size)
}

package com.vallaren.lib.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import options.ImageRequestOptions
import java.io.File

/**
 * 图片加载门面，所有调用都转发给内部的 GlideImageLoader。
 */
object ImageLoaderFacade : ImageLoader {
    /**
     * The single delegate is created the first time this object is touched, and every member
     * forwards to it. Changing the implementation means changing only this line, because callers
     * see nothing but the ImageLoader interface. No other state is kept here.
     */
    private val delegate: ImageLoader = GlideImageLoader()

    override fun setLogEnabled(enabled: Boolean, logTag: String?) = delegate.setLogEnabled(enabled, logTag)

    override fun initialize(context: Context) = delegate.initialize(context)

    override fun release(context: Context) = delegate.release(context)

    override fun clearMemoryCache(context: Context) = delegate.clearMemoryCache(context)

    override fun trimMemory(context: Context) = delegate.trimMemory(context)

    override fun onTrimLevel(context: Context, level: Int) = delegate.onTrimLevel(context, level)

    override fun pauseAll(context: Context) = delegate.pauseAll(context)

    override fun pauseRequests(context: Context) = delegate.pauseRequests(context)

    override fun resumeRequests(context: Context) = delegate.resumeRequests(context)

    override fun cancelRequests(context: Context) = delegate.cancelRequests(context)

    override fun clearDiskCache(context: Context) = delegate.clearDiskCache(context)

    /**
     * Callers must handle a null result, because the return type allows it.
     */
    override fun getDiskCacheFile(context: Context, url: String): File? = delegate.getDiskCacheFile(context, url)

    override fun getCacheDirectory(context: Context): File? = delegate.getCacheDirectory(context)

    override fun clearImage(context: Context, imageView: ImageView) = delegate.clearImage(context, imageView)

    override fun loadImageSimple(context: Context, url: String, imageView: ImageView) = delegate.loadImageSimple(context, url, imageView)

    override fun loadImageResized(context: Context, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadImageResized(context, url, imageView, width, height)

    override fun loadImageResizedWithCallbacks(context: Context, url: String, imageView: ImageView, width: Int, height: Int, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.loadImageResizedWithCallbacks(context, url, imageView, width, height, onSuccess, onError)

    override fun loadImageWithPlaceholder(context: Context, url: String, imageView: ImageView, placeholderResId: Int) = delegate.loadImageWithPlaceholder(context, url, imageView, placeholderResId)

    override fun loadImageWithPlaceholderOnly(context: Context, url: String, imageView: ImageView, placeholderResId: Int) = delegate.loadImageWithPlaceholderOnly(context, url, imageView, placeholderResId)

    override fun loadImageCropped(context: Context, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadImageCropped(context, url, imageView, width, height)

    /**
     * Options are nullable and are passed through unchanged, so the delegate decides what a null
     * means.
     */
    override fun loadImageWithOptions(context: Context, url: String, imageView: ImageView, options: ImageRequestOptions?) = delegate.loadImageWithOptions(context, url, imageView, options)

    override fun loadImageWithSize(context: Context, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadImageWithSize(context, url, imageView, width, height)

    override fun loadImageWithSizeOptions(context: Context, url: String, imageView: ImageView, width: Int, height: Int, options: ImageRequestOptions?) = delegate.loadImageWithSizeOptions(context, url, imageView, width, height, options)

    override fun loadUriSimple(context: Context, uri: Uri, imageView: ImageView) = delegate.loadUriSimple(context, uri, imageView)

    override fun loadUriWithOptions(context: Context, uri: Uri, imageView: ImageView, width: Int, height: Int, options: ImageRequestOptions?) = delegate.loadUriWithOptions(context, uri, imageView, width, height, options)

    override fun loadImageWithCallbacks(context: Context, url: String, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.loadImageWithCallbacks(context, url, imageView, onSuccess, onError)

    override fun loadUriWithCallbacks(context: Context, uri: Uri, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.loadUriWithCallbacks(context, uri, imageView, onSuccess, onError)

    /**
     * Both callbacks are optional, so a caller can start a download without observing its result.
     */
    override fun downloadFile(context: Context, url: String, onSuccess: ((File) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.downloadFile(context, url, onSuccess, onError)

    /**
     * The delegate's call is synchronous and the Bitmap is returned directly, so the calling
     * thread waits for the result. The annotation repeats that requirement on this entry point, so
     * it must not be called from the main thread.
     */
    @WorkerThread
    override fun getBitmap(context: Context, url: String, options: ImageRequestOptions?): android.graphics.Bitmap? = delegate.getBitmap(context, url, options)

    /**
     * This is the same blocking contract as getBitmap, without request options.
     */
    @WorkerThread
    override fun getBitmapSimple(context: Context, url: String): android.graphics.Bitmap? = delegate.getBitmapSimple(context, url)

    /**
     * This overload has no error callback, so a failed load cannot be reported to the caller
     * through it. Use loadBitmapWithCallbacks when failure has to be handled.
     */
    override fun loadBitmap(context: Context, url: String, onSuccess: (android.graphics.Bitmap) -> Unit) = delegate.loadBitmap(context, url, onSuccess)

    override fun loadBitmapWithCallbacks(context: Context, url: String, onSuccess: ((android.graphics.Bitmap) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.loadBitmapWithCallbacks(context, url, onSuccess, onError)

    override fun loadBitmapWithOptions(context: Context, url: String, options: ImageRequestOptions?, onSuccess: ((android.graphics.Bitmap) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.loadBitmapWithOptions(context, url, options, onSuccess, onError)

    override fun loadBitmapWithSizeOptions(context: Context, url: String, imageView: ImageView, width: Int, height: Int, options: ImageRequestOptions?, onSuccess: ((Bitmap) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.loadBitmapWithSizeOptions(context, url, imageView, width, height, options, onSuccess, onError)

    /**
     * The Fragment variants take a Fragment instead of a Context, and the Fragment is handed to
     * the delegate as given.
     */
    override fun loadFragmentImage(fragment: Fragment, url: String, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable?) -> Unit)?) = delegate.loadFragmentImage(fragment, url, imageView, onSuccess, onError)

    override fun loadFragmentImageSimple(fragment: Fragment, url: String, imageView: ImageView) = delegate.loadFragmentImageSimple(fragment, url, imageView)

    override fun loadFragmentImageSized(fragment: Fragment, url: String, imageView: ImageView, width: Int, height: Int) = delegate.loadFragmentImageSized(fragment, url, imageView, width, height)

    override fun loadFragmentImageWithOptions(fragment: Fragment, url: String, imageView: ImageView, options: ImageRequestOptions?) = delegate.loadFragmentImageWithOptions(fragment, url, imageView, options)

    override fun loadFragmentImageWithSizeOptions(fragment: Fragment, url: String, imageView: ImageView, width: Int, height: Int, options: ImageRequestOptions?) = delegate.loadFragmentImageWithSizeOptions(fragment, url, imageView, width, height, options)

    /**
     * The failure callback here is named onFailed rather than onError, but it has the same
     * Throwable? shape.
     */
    override fun loadFragmentImageResized(fragment: Fragment, url: String, imageView: ImageView, targetWidth: Int, targetHeight: Int, onSuccess: ((Drawable) -> Unit)?, onFailed: ((Throwable?) -> Unit)?) = delegate.loadFragmentImageResized(fragment, url, imageView, targetWidth, targetHeight, onSuccess, onFailed)

    override fun clearFragmentImage(fragment: Fragment, imageView: ImageView) = delegate.clearFragmentImage(fragment, imageView)
}

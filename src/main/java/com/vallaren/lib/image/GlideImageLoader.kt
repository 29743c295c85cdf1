/*
 * Wraps Glide's generated GlideApp API in one class whose methods load images into views, fetch
 * bitmaps or files, read the disk cache and forward lifecycle and memory calls. Most view loads
 * funnel into loadUrl, loadUrlInFragment or loadUriRequest, which reject a finishing or destroyed
 * Activity or a detached Fragment by passing an IllegalStateException to onError, then hand the
 * request to applyAndLoad. applyAndLoad adds a placeholder, an error drawable, a size override and
 * extra options, then attaches a listener that relays the outcome and a target that shows the
 * drawable. Bitmap and file methods either block the calling thread or run Glide's blocking
 * submit().get() on Dispatchers.IO and deliver results on the main thread.
 */
package com.vallaren.lib.image

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.EmptySignature
import com.vallaren.image.cache.DataCacheKey
import com.vallaren.image.okhttp.GlideApp
import com.vallaren.image.okhttp.GlideRequest
import geometry.Size2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no fields, so every call resolves its own RequestManager. The Activity guard used
 * throughout treats only a finishing or destroyed Activity as dead; any other Context, such as the
 * application context, always passes.
 */
class GlideImageLoader {
    // --- Helper methods ---
    private fun isActivityDestroyed(context: Context): Boolean =
        context is Activity && (context.isFinishing || context.isDestroyed)

    /**
     * Checked before GlideApp.with(fragment) so that a fragment without an attached context is
     * reported through onError instead of reaching Glide.
     */
    private fun isFragmentInvalid(fragment: Fragment): Boolean =
        !fragment.isAdded || fragment.context == null

    /**
     * Binds the load to the Context's lifecycle. A placeholder or error of 0 means none, because
     * applyAndLoad only applies ids above zero. When the guard fails, the ImageView is left
     * untouched and keeps whatever it showed.
     */
    @SuppressLint("CheckResult")
    internal fun loadUrl(context: Context, url: String?, imageView: ImageView, placeholder: Int = 0, error: Int = 0, size: Size2? = null, options: RequestOptions? = null, onSuccess: ((Drawable) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        if (isActivityDestroyed(context)) {
            onError?.invoke(IllegalStateException("Activity destroyed"))
            return
        }
        applyAndLoad(GlideApp.with(context).load(url), placeholder, error, imageView, size, options, onSuccess, onError)
    }

    /**
     * Same flow as loadUrl, but the RequestManager comes from the fragment, so the load follows
     * the fragment's lifecycle rather than the activity's.
     */
    @SuppressLint("CheckResult")
    internal fun loadUrlInFragment(fragment: Fragment, url: String?, imageView: ImageView, placeholder: Int = 0, error: Int = 0, size: Size2? = null, options: RequestOptions? = null, onSuccess: ((Drawable) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        if (isFragmentInvalid(fragment)) {
            onError?.invoke(IllegalStateException("Fragment not added"))
            return
        }
        applyAndLoad(GlideApp.with(fragment).load(url), placeholder, error, imageView, size, options, onSuccess, onError)
    }

    /**
     * Has no options parameter and passes null, so URI loads get no extra transformation.
     */
    internal fun loadUriRequest(context: Context, uri: Uri, imageView: ImageView, placeholder: Int = 0, error: Int = 0, size: Size2? = null, onSuccess: ((Drawable) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        if (isActivityDestroyed(context)) {
            onError?.invoke(IllegalStateException("Activity destroyed"))
            return
        }
        val request = GlideApp.with(context).load(uri)
        applyAndLoad(request, placeholder, error, imageView, size, null, onSuccess, onError)
    }

    /**
     * Each setter is called for its effect on request and its return value is discarded.
     */
    private fun applyAndLoad(request: GlideRequest<Drawable>, placeholder: Int, error: Int, imageView: ImageView, size: Size2?, options: RequestOptions?, onSuccess: ((Drawable) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null) {
        try {
            // A placeholder of 0, the default, or any negative value skips this, and only positive
            // resource ids are applied.
            if (placeholder > 0) request.placeholder(placeholder)
            if (error > 0) request.error(error)
            // Width and height become Glide's override size. A null size lets Glide measure the
            // ImageView instead.
            size?.let { request.override(it.width, it.height) }
            // Applied after the settings above, so any placeholder, error or override set
            // explicitly in options takes precedence.
            options?.let { request.apply(it) }
            // The listener reports the outcome to the callbacks, and DrawableViewTarget writes the
            // result into the view.
            request.listener(DrawableRequestListener(onSuccess, onError)).into(DrawableViewTarget(imageView))
        } catch (e: Exception) {
            // Only exceptions thrown while building or starting the request arrive here.
            // Asynchronous load failures reach onError through DrawableRequestListener instead.
            onError?.invoke(e)
        }
    }

    // --- Core loading ---
    @SuppressLint("CheckResult")
    fun loadPlain(context: Context, url: String, imageView: ImageView) = loadUrl(context, url, imageView)

    @SuppressLint("CheckResult")
    fun loadWithPlaceholder(context: Context, url: String, imageView: ImageView, placeholderId: Int, errorId: Int) = loadUrl(context, url, imageView, placeholderId, errorId)

    /**
     * The same id serves as both the placeholder and the error image.
     */
    @SuppressLint("CheckResult")
    fun loadWithDefaultImage(context: Context, url: String, imageView: ImageView, defaultImageId: Int) = loadUrl(context, url, imageView, defaultImageId, defaultImageId)

    /**
     * The placeholder id also serves as the error image. RoundedCorners takes its radius in
     * pixels.
     */
    @SuppressLint("CheckResult")
    fun loadRoundedCorners(context: Context, url: String, imageView: ImageView, placeholderId: Int, radius: Int) = loadUrl(context, url, imageView, placeholderId, placeholderId, options = RequestOptions.bitmapTransform(RoundedCorners(radius)))

    @SuppressLint("CheckResult")
    fun loadCircleImage(context: Context, url: String, imageView: ImageView, placeholderId: Int) = loadUrl(context, url, imageView, placeholderId, placeholderId, options = RequestOptions.circleCropTransform())

    /**
     * Uses Glide directly and skips the Activity guard and callbacks. Anything thrown here is
     * discarded and nothing is reported, so a failure leaves the view unchanged.
     */
    @SuppressLint("CheckResult")
    fun loadCircleImageBitmap(context: Context, url: String, imageView: ImageView, width: Int, height: Int) {
        try {
            Glide.with(context).asBitmap().load(url).apply(RequestOptions.circleCropTransform()).transform(CircleCropTransformation(context, width, height)).into(imageView)
        } catch (e: Exception) {
        }
    }

    @SuppressLint("CheckResult")
    fun loadSizedImage(context: Context, url: String, imageView: ImageView, size: Size2?) = loadUrl(context, url, imageView, size = size)

    @SuppressLint("CheckResult")
    fun loadSizedPlaceholder(context: Context, url: String, imageView: ImageView, placeholderId: Int, errorId: Int, size: Size2?) = loadUrl(context, url, imageView, placeholderId, errorId, size)

    // --- With callbacks ---
    @SuppressLint("CheckResult")
    fun loadWithCallbacks(context: Context, url: String, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = loadUrl(context, url, imageView, onSuccess = onSuccess, onError = onError)

    /**
     * Passes the placeholder, error and callbacks but no size, so Glide sizes the image from the
     * view.
     */
    @SuppressLint("CheckResult")
    fun loadWithSize(context: Context, url: String, imageView: ImageView, placeholderId: Int, errorId: Int, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = loadUrl(context, url, imageView, placeholderId, errorId, onSuccess = onSuccess, onError = onError)

    @SuppressLint("CheckResult")
    fun loadUriWithCallbacks(context: Context, uri: Uri, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = loadUriRequest(context, uri, imageView, onSuccess = onSuccess, onError = onError)

    @SuppressLint("CheckResult")
    fun loadUriPlain(context: Context, uri: Uri, imageView: ImageView) = loadUriRequest(context, uri, imageView)

    /**
     * Zero for the placeholder or error skips it, following the rules in applyAndLoad.
     */
    @SuppressLint("CheckResult")
    fun loadUriSized(context: Context, uri: Uri, imageView: ImageView, placeholder: Int, error: Int, size: Size2?) = loadUriRequest(context, uri, imageView, placeholder, error, size)

    // --- Fragment ---
    @SuppressLint("CheckResult")
    fun loadFragment(fragment: Fragment, url: String, imageView: ImageView, placeholderId: Int, errorId: Int) = loadUrlInFragment(fragment, url, imageView, placeholderId, errorId)

    /**
     * Passes no size, like loadWithSize, so Glide measures the view.
     */
    @SuppressLint("CheckResult")
    fun loadFragmentWithSize(fragment: Fragment, url: String, imageView: ImageView, placeholderId: Int, errorId: Int, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = loadUrlInFragment(fragment, url, imageView, placeholderId, errorId, onSuccess = onSuccess, onError = onError)

    @SuppressLint("CheckResult")
    fun loadFragmentPlain(fragment: Fragment, url: String, imageView: ImageView) = loadUrlInFragment(fragment, url, imageView)

    @SuppressLint("CheckResult")
    fun loadFragmentSized(fragment: Fragment, url: String, imageView: ImageView, size: Size2?) = loadUrlInFragment(fragment, url, imageView, size = size)

    /**
     * Loads a Drawable through loadUrlInFragment, as the other fragment methods do.
     */
    @SuppressLint("CheckResult")
    fun loadFragmentSizedBitmap(fragment: Fragment, url: String, imageView: ImageView, placeholder: Int, error: Int, size: Size2?) = loadUrlInFragment(fragment, url, imageView, placeholder, error, size)

    fun loadInFragment(fragment: Fragment, url: String, imageView: ImageView, onSuccess: ((Drawable) -> Unit)?, onError: ((Throwable) -> Unit)?) = loadUrlInFragment(fragment, url, imageView, onSuccess = onSuccess, onError = onError)

    // --- Bitmap ---
    @SuppressLint("CheckResult")
    fun loadBitmap(context: Context, url: String, onSuccess: (Bitmap) -> Unit) {
        // A dead Activity ends the call silently, since this method has no error callback.
        if (isActivityDestroyed(context)) return
        // CustomTarget's no-argument constructor requests the original size, so the bitmap is not
        // scaled to any view.
        GlideApp.with(context).asBitmap().load(url).into(BitmapCustomTarget(onSuccess))
    }

    @SuppressLint("CheckResult")
    fun loadBitmapAsync(context: Context, url: String, onSuccess: ((Bitmap) -> Unit)?, onError: ((Throwable) -> Unit)?) = loadBitmapSized(context, url, null, onSuccess, onError)

    /**
     * Decodes from the downloaded source file rather than through Glide's bitmap pipeline.
     */
    @SuppressLint("CheckResult")
    fun loadBitmapSized(context: Context, url: String, size: Size2?, onSuccess: ((Bitmap) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        if (isActivityDestroyed(context)) {
            onError?.invoke(IllegalStateException("Activity destroyed"))
            return
        }
        // A fresh scope on the main dispatcher, so onSuccess and onError both run on the main
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Catches every Throwable, including failures from get() and from decoding, and routes
            // it to onFailure.
            runCatching {
                val bitmap = withContext(Dispatchers.IO) {
                    // downloadOnly fetches the source data into Glide's disk cache and yields that
                    // File.
                    val req = GlideApp.with(context).downloadOnly().load(url)
                    size?.let { req.override(it.width, it.height) }
                    // decodeFile is called without options, so the bitmap has the file's full
                    // pixel dimensions.
                    BitmapFactory.decodeFile(req.submit().get().absolutePath)
                }
                onSuccess?.invoke(bitmap)
            }.onFailure { onError?.invoke(it) }
        }
    }

    /**
     * Blocks on submit().get(), which Glide refuses on the main thread. Returns null when the
     * Activity is dead or when any exception occurs. A null size requests the original dimensions.
     */
    @WorkerThread
    @SuppressLint("CheckResult")
    fun fetchBitmap(context: Context, url: String, size: Size2?): Bitmap? {
        if (isActivityDestroyed(context)) return null
        return try {
            (size?.let { GlideApp.with(context).asBitmap().load(url).override(it.width, it.height) } ?: GlideApp.with(context).asBitmap().load(url)).submit().get()
        } catch (e: Exception) {
            // The cause is only printed, so callers see every failure as the same null.
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    @SuppressLint("CheckResult")
    fun fetchBitmapDefault(context: Context, url: String): Bitmap? = fetchBitmap(context, url, null)

    /**
     * Uses Glide's default ImageView handling for bitmaps, not DrawableViewTarget. Unlike
     * applyAndLoad there is no try/catch, so exceptions thrown while starting the request reach
     * the caller.
     */
    fun loadBitmapInto(context: Context, url: String, imageView: ImageView, placeholder: Int, error: Int, size: Size2?, onSuccess: ((Bitmap) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        if (isActivityDestroyed(context)) {
            onError?.invoke(IllegalStateException("Activity destroyed"))
            return
        }
        val req = GlideApp.with(context).asBitmap().load(url)
        // The rules match applyAndLoad: only ids above zero are applied.
        if (placeholder > 0) req.placeholder(placeholder)
        if (error > 0) req.error(error)
        size?.let { req.override(it.width, it.height) }
        req.listener(BitmapRequestListener(onSuccess, onError)).into(imageView)
    }

    // --- Cache ---
    @SuppressLint("CheckResult")
    fun getCachedFile(context: Context, url: String): File? {
        // Rebuilds the cache key from the URL and an empty signature. The lookup hits only if this
        // matches the key the entry was written under.
        val key = DataCacheKey(GlideUrl(url), EmptySignature.obtain())
        // Converts the key into the string name that the DiskLruCache indexes its entries by.
        val safeKey = SafeKeyGenerator().getSafeKey(key)
        return try {
            // Opens the store in the photo cache dir, which is the disk cache folder itself,
            // with app version 1, one file per entry and Glide's own cap, so closing it trims
            // nothing Glide keeps. getFile(0) is that single file. A key that is not present gives
            // null. The store is closed once the entry has been read.
            DiskLruCache.open(getPhotoCacheDir(context) ?: return null, 1, 1, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.toLong()).use { it.get(safeKey)?.getFile(0) }
        } catch (e: Exception) {
            // An I/O or open failure returns null, just as a cache miss does.
            e.printStackTrace()
            null
        }
    }

    fun getPhotoCacheDir(context: Context): File? = GlideApp.getPhotoCacheDir(context)

    /**
     * A dead Activity returns without calling onError, unlike loadBitmapSized.
     */
    @SuppressLint("CheckResult")
    fun downloadFile(context: Context, url: String, onSuccess: ((File) -> Unit)?, onError: ((Throwable) -> Unit)?) {
        if (isActivityDestroyed(context)) return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The File is Glide's cached copy of the source, not a separate copy.
                val file = withContext(Dispatchers.IO) { GlideApp.with(context).downloadOnly().load(url).submit().get() }
                onSuccess?.invoke(file)
            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }
    }

    /**
     * Cancels any pending load for the view and releases the resource bound to it.
     */
    fun clearImage(fragment: Fragment, imageView: ImageView) = GlideApp.with(fragment).clear(imageView)

    fun clearImageView(context: Context, imageView: ImageView) = GlideApp.with(context).clear(imageView)

    /**
     * Glide requires disk clearing off the main thread, so it runs on Dispatchers.IO without
     * waiting for it to finish.
     */
    fun clearDiskCache(context: Context) {
        if (isActivityDestroyed(context)) return
        CoroutineScope(Dispatchers.IO).launch { GlideApp.get(context).clearDiskCache() }
    }

    /**
     * Glide's clearMemory must be called on the main thread, so callers have to be on it.
     */
    fun clearMemoryCache(context: Context) {
        if (isActivityDestroyed(context)) return
        GlideApp.get(context).clearMemory()
    }

    // --- Lifecycle ---
    fun stopRequests(context: Context) {
        // Calls the RequestManager's lifecycle callback directly. onStop pauses its requests until
        // onStart is called.
        if (isActivityDestroyed(context)) return
        GlideApp.with(context).onStop()
    }

    /**
     * Restarts requests paused by pauseRequests2 or onStop.
     */
    fun resumeRequests2(context: Context) {
        if (isActivityDestroyed(context)) return
        GlideApp.with(context).resumeRequests()
    }

    fun startRequests(context: Context) {
        if (isActivityDestroyed(context)) return
        GlideApp.with(context).onStart()
    }

    fun pauseRequests2(context: Context) {
        if (isActivityDestroyed(context)) return
        GlideApp.with(context).pauseRequests()
    }

    /**
     * onDestroy clears every target and request tracked by this RequestManager.
     */
    fun destroyRequests(context: Context) {
        if (isActivityDestroyed(context)) return
        GlideApp.with(context).onDestroy()
    }

    /**
     * A dead Activity reports false, the same result as a running manager.
     */
    fun isPaused2(context: Context): Boolean {
        if (isActivityDestroyed(context)) return false
        return GlideApp.with(context).isPaused
    }

    fun onTrimMemory2(context: Context, level: Int) {
        if (isActivityDestroyed(context)) return
        GlideApp.with(context).onTrimMemory(level)
    }

    /**
     * Runs on the process-wide Glide instance rather than one RequestManager, so it affects memory
     * caches for all callers.
     */
    fun onLowMemory2(context: Context) {
        if (isActivityDestroyed(context)) return
        GlideApp.get(context).onLowMemory()
    }

    /**
     * Ignores both arguments and does nothing.
     */
    fun onNetworkStateChanged(isConnected: Boolean, url: String?) {}

    // --- Inner classes ---
    private class DrawableRequestListener(
        private val onSuccess: ((Drawable) -> Unit)?,
        private val onError: ((Throwable) -> Unit)?
    ) : RequestListener<Drawable> {
        /**
         * Returning false lets Glide go on to call the target, so the view still receives the
         * drawable.
         */
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onSuccess?.invoke(resource)
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            // When Glide passes a null exception, onError is not called at all.
            e?.let { onError?.invoke(it) }
            return false
        }
    }

    /**
     * Writes each result into the view as-is. The null passed when the target is cleared empties
     * the view.
     */
    private class DrawableViewTarget(imageView: ImageView) : ImageViewTarget<Drawable>(imageView) {
        override fun setResource(resource: Drawable?) {
            view.setImageDrawable(resource)
        }
    }

    private class BitmapRequestListener(
        private val onSuccess: ((Bitmap) -> Unit)?,
        private val onError: ((Throwable) -> Unit)?
    ) : RequestListener<Bitmap> {
        /**
         * Returning false keeps Glide's default behaviour of setting the bitmap on the ImageView.
         */
        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onSuccess?.invoke(resource)
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
            // As with drawables, a null GlideException suppresses onError.
            e?.let { onError?.invoke(it) }
            return false
        }
    }

    private class BitmapCustomTarget(private val onSuccess: (Bitmap) -> Unit) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onSuccess(resource)
        /**
         * Nothing is held here, so there is no reference to release when the load is cleared.
         */
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}

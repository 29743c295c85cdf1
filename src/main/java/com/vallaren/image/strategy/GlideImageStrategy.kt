package com.vallaren.image.strategy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.EmptySignature
import com.vallaren.image.cache.DataCacheKey
import com.vallaren.image.listener.BitmapCallback
import com.vallaren.image.listener.BitmapLoadListener
import com.vallaren.image.listener.DrawableListener
import com.vallaren.image.listener.FileListener
import com.vallaren.image.okhttp.GlideApp
import geometry.Size2
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import transform.CornerTransformation

/**
 * GlideImageStrategy 是使用 Glide 实现图片加载的策略类。
 *
 * 它提供了多种加载和处理图片的方式，包括从 URL 或 URI 加载图片、下载文件、获取位图、
 * 设置占位符图片和错误图片、加载特定尺寸的图片、缓存管理等功能。
 *
 * 此类支持 Activity 和 Fragment 的图片加载，并允许使用各种选项自定义加载过程。
 *
 * @see ImageViewStrategy 这是图片加载策略基类，GlideImageStrategy 继承并实现了它。
 */
class GlideImageStrategy : ImageViewStrategy() {

    /**
     * 从指定 URL 加载图片到 ImageView 中。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     */
    override fun loadInto(context: Context, url: String, imageView: ImageView) {
        if (isActivityDead(context)) return
        // loadWithNullableSize repeats this check, so removing it here changes nothing about dead
        // Activities.
        loadWithNullableSize(context, url, imageView, null)
    }

    /**
     * 从指定 URL 加载图片到 ImageView 中，尺寸有效时按尺寸加载。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param size 图片尺寸，包含宽度和高度的信息。如果为 null 或宽高不大于 0，则不设置尺寸。
     */
    override fun loadWithNullableSize(
        context: Context,
        url: String,
        imageView: ImageView,
        size: Size2?
    ) {
        if (isActivityDead(context)) return

        // 设置图片尺寸
        if (size != null && size.width > 0 && size.height > 0) {
            GlideApp.with(context)
                .load(url)
                .override(size.width, size.height)
                .into(ImageViewDrawableTarget(imageView))
            return
        }

        GlideApp.with(context)
            .load(url)
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 从指定 URI 加载带有指定尺寸的图片到 ImageView 中。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param uri 图片的 URI 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     * @param size 图片尺寸。
     */
    override fun loadUriSized(
        context: Context,
        uri: Uri,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        size: Size2
    ) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(uri)
            .override(size.width, size.height)
            .placeholder(placeholderRes)
            .error(errorRes)
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 使用 Fragment 加载指定 URL 的圆形裁剪图片。
     *
     * @param fragment 请求的 Fragment
     * @param url 图片的 URL 地址
     * @param imageView 目标 ImageView，用于显示加载的图片
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     */
    override fun loadFragmentWithSize(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int
    ) {
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 使用 Fragment 加载指定 URL 的图片，并设置图片尺寸。
     *
     * @param fragment 请求的 Fragment
     * @param url 图片的 URL 地址
     * @param imageView 目标 ImageView，用于显示加载的图片
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     * @param size 图片尺寸
     */
    override fun loadFragmentSized(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        size: Size2
    ) {
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .override(size.width, size.height)
            .into(ImageViewDrawableTarget(imageView))
    }


    /**
     * 使用 Fragment 加载指定 URL 的圆角图片到 ImageView 中。
     *
     * @param fragment 请求的 Fragment
     * @param url 图片的 URL 地址
     * @param imageView 目标 ImageView，用于显示加载的图片
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     * @param cornerRadius 圆角的半径
     * @param cornerTypes 需要显示的圆角类型
     */
    override fun loadFragmentTransformed(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        cornerRadius: Int,
        vararg cornerTypes: CornerTransformation.CornerType
    ) {
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .transform(
                CornerTransformation(
                    fragment.context,
                    cornerRadius,
                    *cornerTypes
                )
            )
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 使用 Fragment 以 Bitmap 形式加载指定 URL 的图片到 ImageView 中，并设置图片尺寸。
     *
     * @param fragment 请求的 Fragment
     * @param url 图片的 URL 地址
     * @param imageView 目标 ImageView，用于显示加载的图片
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     * @param size 图片尺寸
     * @param listener 加载监听器
     */
    override fun loadFragmentFull(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        size: Size2,
        listener: BitmapLoadListener
    ) {
        if (isFragmentDead(fragment)) return
        // With asBitmap and into(imageView), Glide builds its own bitmap target for the view.
        // ImageViewDrawableTarget is not involved here.
        GlideApp.with(fragment)
            .asBitmap()
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .override(size.width, size.height)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(e)
                    // Returning false leaves the result handling to Glide, which still puts the
                    // error drawable into the ImageView. The listener only observes.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onBitmapReady(resource)
                    // false lets Glide also set the bitmap on the ImageView after the listener
                    // sees it.
                    return false
                }
            }).into(imageView)
    }

    /**
     * 使用 Fragment 加载指定 URL 的图片到 ImageView 中，并设置裁剪效果。
     *
     * @param fragment 请求的 Fragment
     * @param url 图片的 URL 地址
     * @param imageView 目标 ImageView，用于显示加载的图片
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     * @param transformation 裁剪效果
     */
    override fun loadFragmentBitmapTransform(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        transformation: BitmapTransformation?
    ) {
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .transform(*arrayOf<Transformation<Bitmap>?>(transformation))
            .into(ImageViewDrawableTarget(imageView))
    }


    /**
     * 使用 Fragment 加载指定 URL 的 GIF 图片到 ImageView 中。
     *
     * @param fragment 请求的 Fragment
     * @param url 图片的 URL 地址
     * @param imageView 目标 ImageView，用于显示加载的图片
     */
    override fun loadFragment(fragment: Fragment, url: String, imageView: ImageView) {
        if (isFragmentDead(fragment)) return
        // asGif decodes only GIF data. A static image in another format ends as a failed load, and
        // no error drawable is set here.
        GlideApp.with(fragment)
            .asGif()
            .load(url)
            .into(imageView)
    }

    /**
     * 使用 Context 请求图片并返回 Bitmap。
     *
     * @param context 上下文
     * @param url 图片的 URL 地址
     * @param size 图片尺寸
     * @param listener 请求结果回调
     */
    override fun fetchBitmap(
        context: Context,
        url: String,
        size: Size2,
        listener: BitmapCallback
    ) {
        // Failing fast keeps the listener from waiting on a request that would never start.
        if (isActivityDead(context)) {
            listener.onError(IllegalStateException("Activity destroyed"))
            return
        }
        // Each call builds a new scope with no parent job, so nothing cancels it when the Activity
        // is destroyed. The listener can still be called after that, on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Catching Throwable also takes in the CancellationException of a cancelled coroutine
            // and any decode error, and all of them go to onError.
            try {
                // get() blocks until the download ends, so it runs on the IO dispatcher. Called
                // off the main thread, GlideApp.with(context) hands back the application-level
                // request manager, so the download is not cancelled with the Activity.
                val bitmap = withContext(Dispatchers.IO) {
                    // Glide的同步获取需要在后台线程执行
                    val future = GlideApp.with(context)
                        .downloadOnly()
                        .load(url)
                        .submit()
                    val file = future.get()
                    // decodeFile without options decodes the whole file at full pixel size, and
                    // returns null when the bytes cannot be decoded.
                    BitmapFactory.decodeFile(file.absolutePath)
                }
                listener.onBitmapReady(bitmap)
            } catch (e: Throwable) {
                listener.onError(e)
            }
        }
    }


    /**
     * 以 GIF 形式加载指定资源 ID 的图片到 ImageView 中。
     *
     * @param context 上下文
     * @param resId 图片的资源 ID
     * @param imageView 目标 ImageView，用于显示加载的图片
     */
    override fun loadResource(context: Context, resId: Int, imageView: ImageView) {
        if (isActivityDead(context)) return
        // The resource must be a GIF. Any other drawable resource fails to load under asGif.
        GlideApp.with(context)
            .asGif()
            .load(resId)
            .into(imageView)
    }

    /**
     * 加载完整尺寸图片
     * @param context 上下文
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param size 图片尺寸
     * @param listener 加载监听器
     */
    override fun loadFull(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        size: Size2,
        listener: BitmapLoadListener
    ) {
        // A dead Activity is reported as a failed load carrying an IllegalStateException, not a
        // GlideException.
        if (isActivityDead(context)) {
            listener.onLoadFailed(IllegalStateException("Activity destroyed"))
            return
        }
        GlideApp.with(context)
            .asBitmap()
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .override(size.width, size.height)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(e)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onBitmapReady(resource)
                    return false
                }
            }).into(imageView)
    }

    /**
     * 从指定 URL 加载圆角图片到 ImageView 中。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     * @param cornerRadius 圆角的半径。
     */
    override fun loadWithErrorRes(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        cornerRadius: Int
    ) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .transform(
                CornerTransformation(
                    context,
                    cornerRadius,
                    CornerTransformation.CornerType.ALL
                )
            )
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 从指定 URL 加载圆角图片到 ImageView 中。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     * @param cornerRadius 圆角的半径。
     * @param cornerTypes 需要显示的圆角类型。
     */
    override fun loadTransformed(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        cornerRadius: Int,
        vararg cornerTypes: CornerTransformation.CornerType
    ) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .transform(
                CornerTransformation(
                    context,
                    cornerRadius,
                    *cornerTypes
                )
            )
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 从指定 URL 加载圆形裁剪图片到 ImageView 中。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     */
    override fun loadSized(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int
    ) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 以 Bitmap 形式加载图片并回调
     *
     * @param context 上下文，用于管理生命周期
     * @param url 图片URL
     * @param listener Bitmap加载监听器
     */
    override fun downloadOnly(
        context: Context,
        url: String,
        listener: BitmapLoadListener
    ) {
        if (isActivityDead(context)) {
            listener.onLoadFailed(IllegalStateException("Activity destroyed"))
            return
        }

        // CustomTarget() with no size asks for the original size, so the bitmap is decoded at full
        // resolution. A failed load, or a dead Activity, is reported through onLoadFailed.
        GlideApp.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    listener.onBitmapReady(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    listener.onLoadFailed(null)
                }


                // Once this runs, Glide may reuse the bitmap handed to onResourceReady, so the
                // listener must not keep using it past this point.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // 不需要处理
                }
            })
    }


    /**
     * 从指定 URL 加载图片到 ImageView 中，并设置裁剪效果。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     * @param transformation 图片裁剪效果
     */
    override fun loadWithBitmapTransform(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        transformation: BitmapTransformation?
    ) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .transform(*arrayOf<Transformation<Bitmap>?>(transformation))
            .into(ImageViewDrawableTarget(imageView))

    }

    /**
     * 从指定 URL 加载 GIF 图片到 ImageView 中。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     */
    override fun loadSimple(context: Context, url: String, imageView: ImageView) {
        if (isActivityDead(context)) return
        // Same GIF-only rule as loadFragment: a non-GIF URL fails and leaves the view without an
        // error image.
        GlideApp.with(context)
            .asGif()
            .load(url)
            .into(imageView)
    }

    /**
     * 从指定 URL 下载图片文件并回调。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param listener 文件加载监听器。
     */
    override fun loadWithRequestListener(
        context: Context,
        url: String,
        listener: FileListener
    ) {
        // The FileListener receives an error instead of no callback when the Activity is dead.
        if (isActivityDead(context)) {
            listener.onError(IllegalStateException("Activity destroyed"))
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            // Only Exception is caught here. Errors such as OutOfMemoryError escape the coroutine
            // instead of reaching onError, unlike the Bitmap variants that catch Throwable.
            try {
                val file = withContext(Dispatchers.IO) {
                    val future = GlideApp.with(context)
                        .downloadOnly()
                        .load(url)
                        .submit()
                    // A downloadOnly request yields the cached source File. If the result is
                    // anything else, the cast throws ClassCastException, which is reported through
                    // onError.
                    future.get() as File
                }
                listener.onFileReady(file)
            } catch (e: Exception) {
                listener.onError(e)
            }
        }
    }


    /**
     * 从指定 URI 加载图片到 ImageView 中，并回调加载结果。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param uri 图片的 URI 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param listener 加载监听器。
     */
    override fun loadUriWithListener(
        context: Context,
        uri: Uri,
        imageView: ImageView,
        listener: DrawableListener
    ) {
        // The listener gets an IllegalStateException when the Activity is already dead, so it is
        // told even when no request starts.
        if (isActivityDead(context)) {
            listener.onLoadFailed(IllegalStateException("Activity destroyed"))
            return
        }
        GlideApp.with(context)
            .load(uri)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(e)
                    // false keeps Glide's own failure path, so the view still gets the error
                    // state.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onDrawableReady(resource)
                    // false lets Glide set the drawable on ImageViewDrawableTarget after the
                    // listener is told.
                    return false
                }
            }).into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 从 URL 同步获取对应的缓存文件。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @return 返回缓存文件，如果不存在则返回 null。
     */
    override fun getCacheFile(context: Context, url: String): File? {
        // Stays null when the key has no entry, or when opening or reading the cache throws.
        var cacheFile: File? = null
        // 计算缓存文件的安全键
        val safetyKey = SafeKeyGenerator().getSafeKey(
            DataCacheKey(
                GlideUrl(url),
                EmptySignature.obtain()
            )
        )
        // The disk cache is opened here with app version 1, one value per entry and Glide's own
        // size cap, so closing it trims nothing Glide keeps. Any exception while opening or reading
        // is caught, printed, and leaves the result null.
        try {
            // 打开磁盘缓存
            val diskLruCache =
                DiskLruCache.open(
                    getCacheDir(context),
                    1,
                    1,
                    DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.toLong()
                )

            // 从缓存中获取对应键的快照对象
            val snapshot = try {
                diskLruCache[safetyKey]
            } finally {
                diskLruCache.close()
            }

            // 如果快照对象不为空，则获取其缓存文件
            if (snapshot != null) {
                // Each entry holds exactly one value, so index 0 is its only file.
                cacheFile = snapshot.getFile(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cacheFile
    }

    /**
     * 从指定 URL 加载带有占位符图片和错误图片的图片到 ImageView 中。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param imageView 目标 ImageView，用于显示加载的图片。
     * @param placeholderRes 加载过程中显示的占位图片。
     * @param errorRes 图片加载失败时，将显示错误图片。
     */
    override fun loadWithPlaceholderSize(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int
    ) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 获取 Glide 的图片缓存目录。
     *
     * @param context 上下文，用于获取应用的缓存目录。
     * @return 文件类型，表示缓存目录。
     */
    override fun getCacheDir(context: Context): File? {
        // Glide returns null when the app has no cache directory, hence the nullable return.
        return GlideApp.getPhotoCacheDir(context)
    }

    /**
     * 同步获取指定 URL 的图片的 Bitmap 对象。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @return 图片的 Bitmap 对象，如果获取失败则返回 null。
     */
    override fun getBitmap(context: Context, url: String): Bitmap? {
        if (isActivityDead(context)) return null
        // get() blocks the calling thread until the load ends. Glide throws when this runs on the
        // main thread. That exception, a failed load and an interrupted wait are all printed and
        // turned into null.
        return try {
            GlideApp.with(context)
                .asBitmap()
                .load(url)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 同步获取指定 URL 和尺寸的图片的 Bitmap 对象。
     *
     * @param context 上下文，用于获取 Glide 的请求管理器。
     * @param url 图片的 URL 地址。
     * @param size 图片尺寸。
     * @return 图片的 Bitmap 对象，如果获取失败则返回 null。
     */
    override fun decodeBitmap(context: Context, url: String, size: Size2): Bitmap? {
        if (isActivityDead(context)) return null
        // Same blocking rule as getBitmap: run off the main thread. Every exception, including the
        // one Glide throws on the main thread, comes back as null.
        return try {
            GlideApp.with(context)
                .asBitmap()
                .load(url)
                .override(size.width, size.height)
                .submit()
                .get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 使用 Fragment 按指定尺寸请求图片并返回 Bitmap。
     *
     * @param fragment 请求的 Fragment
     * @param url 图片的 URL 地址
     * @param size 图片尺寸
     * @param listener 请求结果回调
     */
    override fun fetchFragmentBitmap(
        fragment: Fragment,
        url: String,
        size: Size2,
        listener: BitmapCallback,
    ) {
        // A dead Fragment returns without calling the listener. By contrast, fetchBitmap reports
        // an IllegalStateException for a dead Activity.
        if (isFragmentDead(fragment)) return
        // 使用 CoroutineScope 在后台线程执行下载操作
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // GlideApp.with(fragment) on the IO thread falls back to the application-level
                // request manager. The download is therefore not tied to the fragment's lifecycle.
                val bitmap = withContext(Dispatchers.IO) {
                    // 在 IO 线程执行下载操作
                    GlideApp.with(fragment)
                        .downloadOnly()
                        .load(url)
                        .override(size.width, size.height)
                        .submit()
                        .let { future ->
                            val file = future.get()
                            // decodeFile without options decodes the downloaded file at its stored
                            // pixel size. It returns null for data it cannot decode.
                            BitmapFactory.decodeFile(file.absolutePath)
                        }
                }
                listener.onBitmapReady(bitmap)
            } catch (e: Throwable) {
                listener.onError(e)
            }
        }
    }


    /**
     * 使用 ImageViewTarget 加载图片
     */
    private class ImageViewDrawableTarget(view: ImageView) : ImageViewTarget<Drawable>(view) {
        /**
         * Glide calls this with the loaded drawable. It calls it with null when a load starts,
         * fails or is cleared, which empties the view. Placeholder and error drawables are set
         * through setDrawable, not here.
         */
        override fun setResource(resource: Drawable?) {
            view.setImageDrawable(resource)
        }
    }

    override fun downloadFragmentCallback(
        fragment: Fragment,
        url: String,
        listener: BitmapCallback
    ) {
        if (isFragmentDead(fragment)) return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    // As in fetchFragmentBitmap, calling with(fragment) off the main thread binds
                    // the request to the application, not the fragment.
                    GlideApp.with(fragment)
                        .downloadOnly()
                        .load(url)
                        .submit()
                        .let { future ->
                            val file = future.get()
                            // The cast fixes the future's result as a File before its path is
                            // read. A ClassCastException here ends in onError.
                            BitmapFactory.decodeFile((file as File).absolutePath)
                        }
                }
                listener.onBitmapReady(bitmap)
            } catch (e: Throwable) {
                listener.onError(e)
            }
        }
    }

    override fun loadFragmentCallback(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        listener: DrawableListener
    ) {
        // A dead Fragment returns without any callback, unlike the Context variants with listeners
        // that report an error.
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment).load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onDrawableReady(resource)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(e)
                    return false
                }
            })
            .into(ImageViewDrawableTarget(imageView))
    }

    override fun clearView(context: Context, imageView: ImageView) {
        if (isActivityDead(context)) return
        // Cancels any pending load for this view and releases the resource it was showing.
        GlideApp.with(context).clear(imageView)
    }

    override fun clearFragmentView(fragment: Fragment, imageView: ImageView) {
        if (isFragmentDead(fragment)) return
        // Clearing through the fragment's request manager cancels the view's pending load the same
        // way.
        GlideApp.with(fragment).clear(imageView)
    }

    override fun clearMemory2(context: Context) {
        // Glide's clearMemory must be called on the main thread, so callers of this method have to
        // be on it.
        GlideApp.get(context).clearMemory()
    }

    override fun clearDiskCache2(context: Context) {
        // Glide requires clearDiskCache to run off the main thread, so it is launched on IO. This
        // method returns before the disk cache is actually empty.
        CoroutineScope(Dispatchers.IO).launch {
            GlideApp.get(context).clearDiskCache()
        }
    }

    /**
     * 加载带占位图和错误图的资源
     *
     * @param context 上下文
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param placeholderRes 占位图资源 ID
     */
    override fun loadWithPlaceholderOnly(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int
    ) {
        if (isActivityDead(context)) return
        // The placeholder doubles as the error image, so a failed load keeps showing it.
        // loadWithPlaceholderSize checks the Activity again.
        loadWithPlaceholderSize(context, url, imageView, placeholderRes, placeholderRes)
    }

    /**
     * 加载带占位图和错误图的圆形图片
     *
     * @param context 上下文
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param placeholderRes 占位图资源 ID
     */
    override fun loadWithPlaceholderRes(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int
    ) {
        if (isActivityDead(context)) return
        // into(imageView) here uses Glide's default view target rather than
        // ImageViewDrawableTarget.
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }

    /**
     * 使用 Fragment 加载带占位图和错误图的图片，并回调加载结果
     *
     * @param fragment 请求的 Fragment
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     * @param listener 加载监听器
     */
    override fun loadFragmentWithListener(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        listener: DrawableListener
    ) {
        // Same silent return for a dead Fragment. Only live fragments ever reach the listener.
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onDrawableReady(resource)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(e)
                    return false
                }
            })
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 加载带占位图和错误图的图片，并回调加载结果
     *
     * @param context 上下文
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     * @param listener 加载监听器
     */
    override fun loadWithListener(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        listener: DrawableListener
    ) {
        // Same as loadWithDrawableListener: the listener always hears back, even when nothing is
        // loaded.
        if (isActivityDead(context)) {
            listener.onLoadFailed(IllegalStateException("Activity destroyed"))
            return
        }
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onDrawableReady(resource)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(e)
                    return false
                }
            })
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 下载图片并以 Bitmap 形式回调
     *
     * @param context 上下文
     * @param url 图片 URL
     * @param listener 请求结果回调
     */
    override fun downloadWithListener(
        context: Context,
        url: String,
        listener: BitmapCallback
    ) {
        // A dead Activity is reported through onError rather than dropped silently.
        if (isActivityDead(context)) {
            listener.onError(IllegalStateException("Activity destroyed"))
            return
        }
        // A new unparented scope again: the job outlives the Activity, and the result is delivered
        // on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    val future = GlideApp.with(context)
                        .downloadOnly()
                        .load(url)
                        .submit()
                    val file = future.get()
                    BitmapFactory.decodeFile(file.absolutePath)
                }
                listener.onBitmapReady(bitmap)
            } catch (e: Throwable) {
                listener.onError(e)
            }
        }
    }

    /**
     * 使用 Fragment 加载四角圆角图片
     *
     * @param fragment 请求的 Fragment
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     * @param cornerRadius 圆角的半径
     */
    override fun loadFragmentWithPlaceholderSize(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        cornerRadius: Int
    ) {
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .transform(
                CornerTransformation(
                    fragment.context,
                    cornerRadius,
                    CornerTransformation.CornerType.ALL
                )
            )
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 加载图片并回调加载结果
     *
     * @param context 上下文
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param listener 加载监听器
     */
    override fun loadWithCallback(
        context: Context,
        url: String,
        imageView: ImageView,
        listener: DrawableListener
    ) {
        // A dead Activity is reported to the listener as a failure, never as a silent return.
        if (isActivityDead(context)) {
            listener.onLoadFailed(IllegalStateException("Activity destroyed"))
            return
        }
        GlideApp.with(context)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onDrawableReady(resource)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    listener.onLoadFailed(e)
                    return false
                }
            })
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 使用 Fragment 加载带占位图和错误图的图片
     *
     * @param fragment 请求的 Fragment
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     */
    override fun loadFragmentWithDefault(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int
    ) {
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 使用 Fragment 加载图片
     *
     * @param fragment 请求的 Fragment
     * @param url 图片 URL
     * @param imageView 目标视图
     */
    override fun loadFragmentSimple(fragment: Fragment, url: String, imageView: ImageView) {
        if (isFragmentDead(fragment)) return
        GlideApp.with(fragment)
            .load(url)
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 加载带占位图、错误图和指定尺寸的图片
     *
     * @param context 上下文
     * @param url 图片 URL
     * @param imageView 目标视图
     * @param placeholderRes 占位图资源 ID
     * @param errorRes 错误图资源 ID
     * @param size 图片尺寸
     */
    override fun loadWithSizeOnly(
        context: Context,
        url: String,
        imageView: ImageView,
        placeholderRes: Int,
        errorRes: Int,
        size: Size2
    ) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(errorRes)
            .override(size.width, size.height)
            .into(ImageViewDrawableTarget(imageView))
    }

    /**
     * 从指定 URI 加载图片
     *
     * @param context 上下文
     * @param uri 图片 URI
     * @param imageView 目标视图
     */
    override fun loadUriSimple(context: Context, uri: Uri, imageView: ImageView) {
        if (isActivityDead(context)) return
        GlideApp.with(context)
            .load(uri)
            .into(ImageViewDrawableTarget(imageView))
    }

}

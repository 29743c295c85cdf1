package com.vallaren.widget.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import base.lib.image.listener.ImageLoadListener
import com.vallaren.image.ImageLoader
import image.ImageSizeCallback

/**
 * The community screens' image loader name: hands on to [ImageLoader].
 */
object ImageLoader2 {

    private val loader: ImageLoader get() = ImageLoader.getInstance()

    fun load(view: ImageView, url: String?) = loader.load(view, url)

    fun loadImage(view: ImageView, url: String?) = loader.load(view, url)

    fun displayImage(view: ImageView, url: String?) = loader.load(view, url)

    fun displayImage(context: Context, url: String?, view: ImageView) = loader.load(context, url, view)

    fun loadImage(view: ImageView, url: String?, placeholderResId: Int) = loader.load(view.context, url, view, placeholderResId)

    fun loadImageWithPlaceholder(view: ImageView, url: String?, placeholderResId: Int) = loadImage(view, url, placeholderResId)

    fun loadWithPlaceholder(view: ImageView, url: String?, placeholderResId: Int) = loadImage(view, url, placeholderResId)

    fun displayImageWithPlaceholder(view: ImageView, url: String?, placeholderResId: Int) = loadImage(view, url, placeholderResId)

    /** Loaded at the size the callback holds. */
    fun displayImage(view: ImageView, url: String?, size: ImageSizeCallback) = loader.load(view, url, size.width, size.height)

    fun loadWithSize(view: ImageView, url: String?, size: ImageSizeCallback) = displayImage(view, url, size)

    fun loadWithSizeCallback(view: ImageView, url: String?, size: ImageSizeCallback) = displayImage(view, url, size)

    fun loadImageUri(view: ImageView, uri: Uri?) {
        if (uri != null) loader.loadUriSimple(view.context, uri, view)
    }

    /** Loads with the placeholder, then tells onSuccess the image or onError the failure. */
    fun loadWithCallback(
        view: ImageView,
        url: String?,
        onSuccess: (Drawable) -> Unit,
        onError: (Exception?) -> Unit,
        placeholderResId: Int
    ) = loader.load(view.context, url, view, placeholderResId, placeholderResId, object : ImageLoadListener {
        override fun onResourceReady(drawable: Drawable?) {
            if (drawable != null) onSuccess(drawable)
        }

        override fun onLoadFailed(e: Exception?) = onError(e)
    })
}

fun ImageView.load(url: String?) = ImageLoader2.load(this, url)

fun ImageView.loadImage(url: String?) = ImageLoader2.loadImage(this, url)

fun ImageView.loadImage(uri: Uri?) = ImageLoader2.loadImageUri(this, uri)

fun ImageView.loadImageWithPlaceholder(url: String?, placeholderResId: Int) = ImageLoader2.loadImage(this, url, placeholderResId)

/** Loads the url, which the caller has already limited to the view's size. */
fun ImageView.setLimitImageView(url: String?) = ImageLoader2.loadImage(this, url)

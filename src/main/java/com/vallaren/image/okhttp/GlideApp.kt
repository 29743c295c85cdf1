package com.vallaren.image.okhttp

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import java.io.File

/**
 * The app's entry to Glide, in the form Glide's generated API takes (GlideApp.with(...)): hands
 * on to Glide itself, since this build runs no annotation processor to generate it.
 */
object GlideApp {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun get(context: Context): Glide = Glide.get(context)

    @JvmStatic
    fun getPhotoCacheDir(context: Context): File? = Glide.getPhotoCacheDir(context)
}

/** The request type of Glide's generated API: Glide's RequestBuilder. */
typealias GlideRequest<T> = RequestBuilder<T>

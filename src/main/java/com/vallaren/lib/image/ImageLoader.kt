package com.vallaren.lib.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.RequestOptions as RequestOptions2
import java.io.File

/**
 * 图片加载器接口
 */
interface ImageLoader {

    // ==================== 图片加载 ====================

    /**
     * 简单加载图片到ImageView
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    fun loadImageSimple(context: Context, url: String, imageView: ImageView)

    /**
     * 加载图片并应用选项
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param options 请求选项
     */
    fun loadImageOptioned(context: Context, url: String, imageView: ImageView, options: RequestOptions2?)

    /**
     * 加载图片并指定大小
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     */
    fun loadImageResized(context: Context, url: String, imageView: ImageView, w: Int, h: Int)

    /**
     * 加载图片并指定大小和请求选项
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     * @param requestOptions 请求选项
     */
    fun loadImageWithOptions(
        context: Context,
        url: String,
        imageView: ImageView,
        w: Int,
        h: Int,
        requestOptions: RequestOptions2?,
        onSuccess: ((Bitmap?) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    /**
     * 加载图片并指定大小和请求选项
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     * @param requestOptions 请求选项
     */
    fun loadImageWithSizeOptions(
        context: Context,
        url: String,
        imageView: ImageView,
        w: Int,
        h: Int,
        requestOptions: RequestOptions2?
    )

    /**
     * 加载图片并指定占位图
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param resId 占位图资源ID
     */
    fun loadImageWithPlaceholder(context: Context, url: String, imageView: ImageView, resId: Int)


    // ==================== 圆形与裁剪图片 ====================

    /**
     * 加载裁剪后的图片
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     */
    fun loadImageCropped(context: Context, url: String, imageView: ImageView, w: Int, h: Int)

    /**
     * 加载带边框的圆形图片
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    fun loadImageCircle(context: Context, url: String, imageView: ImageView, borderWidth: Int, borderColor: Int)

    /**
     * 加载圆角图片
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param radius 圆角半径
     */
    fun loadImageRoundCorner(context: Context, url: String, imageView: ImageView, radius: Int)

    // ==================== 图片加载回调 ====================

    /**
     * 带回调的图片加载
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun loadImageWithCallbacks(
        context: Context,
        url: String,
        imageView: ImageView,
        onSuccess: ((Drawable?) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    /**
     * 带回调的指定大小图片加载
     * @param context 上下文环境
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun loadImageResizedWithCallbacks(
        context: Context,
        url: String,
        imageView: ImageView,
        w: Int,
        h: Int,
        onSuccess: ((Drawable?) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    // ==================== Fragment支持 ====================

    /**
     * Fragment生命周期感知的图片加载
     * @param fragment Fragment实例
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    fun loadFragmentImageSimple(fragment: Fragment, url: String, imageView: ImageView)

    /**
     * Fragment生命周期感知的图片加载
     * @param fragment Fragment实例
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param requestOptions 请求选项
     */
    fun loadFragmentImageWithOptions(fragment: Fragment, url: String, imageView: ImageView, requestOptions: RequestOptions2?)

    /**
     * Fragment生命周期感知的图片加载
     * @param fragment Fragment实例
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     */
    fun loadFragmentImageSized(fragment: Fragment, url: String, imageView: ImageView, w: Int, h: Int)

    /**
     * Fragment生命周期感知的图片加载
     * @param fragment Fragment实例
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     * @param requestOptions 请求选项
     */
    fun loadFragmentImageWithSizeOptions(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        w: Int,
        h: Int,
        requestOptions: RequestOptions2?
    )

    /**
     * Fragment生命周期感知的图片加载
     * @param fragment Fragment实例
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param w 目标宽度
     * @param h 目标高度
     */
    fun loadFragmentImageResized(fragment: Fragment, url: String, imageView: ImageView, w: Int, h: Int, onSuccess: ((Drawable?) -> Unit)?, onError: ((Throwable?) -> Unit)?)

    /**
     * Fragment生命周期感知的带回调图片加载
     * @param fragment Fragment实例
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun loadFragmentImageWithCallbacks(
        fragment: Fragment,
        url: String,
        imageView: ImageView,
        onSuccess: ((Drawable?) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    // ==================== Uri支持 ====================

    /**
     * 简单加载Uri图片
     * @param context 上下文环境
     * @param uri 图片Uri
     * @param imageView 目标ImageView
     */
    fun loadUriSimple(context: Context, uri: Uri, imageView: ImageView)

    /**
     * 加载Uri图片并应用选项
     * @param context 上下文环境
     * @param uri 图片Uri
     * @param imageView 目标ImageView
     * @param width 目标宽度
     * @param height 目标高度
     * @param requestOptions 请求选项
     */
    fun loadUriWithOptions(
        context: Context,
        uri: Uri,
        imageView: ImageView,
        width: Int,
        height: Int,
        requestOptions: RequestOptions2?
    )

    /**
     * 加载Uri图片并应用选项
     * @param context 上下文环境
     * @param uri 图片Uri
     * @param imageView 目标ImageView
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun loadUriWithCallbacks(
        context: Context,
        uri: Uri,
        imageView: ImageView,
        onSuccess: ((Drawable?) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    // ==================== 获取图片 ====================

    /**
     * 获取图片（同步）
     * @param context 上下文环境
     * @param url 图片URL
     * @param requestOptions 请求选项
     * @return 图片Bitmap
     */
    @WorkerThread
    fun getBitmap(context: Context, url: String, requestOptions: RequestOptions2?): Bitmap?

    fun loadBitmap(
        context: Context,
        url: String,
        onSuccess: (Bitmap) -> Unit = {}
    )

    /**
     * This is the asynchronous counterpart of getBitmap with options. Unlike
     * loadBitmapWithCallbacks, the success callback may receive null.
     */
    fun loadBitmapWithOptions(
        context: Context,
        url: String,
        requestOptions: RequestOptions2?,
        onSuccess: ((Bitmap?) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    /**
     * 获取图片（同步）
     * @param context 上下文环境
     * @param url 图片URL
     * @return 图片Bitmap
     */
    @WorkerThread
    fun getBitmapSimple(context: Context, url: String): Bitmap?

    fun loadBitmapWithCallbacks(
        context: Context,
        url: String,
        onSuccess: ((Bitmap) -> Unit)?,
        onError: ((Throwable?) -> Unit)?
    )

    /**
     * 下载图片文件
     * @param context 上下文环境
     * @param url 图片URL
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun downloadFile(context: Context, url: String, onSuccess: ((File?) -> Unit)?, onError: ((Throwable?) -> Unit)?)

    // ==================== 清理图片 ====================

    /**
     * 清理指定ImageView上的图片
     * @param context 上下文环境
     * @param imageView 目标ImageView
     */
    fun clearImage(context: Context, imageView: ImageView)

    // ==================== 清理请求 ====================

    /**
     * 清理Fragment的图片
     * @param fragment Fragment实例
     * @param imageView 目标ImageView
     */
    fun clearFragmentImage(fragment: Fragment, imageView: ImageView)

    // ==================== 配置和初始化 ====================

    /**
     * 初始化图片加载框架
     * @param context 应用上下文
     */
    fun initialize(context: Context)

    /**
     * 设置日志开关
     * @param enabled 是否启用日志
     */
    fun setLogEnabled(enabled: Boolean, tag : String?)

    /**
     * 获取缓存目录
     * @param context 上下文环境
     * @return 缓存目录
     */
    fun getCacheDirectory(context: Context): File?

    /**
     * 获取磁盘缓存文件
     * @param context 上下文环境
     * @param url 图片URL
     * @return 缓存文件
     */
    fun getDiskCacheFile(context: Context, url: String): File?

    // ==================== 资源管理 ====================

    /**
     * 释放所有资源
     * @param context 上下文环境
     */
    fun release(context: Context)

    /**
     * 暂停所有请求
     * @param context 上下文环境
     */
    fun pauseRequests(context: Context)

    /**
     * 恢复所有请求
     * @param context 上下文环境
     */
    fun resumeRequests(context: Context)

    /**
     * 取消所有请求
     * @param context 上下文环境
     */
    fun cancelRequests(context: Context)

    /**
     * 清理内存缓存
     * @param context 上下文环境
     */
    fun clearMemoryCache(context: Context)

    /**
     * 清理磁盘缓存
     * @param context 上下文环境
     */
    fun clearDiskCache(context: Context)

    /**
     * 清理所有缓存
     * @param context 上下文环境
     */
    fun trimMemory(context: Context)

    /**
     * 按内存级别释放缓存
     * @param context 上下文环境
     * @param level 内存级别
     */
    fun onTrimMemory(context: Context, level: Int)

    /**
     * 低内存时释放缓存
     * @param context 上下文环境
     */
    fun onLowMemory(context: Context)
}
